/*
 * Keeps the topic description within its limit. Each edit refreshes the remaining count and, when
 * the text is over the limit, cuts the trimmed text.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.yixia.girl.ui.find.TopicDesEditActivity;

public class TopicDesTextWatcher implements TextWatcher{
	
	final TopicDesEditActivity activity;
	
	public TopicDesTextWatcher(TopicDesEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		TopicDesEditActivity.refreshSurplus(activity);
		if (TopicDesEditActivity.isOverLimit(activity)) {
			String title = TopicDesEditActivity.getDesEdit(activity).getText().toString();
			// Whitespace at both ends is dropped first. For example, "abcdef" with fitLength 4
			// becomes "abcd".
			title = StringUtils.trimToEmpty(title);
			int fitLength = TopicDesEditActivity.fitLength(activity,title);
			String result = title.substring(0, fitLength);
			// setText runs this watcher again with the shortened text and resets the cursor, so
			// the cursor is moved to the end below.
			TopicDesEditActivity.getDesEdit(activity).setText(result);
			Editable eb = TopicDesEditActivity.getDesEdit(activity).getText();
			Selection.setSelection(eb, eb.length());
		}
	}

}
