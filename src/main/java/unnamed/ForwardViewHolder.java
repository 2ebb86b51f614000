/*
 * Holds the views of a forward layer inside a list item, in two groups: the forwarding user's row
 * and the row for the forwarded source. The constructor looks up each view by id once, so binding
 * code can reuse them without searching again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.star.R;

public class ForwardViewHolder {

    /**
     * 整个转发层布局
     */
    public View forwardParentView;

    /**
     * 转发人整体布局
     */
    public View forwardLayout;
    public SimpleDraweeView forwardIcon;
    public ImageView forwardSinaV;
    public TextView forwardNickname;
    public TextView forwardText;
    public TextView forwardTime;

    /**
     * 评论源消息整体布局
     */
    public View beForwardLayout;
    public SimpleDraweeView beForwardIcon;
    public ImageView beForwardSinaV;
    public TextView beForwardNickname;
    public TextView beForwardLookCount;

    public ForwardViewHolder(View view) {
        forwardParentView = view.findViewById(R.id.forward_layout_parent);
        // If the layout has no forward parent, every lookup is skipped and all other fields stay
        // null. Callers should test forwardParentView before they touch the rest.
        if (forwardParentView == null) {
            return;
        }

        //转发人布局
        forwardLayout = view.findViewById(R.id.forward_layout);
        // Each cast throws ClassCastException if its id resolves to a view of a different type.
        forwardIcon = (SimpleDraweeView) view.findViewById(R.id.forward_icon);
        forwardSinaV = (ImageView) view.findViewById(R.id.forward_sina_v);
        forwardNickname = (TextView) view.findViewById(R.id.forward_nickname);
        forwardText = (TextView) view.findViewById(R.id.forward_text);
        forwardTime = (TextView) view.findViewById(R.id.forward_time);

        //原内容布局
        beForwardLayout = view.findViewById(R.id.be_forward_layout);
        // The original content's views are looked up from the same root view, not from
        // beForwardLayout.
        beForwardIcon = (SimpleDraweeView) view.findViewById(R.id.be_forward_icon);
        beForwardSinaV = (ImageView) view.findViewById(R.id.be_forward_sina_v);
        beForwardNickname = (TextView) view.findViewById(R.id.be_forward_nickname);
        beForwardLookCount = (TextView) view.findViewById(R.id.be_forward_lookcount);
    }
}
