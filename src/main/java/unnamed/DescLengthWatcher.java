/*
 * Text watcher for the profile description that shows a short toast whenever the activity's
 * measured width of the text goes above 50. It only warns and never changes or rejects the text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.yixia.girl.ui.my.ProfileModifyActivity;
import com.yixia.star.R;

public class DescLengthWatcher implements TextWatcher {
    final ProfileModifyActivity activity;

    public DescLengthWatcher(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        // This runs on every change, so the toast repeats on each keystroke past the limit. A
        // width of 51 warns and a width of 50 does not.
        if (activity.countWidth(sequence.toString()) > 50) {
            ToastHelper.showShortToast(R.string.change_desc_length);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
