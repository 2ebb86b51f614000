/*
 * Wheel callback for RewardDateDialog: it turns the selected index into an end date, writes it
 * into the dialog's endDateView and forwards it with the day count through notifyEndTime.
 */
package unnamed;

import com.yixia.girl.ui.reward.view.WheelView;

import java.util.Date;

class RewardDateWheelListener extends WheelView.OnWheelViewListener {

	final RewardDateDialog parent;

	RewardDateWheelListener (RewardDateDialog rewardDateDialog) {
		parent = rewardDateDialog;

	}

	@Override
	public void onSelected(int index, String item) {
		super.onSelected(index, item);
		// the wheel index is zero-based, the length in days starts at 1
		Date date = RewardDateDialog.dateAfterDays(index + 1);
		String dateStr = this.parent.dateFormat.format(date);
		this.parent.endDateView.setText(dateStr);

		this.parent.notifyEndTime(dateStr, index + 1);
	}

}
