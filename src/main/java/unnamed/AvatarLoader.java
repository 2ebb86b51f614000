/*
 * Static entry point that draws the large verified badge on an image view through the inherited
 * FeedViewBinder helper.
 */
package unnamed;

import android.widget.ImageView;

public class AvatarLoader extends FeedViewBinder {

    public static void showVerifiedIcon(ImageView imageView, int orgVerified, boolean verified) {
        setBigVerifiedIcon(imageView, orgVerified, verified);
    }
}
