/*
 * Opens CutFaceThemeActivity for a result when a face image is tapped, passing the face image
 * source, the index kept in the tapped view's tag, and all extras from the selecting activity's
 * own intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.CutFaceThemeActivity;
import com.yixia.girl.ui.record.SelectFaceThemeActivity;

public class FaceImageClickListener implements View.OnClickListener {
    final SelectFaceThemeActivity activity;
    final MusicItem.FaceImageSource faceImage;

    public FaceImageClickListener(SelectFaceThemeActivity selectFaceThemeActivity, MusicItem.FaceImageSource faceImageSource) {
        this.activity = selectFaceThemeActivity;
        this.faceImage = faceImageSource;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The view's tag must hold an Integer or the cast fails; request code 1 marks this result
        // when it returns to SelectFaceThemeActivity.
        this.activity.startActivityForResult(new Intent(v.getContext(), CutFaceThemeActivity.class).putExtra("face_image", this.faceImage).putExtra("index", (Integer) v.getTag()).putExtras(this.activity.getIntent().getExtras()), 1);
    }
}
