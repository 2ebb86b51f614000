/*
 * Handler that receives a cover bitmap as the message object. It passes the bitmap to the header's
 * setCover only when the bitmap is non-null and not recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class HeaderImageHandler extends Handler {
    final MyPageHeader owner;

    HeaderImageHandler(MyPageHeader owner) {
        // The no-argument super constructor binds the handler to the looper of the thread that
        // creates it. That thread is the one running the MyPageHeader constructor, so messages are
        // handled there.
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        Bitmap bitmap = (Bitmap) message.obj;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.owner.setCover(bitmap);
        }
    }
}
