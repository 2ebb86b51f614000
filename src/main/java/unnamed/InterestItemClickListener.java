/*
 * Toggles one interest setting when its row is tapped. It copies the new state onto the row's icon
 * and check views, then asks the fragment again whether its next button may be enabled.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.InterestSelectActivity;

public class InterestItemClickListener implements View.OnClickListener {
    final InterestSelectActivity.FragmentInterest fragment;
    final Setting item;
    final InterestSelectActivity.FragmentInterest.InterestViewHolder holder;

    public InterestItemClickListener(InterestSelectActivity.FragmentInterest fragment, Setting item,
                                     InterestSelectActivity.FragmentInterest.InterestViewHolder holder) {
        this.fragment = fragment;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        item.enabled = !item.enabled;
        holder.iconView.setSelected(item.enabled);
        holder.checkView.setSelected(item.enabled);
        // Runs after the toggle, so the fragment's selection check already sees this item's new
        // flag.
        InterestSelectActivity.FragmentInterest.getNextButton(fragment)
                .setEnabled(InterestSelectActivity.FragmentInterest.invokeHasSelectedInterest(fragment));
    }
}
