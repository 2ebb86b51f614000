/*
 * RecyclerView adapter that lists reward amounts as tappable text cells with a single selection.
 * Each bind sets the text, attaches an AmountItemClickListener and paints the cell by comparing
 * its position with selectedPosition. The click listener then updates selectedPosition and calls
 * clearSelection, which resets every TextView kept in amountViews. setAmountAt replaces one entry
 * and rebinds only that cell.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.star.R;

import java.util.ArrayList;

public class RewardAmountAdapter extends RecyclerView.Adapter{
	public ArrayList<String> items = new ArrayList<String>();
	Context context;
	private LayoutInflater inflater;
	public AmountSelectListener listener;
	/**
	 * Holds the TextViews bound so far, so that clearSelection can reset them all; one is appended
	 * on each bind.
	 */
	private ArrayList<TextView> amountViews = new ArrayList<TextView>();
	/**
	 * Position of the chosen cell. It starts at 0, and bindAmountView never paints position 0 as
	 * selected.
	 */
	int selectedPosition;

	public RewardAmountAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.inflater = (LayoutInflater) LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setAmountListener(AmountSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAmountViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindAmountView((AmountViewHolder) viewHolder, position);
	}

	public AmountViewHolder createAmountViewHolder(ViewGroup parents, int position) {
		View itemView = inflater.inflate(R.layout.reward_amount_item, parents, false);
		return new AmountViewHolder(itemView);
	}

	public void bindAmountView(AmountViewHolder holder, int position) {
		String amount = items.get(position);
		// The entry equal to the reward_amount_other string is shown as is. Any other amount is
		// put through the reward_amount_format string.
		if(amount.equals(context.getString(R.string.reward_amount_other))){
			holder.amountText.setText(amount);
		}else{
			holder.amountText.setText(context.getString(R.string.reward_amount_format, amount));
		}
		amountViews.add(holder.amountText);
		holder.amountText.setOnClickListener(new AmountItemClickListener(this, position, amount, holder));
		// Both the selected and unselected looks are set here because recycled holders keep the
		// look of the position they showed before.
		if(position != 0 && position == selectedPosition){
			holder.amountText.setSelected(true);
			holder.amountText.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.amountText.setSelected(false);
			holder.amountText.setTextColor(context.getResources().getColor(R.color.title_black_color));
		}
	}

	final void clearSelection(){
		for(TextView text : amountViews){
			text.setSelected(false);
			text.setTextColor(context.getResources().getColor(R.color.title_black_color));
		}
	}

	public void setAmountAt(int position, String amount){
		items.set(position, amount);
		notifyItemChanged(position);
	}

	public class AmountViewHolder extends RecyclerView.ViewHolder {
		public TextView amountText;

		public AmountViewHolder(View itemView) {
			super(itemView);			
			amountText = (TextView) itemView.findViewById(R.id.amount_text);
		}
	}

	public interface AmountSelectListener {
		void onAmountChanged(int position, String amount);
	}
	
}
