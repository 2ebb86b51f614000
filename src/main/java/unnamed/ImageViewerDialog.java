/*
 * Full-screen black dialog that shows one image through a Fresco drawee and closes on any tap. The
 * constructor builds the view tree once. show(...) then sets the image margins, swaps in a new
 * controller that can load a thumbnail first, and displays the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ImageViewerDialog extends Dialog implements View.OnClickListener {

    private final FrameLayout root;
    private final SimpleDraweeView imageView;

    public ImageViewerDialog(Context context) {
        // The fullscreen no-title theme, together with the MATCH_PARENT window layout below, makes
        // the dialog cover the whole screen instead of the default centred box.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        // Both the root and the image listen for clicks, so a tap anywhere, on the picture or on
        // the margin around it, dismisses the dialog.
        root.setOnClickListener(this);
        imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public void show(String title, int marginDp, String imageUrl, String thumbUrl) {
        // Converts dp to pixels using the screen density; for example, 16 dp at density 3.0 gives
        // 48 px on each side.
        int margin = (int) (marginDp * getContext().getResources().getDisplayMetrics().density);
        // The cast holds because the constructor added the image view to the FrameLayout root with
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        lp.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(lp);
        // Passing the old controller lets Fresco reuse it when show is called again. An empty URL
        // gives a null request, so the thumbnail stage is skipped when thumbUrl is empty, and
        // nothing is loaded when both URLs are empty.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(StringUtils.isNotEmpty(thumbUrl) ? ImageRequest.fromUri(Uri.parse(thumbUrl)) : null)
                .setImageRequest(StringUtils.isNotEmpty(imageUrl) ? ImageRequest.fromUri(Uri.parse(imageUrl)) : null)
                .setOldController(imageView.getController())
                .build());
        show();
    }

    public void showImage(String title, int marginDp, String imageUrl, String thumbUrl) {
        show(title, marginDp, imageUrl, thumbUrl);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dismiss();
    }
}
