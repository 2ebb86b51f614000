/*
 * Click handler for the gender choice that shows the title-bar action views of the profile editor.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.ProfileModifyActivity;

public class GenderToggleListener implements View.OnClickListener {
    final ProfileModifyActivity activity;

    public GenderToggleListener(ProfileModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);

        // The choice is encoded as 1 when the boy button is checked and 0 otherwise. This matches
        // the stored user gender, where 1 selects the boy drawable.
        int gender = ProfileModifyActivity.getBoyCheck(activity).isChecked() ? 1 : 0;

        // The main right-hand view appears only when the choice differs from the saved gender. The
        // alternate view is shown on every click, even when nothing changed.
        if (VideoApplication.getUserInfo().gender != gender) {
            ProfileModifyActivity.getTitleRight(activity).setVisibility(View.VISIBLE);
        }
        ProfileModifyActivity.getTitleRightAlt(activity).setVisibility(View.VISIBLE);
    }
}
