/*
 * Deletes a comment in the background through FollowApi.removeComment with the current token, then
 * reports on the main thread. On status 200, if the fragment is still attached, it refreshes the
 * row at the stored position and then the whole list, and toasts success. Another status toasts
 * the server's detail text, and a null response toasts a generic error. The message field holds
 * the comment id.
 */
package unnamed;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.message.MessageIndexActivity;
import com.yixia.star.R;

public class MessageIndexSendTask extends BaseAsyncTask<Void, Void, BaseResponse> {

    final String message;
    final int position;
    final MessageIndexActivity.FragmentMessages messages;

    public MessageIndexSendTask(
            MessageIndexActivity.FragmentMessages fragmentMessages,
            String commentId, int position) {
        this.messages = fragmentMessages;
        this.message = commentId;
        this.position = position;
    }

    @Override
    protected BaseResponse doInBackground(Void... params) {
        return FollowApi.removeComment(this.message, VideoApplication.getToken());
    }

    @Override
    protected void onPostExecute(BaseResponse result) {
        super.onPostExecute(result);
        if (result != null) {
            if (result.status == 200) {
                // The attached check stops a late result from touching a fragment no longer in its
                // activity; the success toast shows either way.
                if (this.messages.isAttached()) {
                    MessageIndexActivity.FragmentMessages.refreshAt(this.messages, this.position);
                    this.messages.refresh();
                }
                ToastHelper.showShortToast(R.string.operation_success);
            } else {
                ToastHelper.showShortToastText(result.detail);
            }
        } else {
            ToastHelper.showShortToast(R.string.operation_error);
        }
    }

}
