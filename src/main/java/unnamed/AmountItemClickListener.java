/*
 * Click handler for one amount cell. It reports the position and amount to the adapter's listener,
 * then makes the clicked cell the only one shown as selected, in white, and stores its position as
 * selectedPosition for later binds.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

class AmountItemClickListener implements View.OnClickListener {
	final RewardAmountAdapter adapter;
	final int position;
	final String amount;
	final RewardAmountAdapter.AmountViewHolder holder;
	AmountItemClickListener(RewardAmountAdapter adapter, int position,
			String amount, RewardAmountAdapter.AmountViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.amount = amount;
		this.holder = holder;
	}
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				adapter.listener.onAmountChanged(position, amount);
				// Every tracked cell is reset before this one is marked, so only one cell stays
				// selected.
				adapter.clearSelection();
				holder.amountText.setSelected(true);
				holder.amountText.setTextColor(adapter.context.getResources().getColor(R.color.white));
				adapter.selectedPosition = position;
			}
		}
