/*
 * Runnable that resets the error view of the holder's activity: it blanks the text and hides the
 * view. It reaches the activity through the holder's field when it runs.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.my.SignatureActivity;

class ClearSignatureTask implements Runnable {
    final SignatureActivityHolder owner;

    ClearSignatureTask(SignatureActivityHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SignatureActivity.getErrorView(owner.activity).setText("");
        SignatureActivity.getErrorView(owner.activity).setVisibility(View.GONE);
    }
}
