/*
 * Click handler that makes its EditPhotoViewLayout expand, passing in the view that getFillLayout
 * returns for that same layout.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.EditPhotoViewLayout;

public class EditPhotoClickListener implements View.OnClickListener {

    final EditPhotoViewLayout layout;

    public EditPhotoClickListener(EditPhotoViewLayout editPhotoViewLayout) {
        layout = editPhotoViewLayout;

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        layout.expand(EditPhotoViewLayout.getFillLayout(layout));
    }

}
