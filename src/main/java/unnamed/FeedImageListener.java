/*
 * Ties the feed banner's visibility to the outcome of its image load. The banner becomes visible
 * once the final image is set and is hidden on failure. An intermediate failure only reaches the
 * base listener and leaves visibility unchanged.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.yixia.girl.ui.home.FragmentFeed;

public class FeedImageListener extends BaseControllerListener {

    final FragmentFeed feed;

    public FeedImageListener(FragmentFeed feed) {
        this.feed = feed;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        FragmentFeed.getBannerImage(feed).setVisibility(View.VISIBLE);
        super.onFinalImageSet(id, imageInfo, anim);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        FragmentFeed.getBannerImage(feed).setVisibility(View.GONE);
        super.onFailure(id, throwable);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
    }
}
