/*
 * Full-width dialog anchored to the bottom of the screen, for picking a reward length of 1 to 30
 * days on a wheel and showing the end date that results. The constructor builds the date format
 * and the thirty wheel labels. onCreate fills the wheel, attaches RewardDateWheelListener and
 * selects the first item. On each selection the listener computes the date with dateAfterDays,
 * writes it to endDateView and calls notifyEndTime, which passes it on to EndTimeListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.girl.ui.reward.view.WheelView;
import com.yixia.star.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RewardDateDialog extends Dialog {
	private Context context;
	private WheelView wheel;
	private EndTimeListener listener;
	
	/**
	 * Built once in the constructor. Position i holds the label for i+1 days, matching the
	 * listener's index + 1.
	 */
	private ArrayList<String> lengthItems = new ArrayList<String>();
	
	TextView endDateView;
	SimpleDateFormat dateFormat;
	
	public interface EndTimeListener {
		void onEndTimeChanged(int days,String endTime);
	}

	public RewardDateDialog(Context context, EndTimeListener listener) {
		super(context,R.style.RewardDialog);
		this.context = context;
		this.listener = listener;
		
		initItems();
		
		setCanceledOnTouchOutside(true);
	}
	
	
	private void initItems() {
		dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.reward_time_format));
		
		// Thirty labels, for 1 to 30 days, each formatted with reward_length_format.
		for (int i = 1; i <= 30; i++) {
			lengthItems.add(context.getResources().getString(R.string.reward_length_format, i));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rewarddate_dialog_layout);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
		
		endDateView = (TextView) findViewById(R.id.reward_end_date);
		wheel = (WheelView) findViewById(R.id.reward_length_wheel);
		wheel.setItems(lengthItems);
		wheel.setOnWheelViewListener(new RewardDateWheelListener(this));
		wheel.setSeletion(0);
	}
	
	final void notifyEndTime(String endTime,int days) {
		// The end date is wrapped in reward_endtime_format and sent with the day count, and
		// nothing is sent when context is null.
		if (context != null) {
			endTime = context.getResources().getString(R.string.reward_endtime_format,endTime);
			listener.onEndTimeChanged(days,endTime);
		}
	}
	
	public static Date dateAfterDays(int daysAfter) {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        calendar.setTime(date);
        // Relies on the default lenient Calendar to roll past the month's end. For example, the
        // 25th of a 30-day month plus 10 days becomes the 5th of the next month. The time of day
        // is kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + daysAfter);
        return calendar.getTime();
    }
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
