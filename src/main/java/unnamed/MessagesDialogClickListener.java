/*
 * Forwards a choice from an item dialog on the messages list to FragmentMessages.onDialogChoice.
 * It passes the choice with the item list, channel id, comment id, a nickname, the row position
 * and the dialog. Nothing happens unless the notification, its channel and its sender are all
 * present. A sender with one fixed suid has the item's weiboNick passed; every other sender has
 * their own nick passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.message.FragmentMessages;

public class MessagesDialogClickListener implements DialogInterface.OnClickListener {

    final int position;
    final Notification2 item;
    final String[] items;
    final FragmentMessages messages;

    public MessagesDialogClickListener(
            FragmentMessages fragmentMessages,
            Notification2 item, String[] items, int position) {
        this.messages = fragmentMessages;
        this.item = item;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.item != null && this.item.channel != null) {
            // A null fromUser fails both conditions, so the choice is dropped.
            if (this.item.fromUser != null
                    && "z0OkUePa49LqXiPO".equals(this.item.fromUser.suid)) {
                FragmentMessages.onDialogChoice(this.messages, which, this.items,
                        this.item.channel.channelId, this.item.commentId, this.item.weiboNick,
                        this.position, dialog);
            } else if (this.item.fromUser != null) {
                FragmentMessages.onDialogChoice(this.messages, which, this.items,
                        this.item.channel.channelId, this.item.commentId, this.item.fromUser.nick,
                        this.position, dialog);
            }
        }
    }

}
