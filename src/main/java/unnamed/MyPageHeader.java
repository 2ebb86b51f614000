/*
 * Builds and runs the header view placed on top of a profile list. It inflates the layout, binds a
 * user's icon, name, badges, description, counts and tab labels, and on click opens the
 * follow/fans screen or an icon viewer. Binding a user also starts an icon fetch; the bitmap
 * passes through HeaderImageCallback and HeaderImageHandler back into setCover, which blurs it
 * into the cover view. The scrolling owner calls updateStickyTitle to switch a title bar on once
 * the cover has scrolled away, and calls selectTab to match the pager's current tab.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.huewu.pla.lib.MultiColumnListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.FollowFansActivity;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;
import com.yixia.star.R;

public class MyPageHeader implements View.OnClickListener {

    /**
     * These arrays are reused by getLocationInWindow, so scroll updates do not allocate. Index 1
     * holds the y coordinate.
     */
    private int[] headerLocation = new int[2];
    private int[] coverLocation = new int[2];

    private View headerView;
    private ImageView coverView;
    private SimpleDraweeView iconView;
    private TextView nicknameView;
    private TextView darenView;
    private TextView descView;
    private TextView followCountView;
    private TextView fansCountView;
    private View numberLayout;
    private ViewGroup tabGroup;
    private RadioButton[] tabButtons;
    private View bgView;
    private int[] tabButtonIds;
    private Context context;
    private View.OnClickListener tabClickListener;
    private User user;
    private ImageViewerDialog iconDialog;

    /**
     * Created once per header and installed on the icon dialog. It reads showListener when the
     * dialog shows, so setShowListener may be called before or after the dialog exists.
     */
    private DialogInterface.OnShowListener iconDialogShowListener = new HeaderShowListener(this);

    DialogInterface.OnShowListener showListener;
    private TextView verifiedView;
    private ImageView sinaVIcon;
    /**
     * The last bitmap received from the image pipeline, written by the load callback.
     */
    Bitmap coverBitmap;

    private ImageUrlUtils.ImageLoadCallback imageLoadCallback = new HeaderImageCallback(this);

    /**
     * This is built during field initialization, so it is bound to the thread that runs the
     * constructor.
     */
    Handler imageHandler = new HeaderImageHandler(this);

    /**
     * The blurred copy now shown in the cover. setCover replaces it and releaseCover recycles it.
     */
    private Bitmap cachedCover;

    /**
     * initHeader must run before addHeaderView because it creates headerView. Both constructors
     * follow this order and differ only in the list type.
     */
    public MyPageHeader(Context context, MultiColumnListView listView, View.OnClickListener tabClickListener) {
        this.context = context;
        this.tabClickListener = tabClickListener;
        initHeader();
        listView.addHeaderView(headerView);
    }

    public MyPageHeader(Context context, ListView listView, View.OnClickListener tabClickListener) {
        this.context = context;
        this.tabClickListener = tabClickListener;
        initHeader();
        listView.addHeaderView(headerView);
    }

    public void initHeader() {
        // The layout is inflated with a null parent, so it has no parent layout params until the
        // list adds it as a header.
        headerView = LayoutInflater.from(context).inflate(R.layout.my_page_header, null);
        coverView = (ImageView) headerView.findViewById(R.id.cover);
        iconView = (SimpleDraweeView) headerView.findViewById(R.id.icon_header);
        nicknameView = (TextView) headerView.findViewById(R.id.nickname);
        darenView = (TextView) headerView.findViewById(R.id.daren);
        verifiedView = (TextView) headerView.findViewById(R.id.renzheng);
        sinaVIcon = (ImageView) headerView.findViewById(R.id.v);

        descView = (TextView) headerView.findViewById(R.id.desc);
        numberLayout = headerView.findViewById(R.id.number_layout);
        bgView = headerView.findViewById(R.id.view_bg);
        followCountView = (TextView) headerView.findViewById(R.id.follow_count);
        fansCountView = (TextView) headerView.findViewById(R.id.fans_count);
        followCountView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        tabGroup = (ViewGroup) headerView.findViewById(R.id.my_tab_group);
        ((PagerTabNestRadioGroup) tabGroup).setLineColor(context.getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup) tabGroup).setPaddingBottom(0);
        ((PagerTabNestRadioGroup) tabGroup).setLineWidth(ScreenUtils.getScreenWidth(context) / 6);
        // The three tab ids fix the size of tabButtons. bindUserInfo and selectTab index 0 to 2
        // into this array.
        tabButtonIds = new int[]{R.id.radio_button0, R.id.radio_button1, R.id.radio_button2};
        tabButtons = new RadioButton[tabButtonIds.length];
        for (int i = 0; i < tabButtonIds.length; i++) {
            tabButtons[i] = (RadioButton) headerView.findViewById(tabButtonIds[i]);
            tabButtons[i].setOnClickListener(tabClickListener);
            // The tag holds the tab index, so the shared tabClickListener can tell which tab was
            // tapped.
            tabButtons[i].setTag(i);
        }
        ((PagerTabNestRadioGroup) tabGroup).setTabsCount(tabGroup.getChildCount());
        iconView.setOnClickListener(this);
    }

    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Tab 0 hides the background view and any other index shows it. The underline position is
     * index * 2, so tab 1 puts it at 2 and tab 2 at 4. An index outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void selectTab(int index) {
        if (bgView != null) {
            bgView.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        }
        if (tabButtons != null && tabButtons[index] != null) {
            tabButtons[index].setChecked(true);
            ((PagerTabNestRadioGroup) tabGroup).setLinePosition(index * 2);
        }
    }

    /**
     * Blurs the given bitmap and shows the result, leaving the source bitmap unchanged. Any
     * exception is logged rather than thrown.
     */
    public void setCover(Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled())
                return;

            Bitmap blurBitmap = BitmapBlurUtil.blur(bitmap);
            if (blurBitmap == null || blurBitmap.isRecycled())
                return;

            // The old blurred cover is recycled only after a usable new one exists, so a failed
            // blur keeps the current cover on screen.
            releaseCover();
            cachedCover = blurBitmap;
            if (cachedCover != null && !cachedCover.isRecycled()) {
                coverView.setImageBitmap(blurBitmap);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Recycles the blurred cover if it is still live and clears the reference. A second call finds
     * null and does nothing.
     */
    public void releaseCover() {
        if (cachedCover != null) {
            if (!cachedCover.isRecycled()) {
                Logger.debug("FragmentMyIndex release header cover");
                cachedCover.recycle();
            }
            cachedCover = null;
        }
    }

    /**
     * For a null user, this hides the description, name and expert badge and labels the tabs with
     * zero counts. Otherwise it fills every field from the user and starts an icon fetch for the
     * cover.
     */
    public void bindUserInfo(User userInfo) {
        if (userInfo != null) {
            this.user = userInfo;
            iconView.setImageURI(Uri.parse(userInfo.icon));
            // A black background fills the cover until the blurred icon arrives through the load
            // callback.
            coverView.setBackgroundColor(context.getResources().getColor(R.color.black_default));
            ImageUrlUtils imageUrlUtils = new ImageUrlUtils();
            // The context is cast to Activity for the fetch, so the header must be built with an
            // Activity context.
            imageUrlUtils.fetchBitmap((Activity) context, ImageUrlUtils.toImageUri(userInfo.icon), imageLoadCallback);
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(userInfo.nick);
            // Gender 1 puts the boy drawable to the right of the name; any other value shows the
            // girl drawable.
            nicknameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, userInfo.gender == 1 ? R.drawable.boy : R.drawable.girl, 0);

            FeedViewBinder.setBiggestVerifiedIcon(sinaVIcon, userInfo.orgV, userInfo.verified);
            FeedViewBinder.bindExpertBadge(context, userInfo, darenView, false);

            if (StringUtils.isNotEmpty(userInfo.verifyReason)) {
                verifiedView.setText(userInfo.verifyReason);
                verifiedView.setVisibility(View.VISIBLE);
            } else {
                verifiedView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(userInfo.desc.trim())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(userInfo.desc);
            } else {
                descView.setText("");
                descView.setVisibility(View.GONE);
            }
            // Counts are shown only for another user. On the user's own header the whole number
            // layout is hidden. The counts are cast to int before they are formatted.
            if (!isSelf()) {
                followCountView.setText(StringUtils.intToString((int) userInfo.followCount));
                fansCountView.setText(StringUtils.intToString((int) userInfo.fansCount));
            } else {
                numberLayout.setVisibility(View.GONE);
                followCountView.setVisibility(View.GONE);
                fansCountView.setVisibility(View.GONE);
            }
            // Each tab label is formatted with its count. The count part is then highlighted by
            // removing the length of the matching unformatted label from the end.
            tabButtons[0].setText(context.getString(R.string.videos,
                    StringUtils.intToString((int) userInfo.mediaTotal)));
            highlightCount(tabButtons[0].getText().toString(), tabButtons[0], context.getString(R.string.videos_noformat_text));
            tabButtons[1].setText(context.getString(R.string.forward,
                    StringUtils.intToString(userInfo.forwardCount)));
            highlightCount(tabButtons[1].getText().toString(), tabButtons[1], context.getString(R.string.forward_noformat_text));
            tabButtons[2].setText(context.getString(R.string.my_topic,
                    StringUtils.intToString(userInfo.topicCount)));
            highlightCount(tabButtons[2].getText().toString(), tabButtons[2], context.getString(R.string.my_topic_noformat_text));
        } else {
            descView.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
            darenView.setVisibility(View.GONE);
            tabButtons[0].setText(context.getString(R.string.videos, 0));
            highlightCount(tabButtons[0].getText().toString(), tabButtons[0], context.getString(R.string.videos_noformat_text));
            tabButtons[1].setText(context.getString(R.string.like, 0));
            highlightCount(tabButtons[1].getText().toString(), tabButtons[1], context.getString(R.string.forward_noformat_text));
            tabButtons[2].setText(context.getString(R.string.my_topic, 0));
            highlightCount(tabButtons[2].getText().toString(), tabButtons[2], context.getString(R.string.my_topic_noformat_text));
        }
    }

    protected boolean isSelf() {
        // Returns false when no user is bound or the user's suid is empty, so a header without
        // data never counts as the user's own.
        if (user == null || !StringUtils.isNotEmpty(user.suid))
            return false;

        return user.suid.equals(VideoApplication.getSuid());
    }

    // Bolds and darkens the leading count, leaving the fixed label suffix as is
    private void highlightCount(String html, TextView textView, String mask_string) {

        SpannableString span = new SpannableString(html);
        // Example: a 10-character label whose unformatted text is 6 characters gives end 4, so
        // characters 0 to 3 become bold and dark. If the mask is longer than the label, end is
        // clamped to 0 and nothing is styled.
        int end = html.length() - mask_string.length();
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, end< 0 ? 0 : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_default)), 0, end < 0 ? 0 : end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Follow and fans both open the relation screen for the bound user. They differ only in
        // the position extra (0 for follow, 1 for fans) and the title. Without a user the click is
        // ignored.
        switch (view.getId()) {
            case R.id.follow_count:
                if (user != null){
                    int position = 0;
                    Intent intent = new Intent(context, FollowFansActivity.class);
                    intent.putExtra("suid", user.suid);
                    intent.putExtra("position", position);
                    intent.putExtra("title", context.getResources().getString(R.string.relation_follow));
                    context.startActivity(intent);
                }
                break;
            case R.id.fans_count:
                if (user != null){
                    int position = 1;
                    Intent intent = new Intent(context, FollowFansActivity.class);
                    intent.putExtra("suid", user.suid);
                    intent.putExtra("position", position);
                    intent.putExtra("title", context.getResources().getString(R.string.fans));
                    context.startActivity(intent);
                }
                break;
            case R.id.icon_header:
                if (user != null && StringUtils.isNotEmpty(user.icon)) {
                    // The viewer dialog is created on the first icon click and reused after that,
                    // and its show listener is set only once.
                    if (iconDialog == null) {
                        iconDialog = new ImageViewerDialog(context);
                        iconDialog.setOnShowListener(iconDialogShowListener);
                        iconDialog.setOnDismissListener(null);
                    }
                    // The old icon is passed as the first image when it is present; otherwise the
                    // current icon is used.
                    iconDialog.showImage("", 16, StringUtils.isNotEmpty(user.oldIcon) ? user.oldIcon : user.icon, user.icon);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the sticky title is shown. A null titleLayout leaves the title
     * untouched and returns false.
     */
    public boolean updateStickyTitle(View titleLayout, TextView title, View plusButton) {
        boolean showTitle = false;
        if (titleLayout != null) {
            titleLayout.getLocationInWindow(headerLocation);
            coverView.getLocationInWindow(coverLocation);
            coverView.getHeight();
            // The cover's window y must be negative and at least the title layout's height in
            // size. Example: with a 120 px title, y = -150 shows the title, while y = -80 or y =
            // 30 hides it.
            if (Math.abs(coverLocation[1]) >= titleLayout.getHeight() && coverLocation[1] < 0) {
                showStickyTitle(titleLayout, title);
                showTitle = true;
            } else {
                // Hiding also makes the title bar transparent, clears its text and hides the
                // optional plus button.
                title.setVisibility(View.GONE);
                titleLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                title.setText("");
                if (plusButton != null) {
                    plusButton.setVisibility(View.GONE);
                }
            }
        }
        return showTitle;
    }

    public void showStickyTitle(View titleLayout, TextView title) {
        title.setVisibility(View.VISIBLE);

        titleLayout.setBackgroundColor(context.getResources().getColor(R.color.title_bac_color));
        // Copies the nickname now displayed, or an empty string when the name view is missing or
        // blank.
        title.setText(nicknameView != null ?
                (StringUtils.isNotEmpty(nicknameView.getText().toString()) ? nicknameView.getText().toString() : "") : "");
        title.setTextColor(context.getResources().getColor(R.color.title_txt_color));
    }
}
