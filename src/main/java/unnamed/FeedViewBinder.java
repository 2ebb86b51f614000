/*
 * Binds feed data, mostly a PoChannel, onto Android views: text with @mentions and #topic# chips,
 * cover sizes, grid card text and counts, uploader headers, verification badges, live and replay
 * tags, and rounded corners. Every method is static and writes straight into the views or holders
 * it is given, so each one can be called on its own. Mention linking is a two-step path:
 * extractMentions pulls names out with a regex, then linkMentions wraps each name's first
 * occurrence in a MentionSpan. Like state for other screens goes through a sticky PraiseEvent on
 * the default EventBus, which postFeedEvent sets and clearFeedEvent removes. shouldRefreshApp
 * keeps its last-run time in preferences.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import org.greenrobot.eventbus.EventBus;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class FeedViewBinder {

    /**
     * 显示微博@的人
     */
    public static void bindMentions(Context context, TextView textView, int max, View parentView) {
        String content = (String) textView.getText().toString();
        // The regex and span pass run only when the text has an '@'; the text is read from the
        // view, so the caller must set it before this call.
        if (content != null && content.indexOf("@") != -1) {
            ArrayList<String> mentions = extractMentions(content);
            linkMentions(context, textView, mentions);
        }
    }

    /**
     * 显示话题
     */
    public static void showTopics(final Context context, String topicStr, HorizontalScrollView topicHorizontalScrollView,
                                  final View.OnClickListener topicClickListener, final View containTopicsTitle) {
        // A null context or scroller, or an empty topic string, binds nothing and only hides the
        // scroller when there is one.
        if (context == null || StringUtils.isEmpty(topicStr) || topicHorizontalScrollView == null) {
            if (topicHorizontalScrollView != null) {
                topicHorizontalScrollView.setVisibility(View.GONE);
            }
        } else {
            List<String> topics = new ArrayList<String>();
            // Chips go into the scroller's first child, which must be a LinearLayout. Old chips
            // are cleared first, so binding the same view again does not stack them.
            LinearLayout containerLayout = (LinearLayout) topicHorizontalScrollView.getChildAt(0);
            containerLayout.removeAllViews();
            // When substringBetween finds no non-empty text between '#' marks, both the title and
            // the scroller are hidden and no chip is built.
            if (!StringUtils.isNotEmpty(StringUtils.substringBetween(topicStr, "#", "#"))) {
                containTopicsTitle.setVisibility(View.GONE);
                topicHorizontalScrollView.setVisibility(View.GONE);
                return;
            }
            // Scans '#' pairs from i. Each pair, with both marks, becomes one chip, and i moves
            // past the closing mark. For "#a# x #b#" this gives "#a#" (0..2) and then "#b#"
            // (6..8). For "#a#b#" only "#a#" is found, because the search restarts after index 2
            // and the '#' at 4 has no partner.
            for (int i = 0; ; ) {
                int startIndex = topicStr.indexOf("#", i);
                if (startIndex < 0) {
                    break;
                }
                int endIndex = topicStr.indexOf("#", startIndex + 1);
                if (endIndex < 0) {
                    break;
                }
                String topicText = topicStr.substring(startIndex, endIndex + 1);
                // Removing before adding keeps one list entry per topic text, at its latest
                // position, but a chip is still added for each occurrence.
                if (topics.contains(topicText)) {
                    topics.remove(topicText);
                }
                topics.add(topicText);
                i = endIndex + 1;
                View topicView = createTopicView(context, topicText, topicClickListener);
                containerLayout.addView(topicView);
                // Visibility is set on each pass, so the title and scroller show once the first
                // chip exists.
                topicHorizontalScrollView.setVisibility(View.VISIBLE);
                containTopicsTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates one chip from the topic layout with the full "#...#" text, and stores the same text
     * as the view's tag for the shared click listener.
     */
    private static View createTopicView(Context context, String title, View.OnClickListener listener) {
        View topicView = LinearLayout.inflate(context, R.layout.video_item_topic_textview, null);
        ((TextView) topicView.findViewById(R.id.topic)).setText(title);
        topicView.setOnClickListener(listener);
        topicView.setTag(title);
        return topicView;
    }

    /**
     * 链接@文本
     */
    public static void linkMentions(Context context, TextView textView,
                                    final ArrayList<String> mentions) {
        // LinkMovementMethod is needed so taps on a ClickableSpan reach MentionSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < mentions.size(); i++) {
            // Each mention has its own try, so a failure is printed and the loop goes on with the
            // remaining names.
            try {
                String mention = mentions.get(i);
                // Only the first "@name" match is linked, and the span covers the '@' too. For "hi
                // @ann", start is 3 and end is 3 + 3 + 1 = 7, exclusive. A name that appears twice
                // is linked over that same first range each time.
                if (text.toString().indexOf("@" + mention) != -1) {
                    MentionSpan clickableSpan = new MentionSpan(textView,
                            mention, context);
                    int start = (text.toString().indexOf("@" + mention));
                    int end = (text.toString().indexOf("@" + mention)
                            + mention.length() + 1);
                    spannableString.setSpan(clickableSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The SpannableString constructor copies any spans already on the text, so the emoji spans
        // set before this call stay with the new text.
        textView.setText(spannableString);
    }

    private static ArrayList<String> extractMentions(String input) {
        ArrayList<String> list = new ArrayList<String>();
        Pattern p = Pattern.compile("@([-a-zA-Z0-9_\u4e00-\u9fa5]+)");
        Matcher m = p.matcher(input);
        while (m.find()) {
            String str = new String();
            str = m.group(1);
            list.add(str);
        }
        return list;
    }

    /**
     * 设置视频封面的尺寸
     */
    public static void bindCoverImage(Context context, VideoItemHolder feedViewHolder, PoChannel channel, int halfScreenOffset) {

        // Returns with nothing changed when the holder, its mediaView or the channel is missing.
        if (feedViewHolder == null || (feedViewHolder != null && feedViewHolder.mediaView == null) || channel == null) {
            return;
        }
        // mediaView must sit in a RelativeLayout. This one params object is changed in place and
        // then handed to videoBack and videoRetry as well.
        RelativeLayout.LayoutParams videoLayoutParam = (RelativeLayout.LayoutParams) feedViewHolder.mediaView.getLayoutParams();

        int fixSize = ScreenUtils.getScreenWidth(VideoApplication.getAppContext());
        // maxSize is the screen width less the left margin taken on both sides and less
        // halfScreenOffset. A 1080 px screen with a 15 px margin and offset 0 gives 1050.
        int maxSize = fixSize - videoLayoutParam.leftMargin * 2 - halfScreenOffset;
        int picWidth = channel.width;
        int picHeight = channel.height;
        // Passing 0 removes these rules, so the height comes from the values set below and not
        // from alignment.
        videoLayoutParam.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
        videoLayoutParam.addRule(RelativeLayout.ALIGN_TOP, 0);
        // The longer side gets maxSize and the other side is scaled by integer division. A
        // 1280x720 video at 1050 gives 1050x590, since 720 * 1050 / 1280 = 590.6, truncated. Equal
        // sides, 0x0 included, give a maxSize square.
        if (picWidth > picHeight) {
            videoLayoutParam.height = picHeight * maxSize / picWidth;
            videoLayoutParam.width = maxSize;

        } else if (picWidth < picHeight) {
            videoLayoutParam.width = picWidth * maxSize / picHeight;
            videoLayoutParam.height = maxSize;
        } else {
            videoLayoutParam.height = maxSize;
            videoLayoutParam.width = maxSize;
        }
        if (feedViewHolder.videoBack != null) {
            // videoBack and videoRetry get the same params instance as mediaView, so all three
            // share one size.
            feedViewHolder.videoBack.setLayoutParams(videoLayoutParam);
        }
        if (feedViewHolder.videoRetry != null) {
            feedViewHolder.videoRetry.setLayoutParams(videoLayoutParam);
        }

        // The outer videoLayout is made a maxSize square, so a non-square video sits inside a
        // square frame.
        ViewGroup.LayoutParams videoLayoutParam1 = (ViewGroup.LayoutParams) feedViewHolder.videoLayout.getLayoutParams();
        videoLayoutParam1.width = maxSize;
        videoLayoutParam1.height = maxSize;
        if (feedViewHolder.videoBack != null) {
            // The cover image is loaded from the play URL after ImageUrlUtils.toUri converts it.
            feedViewHolder.videoBack.setImageURI(ImageUrlUtils.toUri(channel.getPlayUrl()));
        }
    }

    /**
     * 隐藏视频时长
     */
    public static void hideBadge(Context context, VideoItemHolder feedViewHolder, PoChannel channel) {

        // The context and channel serve only as guards; the duration label is hidden whatever the
        // channel holds.
        if (context == null || feedViewHolder == null || feedViewHolder.videoLength == null || channel == null) {
            return;
        }
        feedViewHolder.videoLength.setVisibility(View.GONE);
    }

    /**
     * 显示屏幕宽度一半的正方形图片
     */
    public static void setHalfWidthSquare(Context context, SimpleDraweeView draweeView) {
        try {
            // The drawee must be a child of a RelativeLayout. A failed cast or a null view is
            // caught and printed, and the size stays as it was.
            RelativeLayout.LayoutParams videoLayoutParam = (RelativeLayout.LayoutParams) draweeView.getLayoutParams();
            int fixSize = ScreenUtils.getScreenWidth(VideoApplication.getAppContext());
            // 6 dp is taken off each side before halving. On a 1080 px screen at 3x density this
            // gives (1080 - 36) / 2 = 522 px square.
            int maxSize = fixSize - DensityUtils.dipToPx(context, 6) * 2;
            videoLayoutParam.height = maxSize / 2;
            videoLayoutParam.width = maxSize / 2;
            draweeView.setLayoutParams(videoLayoutParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充动态信息
     */
    public static void bindFeedCard(Context context, VideoItemViewHolder holder, PoChannel channel) {
        // Unpacks the channel into fillFeedCard: mainCount becomes the like count, and
        // isSelfMarkSix picks the liked icon.
        if (holder == null || channel == null) {
            return;
        }

        fillFeedCard(context, holder,
                channel.ownerIcon, channel.ownerOrgVerified, channel.verified,
                channel.title,
                channel.ownerNick,
                channel.mainCount,
                channel.isSelfMarkSix(), channel.getPlayUrl());
    }

    /**
     * 填充签名信息
     */
    public static void bindDescription(Context context, boolean isMine, VideoItemViewHolder feedViewHolder, PoChannel channel) {
        // Acts only when isMine is true. formattedTime wins over title, and the description is
        // hidden when both are empty.
        if (isMine) {
            String title = "";
            if (StringUtils.isNotEmpty(channel.formattedTime)) {
                title = channel.formattedTime;
            } else if (StringUtils.isNotEmpty(channel.title)) {
                title = channel.title;
            }
            feedViewHolder.descriptionText.setText(EmojiUtils.parseEmoji(context, title));
            feedViewHolder.descriptionText.setVisibility(StringUtils.isNotEmpty(title) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills one grid card: badge, avatar, emoji description, half-width square cover, nickname,
     * like icon and count, and shadow. The avatar is only ever set visible here, and only when an
     * icon URL is given.
     */
    public static void fillFeedCard(Context context, VideoItemViewHolder videoItemViewHolder, String icon, int orgV, boolean verified,
                                    String title, String nick, int like, boolean isExpertSupport, String playUrl) {

        setSmallVerifiedIcon(videoItemViewHolder.verifiedImage, orgV, verified);

        if (StringUtils.isNotEmpty(icon)) {
            videoItemViewHolder.iconImage.setVisibility(View.VISIBLE);
            videoItemViewHolder.iconImage.setImageURI(Uri.parse(icon));
        }
        videoItemViewHolder.descriptionText.setText(StringUtils.isNotEmpty(title) ? EmojiUtils.parseEmoji(context, title) : "");
        videoItemViewHolder.descriptionText.setVisibility(StringUtils.isNotEmpty(title) ? View.VISIBLE : View.GONE);
        // The cover is resized to a half-screen square before any image is set on it.
        FeedViewBinder.setHalfWidthSquare(context, videoItemViewHolder.coverImage);

        //用户昵称
        if (StringUtils.isNotEmpty(nick)) {
            videoItemViewHolder.nicknameText.setVisibility(View.VISIBLE);
            videoItemViewHolder.nicknameText.setText((nick + ""));
        } else {
            videoItemViewHolder.nicknameText.setVisibility(View.GONE);
        }
        //背景
        if (StringUtils.isNotEmpty(playUrl)) {
            // With an empty play URL, no new image is set and the cover keeps its current one.
            videoItemViewHolder.coverImage.setImageURI(Uri.parse(playUrl));
        }

        //喜欢数量
        if (isExpertSupport) {
            // isExpertSupport picks the clicked or the default like drawable, drawn left of the
            // count.
            videoItemViewHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_feed_like_clicked, 0, 0, 0);
        } else {
            videoItemViewHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.new_feed_like_default, 0, 0, 0);
        }

        // A positive count goes through SessionHelper.formatCount; zero or a negative count shows
        // blank text.
        if (like > 0) {
            videoItemViewHolder.likeCountText.setText(SessionHelper.formatCount(like));
        } else {
            videoItemViewHolder.likeCountText.setText("");
        }
        // Setting the shadow is wrapped so that any failure is only logged by its message.
        try {
            videoItemViewHolder.shadowImage.setBackgroundResource(R.drawable.video_small_shadow);
        } catch (Exception e) {
            Logger.log("" + e.getMessage());
        }
    }

    /**
     * Liked-video version of fillFeedCard. The avatar and nickname are always hidden, the
     * description gets 10 dp padding on each side, and the white like icon is fixed. mainCount is
     * shown as plain digits instead of through formatCount.
     */
    public static void bindLikedCard(Context context, VideoItemViewHolder videoItemViewHolder, PoChannel channel) {

        if (videoItemViewHolder == null || channel == null) {
            return;
        }

        setSmallVerifiedIcon(videoItemViewHolder.verifiedImage, channel.ownerOrgVerified, channel.verified);
        videoItemViewHolder.iconImage.setVisibility(View.GONE);

        videoItemViewHolder.descriptionText.setText(StringUtils.isNotEmpty(channel.title) ? EmojiUtils.parseEmoji(context, channel.title) : "");
        videoItemViewHolder.descriptionText.setVisibility(StringUtils.isNotEmpty(channel.title) ? View.VISIBLE : View.GONE);
        videoItemViewHolder.descriptionText.setPadding(DensityUtils.dipToPx(context, 10), DensityUtils.dipToPx(context, 10),DensityUtils.dipToPx(context, 10), DensityUtils.dipToPx(context, 10));
        FeedViewBinder.setHalfWidthSquare(context, videoItemViewHolder.coverImage);

        //用户昵称
        videoItemViewHolder.nicknameText.setVisibility(View.GONE);

        //背景
        if (StringUtils.isNotEmpty(channel.getPlayUrl())) {
            videoItemViewHolder.coverImage.setImageURI(Uri.parse(channel.getPlayUrl()));
        }

        //喜欢数量
        videoItemViewHolder.likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_white, 0, 0, 0);

        if (channel.mainCount > 0) {
            videoItemViewHolder.likeCountText.setText("" + ((channel.mainCount)));
        } else {
            videoItemViewHolder.likeCountText.setText("");
        }
        try {
            videoItemViewHolder.shadowImage.setBackgroundResource(R.drawable.video_small_shadow);
        } catch (Exception e) {
            Logger.log("" + e.getMessage());
        }
    }

    /**
     * 显示发视频者的信息
     */
    public static void bindUserCard(Context context, VideoTopHolder feedViewHolder, PoChannel channel, boolean isAdmin) {
        // Uploader header. The avatar falls back to head_72 when isEmptyText holds for the icon,
        // finishTime is shown as relative time, and viewCount goes through intToString. The
        // relation button is bound only for isAdmin.
        if (context == null || feedViewHolder == null || channel == null)
            return;
        String icon = channel.ownerIcon;
        String name = channel.ownerNick; // 发视频者的昵称
        long time = channel.finishTime;

        if (!StringUtils.isEmptyText(icon)) {
            feedViewHolder.iconImage.setImageURI(Uri.parse(icon));
        } else {
            feedViewHolder.iconImage.setImageResource(R.drawable.head_72);
        }

        setBigVerifiedIcon(feedViewHolder.sinaVImage, channel.ownerOrgVerified, channel.verified);
        feedViewHolder.updateTimeText.setText(TimeUtils.formatTimeAgo(time, context));

        feedViewHolder.beLookCountText.setText(StringUtils.intToString(channel.viewCount));
        feedViewHolder.nicknameText.setText(name);
        if (isAdmin) {
            bindComments(context, feedViewHolder.relationText, channel);
        }
    }

    /**
     * 填充关系按钮信息
     */
    public static void bindComments(Context context, TextView relationButton, final PoChannel poChannel) {
        // A status of 4 hides the button. Otherwise RelationButtonBinder binds it for the
        // uploader's suid, and a ReloadCallback restyles this same button from the result it later
        // reports.
        if (poChannel.status == 4) {
            relationButton.setVisibility(View.GONE);
        } else {
            String suid = poChannel.userSuid;
            // 进行好友关系的处理
            RelationButtonBinder.bindLiveRelation(context, new ReloadCallback(context, relationButton, poChannel), relationButton, new LiveInfo(poChannel), suid);
        }
    }

    /**
     * 显示达人认证
     */
    public static void bindExpertBadge(Context context, User user, TextView feedViewHolder,boolean isBusoop) {
        // A null user leaves the view as it is. A positive talentV shows the daren icon with
        // talentName. Otherwise isBusoop shows the ask_for_expert text with no icon, or the view
        // is hidden.
        if (user != null) {
            if (user.talentV > 0 ) {
                feedViewHolder.setVisibility(View.VISIBLE);
                feedViewHolder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.daren, 0, 0, 0);
                feedViewHolder.setText(user.talentName);
            } else  {
                if(isBusoop){
                    feedViewHolder.setVisibility(View.VISIBLE);
                    feedViewHolder.setText(R.string.ask_for_expert);
                    feedViewHolder.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                }else{
                    feedViewHolder.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示视频信息
     */
    public static void bindVideoInfo(Context context, VideoItemHolder feedViewHolder, PoChannel channel) {
        // Fills a video detail item: location line, emoji body text, then the cover size with
        // offset 0, and the duration badge hidden.
        if (context == null || channel == null || feedViewHolder == null)
            return;

        String text = "";
        /* 微博文本 */
        if (StringUtils.isNotEmpty(channel.title)) {
            text = channel.title;
        }

        /*地址文本*/
        if (StringUtils.isEmpty(channel.location) && StringUtils.isEmpty(StringUtils.trimToEmpty(channel.location))) {
            feedViewHolder.location.setVisibility(View.GONE);
        } else {
            feedViewHolder.location.setVisibility(View.VISIBLE);
            feedViewHolder.location.setText(StringUtils.isEmpty(channel.location) ? channel.locationText : channel.location);
        }

        // The body is shown with parsed emoji only when isEmptyText is false for the title text.
        if (!StringUtils.isEmptyText(text)) {
            feedViewHolder.content.setVisibility(View.VISIBLE);
            feedViewHolder.content.setText(EmojiUtils.parseEmoji(context, text));
        } else {
            feedViewHolder.content.setVisibility(View.GONE);
        }

        if (channel.isForward()) {
            context.getString(R.string.feed_forward_format, channel.otherInfo);
        }

        // An offset of 0 sizes the cover to the full screen width less the margins.
        bindCoverImage(context, feedViewHolder, channel, 0);

        hideBadge(context, feedViewHolder, channel);
    }

    /**
     * 显示评论数
     */
    public static void bindCommentCount(Context context,
                                        TextView txtComments, int commentCount) {
        // A positive count is shown as a number; zero or less falls back to the
        // message_comment_lable string.
        if (context == null || txtComments == null)
            return;
        if (commentCount > 0) {
            txtComments.setText(StringUtils.intToString(commentCount));
        } else {
            txtComments.setText(R.string.message_comment_lable);
        }
    }

    public static void bindLikeState(Context context, TextView txtLikes, ImageView imgThumb, PoChannel channel) {
        if (context == null || txtLikes == null)
            return;

        // selfMark 6 picks the checked thumb and my_expert_color; any other value uses the default
        // thumb and user_assist_color. A count of zero or less shows the app_from_sina_good string
        // instead of a number.
        if (channel.selfMark == 6) {
            imgThumb.setImageResource(R.drawable.feed_like_checked);
            txtLikes.setTextColor(context.getResources().getColor(R.color.my_expert_color));
        } else {
            imgThumb.setImageResource(R.drawable.feed_like_default);
            txtLikes.setTextColor(context.getResources().getColor(R.color.user_assist_color));
        }
        txtLikes.setText(channel.mainCount > 0 ? StringUtils.intToString(channel.mainCount) : context.getResources().getString(R.string
                .app_from_sina_good));
    }

    /**
     * Badge rule shared with the big and biggest versions: orgVerified 0 with verified gives
     * yellow, 1 through 7 give blue, and 220 gives yellow. Any other case, 0 without verified
     * included, hides the view. Here the view is GONE; the larger versions use INVISIBLE, which
     * keeps its space.
     */
    public static void setSmallVerifiedIcon(ImageView imageView, int orgVerified, boolean verified) {

        if (imageView == null || imageView == null) {
            return;
        }

        if (orgVerified == 0 && verified) {
            imageView.setImageResource(R.drawable.v_yellow_small);
            imageView.setVisibility(View.VISIBLE);
        } else if (orgVerified >= 1 && orgVerified <= 7) {
            imageView.setImageResource(R.drawable.v_blue_small);
            imageView.setVisibility(View.VISIBLE);
        } else if (orgVerified == 220) {
            imageView.setImageResource(R.drawable.v_yellow_small);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds only the flagged corners, with the radius converted from dp. The area cut away
     * outside the corners is painted with an overlay color, taken here from a color resource id.
     */
    public static void setCorner(SimpleDraweeView view, Context context, int radius, boolean topLeft, boolean topRight,
                                 boolean bottomRight, boolean bottomLeft, int colorRes) {
        if (view == null || context == null) {
            return;
        }
        float r = DensityUtils.dipToPx(context, radius);
        RoundingParams params = RoundingParams.fromCornersRadii(topLeft ? r : 0, topRight ? r : 0,
                bottomRight ? r : 0, bottomLeft ? r : 0);
        params.setOverlayColor(context.getResources().getColor(colorRes));
        view.getHierarchy().setRoundingParams(params);
    }

    /**
     * Same rounding as the resource version, but the overlay color is parsed from a string.
     * Color.parseColor throws IllegalArgumentException for a string it cannot read.
     */
    public static void setCorner(SimpleDraweeView view, Context context, int radius, boolean topLeft, boolean topRight,
                                 boolean bottomRight, boolean bottomLeft, String color) {
        if (view == null || context == null) {
            return;
        }
        float r = DensityUtils.dipToPx(context, radius);
        RoundingParams params = RoundingParams.fromCornersRadii(topLeft ? r : 0, topRight ? r : 0,
                bottomRight ? r : 0, bottomLeft ? r : 0);
        params.setOverlayColor(Color.parseColor(color));
        view.getHierarchy().setRoundingParams(params);
    }

    /**
     * Posts a sticky PraiseEvent with the feed id, channel id, selfMark, like count and comment
     * count. A subscriber that registers later still receives the latest one. An empty feedId or a
     * null channel posts nothing.
     */
    public static void postFeedEvent(String feedId, PoChannel channel) {
        if (StringUtils.isEmpty(feedId) || channel == null) {
            return;
        }
        EventBus.getDefault().postSticky(new PraiseEvent(feedId, channel.channelId, channel.selfMark, channel.mainCount, channel.commentCount));
    }

    /**
     * Removes the stored sticky PraiseEvent, if there is one, so subscribers that register after
     * this no longer receive it.
     */
    public static void clearFeedEvent() {
        PraiseEvent praiseEvent = EventBus.getDefault().getStickyEvent(PraiseEvent.class);
        if (praiseEvent != null) {
            EventBus.getDefault().removeStickyEvent(praiseEvent);
        }
    }

    public static void setBigVerifiedIcon(ImageView imageView, int orgVerified, boolean verified) {

        if (imageView == null || imageView == null) {
            return;
        }

        if (orgVerified == 0 && verified) {
            imageView.setImageResource(R.drawable.v_yellow_big);
            imageView.setVisibility(View.VISIBLE);
        } else if (orgVerified >= 1 && orgVerified <= 7) {
            imageView.setImageResource(R.drawable.v_blue_big);
            imageView.setVisibility(View.VISIBLE);
        } else if (orgVerified == 220) {
            imageView.setImageResource(R.drawable.v_yellow_big);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public static void setBiggestVerifiedIcon(ImageView imageView, int orgVerified, boolean verified) {

        if (imageView == null || imageView == null) {
            return;
        }

        if (orgVerified == 0 && verified) {
            imageView.setImageResource(R.drawable.v_yellow_biggest);
            imageView.setVisibility(View.VISIBLE);
        } else if (orgVerified >= 1 && orgVerified <= 7) {
            imageView.setImageResource(R.drawable.v_blue_biggest);
            imageView.setVisibility(View.VISIBLE);
        } else if (orgVerified == 220) {
            imageView.setImageResource(R.drawable.v_yellow_biggest);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示转发的微博
     */
    public static void bindForwardInfo(Context context, VideoItemHolder feedViewHolder,
                                       PoChannel channel, int max) {
        // Binds a reposted item into overlayHelper. The reposting user's nick, avatar, text, badge
        // and time go in, along with the original uploader's badge, and, when beForwardLayout
        // exists, the uploader's avatar, nick and view count. Returns early when there is no
        // forward or no forwarding user.
        if (context == null || feedViewHolder == null || channel == null
                || channel.forward == null) {
            return;
        }

        ForwardViewHolder holder = feedViewHolder.overlayHelper;
        User user = channel.forward.forwardUser;

        if (user == null) {
            return;
        }

        holder.forwardNickname.setText(user.nick);

        if (StringUtils.isNotEmpty(user.icon)) {
            holder.forwardIcon.setImageURI(Uri.parse(user.icon));
        }
        holder.forwardText.setText(EmojiUtils.parseEmoji(context, channel.forward.content));
        // Runs after the emoji text is set, because bindMentions reads the view's current text and
        // builds its spans over it.
        bindMentions(context, holder.forwardText, max, holder.forwardLayout);
        setBigVerifiedIcon(holder.forwardSinaV, channel.forward.forwardUser.orgV, user.verified);
        holder.forwardTime.setText(TimeUtils.formatTimeAgo(channel.forward.forwardTime, context));

        setBigVerifiedIcon(holder.beForwardSinaV, channel.ownerOrgVerified, channel.verified);

        if (holder.beForwardLayout != null) {
            holder.beForwardIcon.setImageURI(ImageUrlUtils.toUri(channel.ownerIcon));
            holder.beForwardNickname.setText(channel.ownerNick);
            holder.beForwardLookCount.setText(StringUtils.intToString(channel.viewCount));
        }
    }

    /**
     * liveCode 1 shows the living tag with 12 dp left padding and hides the duration. 2 shows the
     * replay tag with 9 dp padding and the duration formatted from seconds. Any other code hides
     * both.
     */
    public static void bindLiveTag(Context context, TextView liveTag, TextView videoLength, int liveCode, int duration, boolean isLive) {
        if (liveCode == 1) {
            liveTag.setVisibility(View.VISIBLE);
            videoLength.setVisibility(View.GONE);

            liveTag.setBackgroundResource(R.drawable.live_tips_bg);
            liveTag.setText(context.getResources().getString(R.string.living));
            liveTag.setTextColor(context.getResources().getColor(R.color.color_23232b));
            liveTag.setPadding(DensityUtils.dipToPx(context, 12), 0, DensityUtils.dipToPx(context, 5), 0);
        } else if (liveCode == 2) {
            liveTag.setVisibility(View.VISIBLE);
            videoLength.setVisibility(View.VISIBLE);

            liveTag.setText(context.getResources().getString(R.string.replay));

            liveTag.setBackgroundResource(R.drawable.recordlive_tips_bg);
            liveTag.setTextColor(context.getResources().getColor(R.color.color_23232b));
            videoLength.setText(TimeUtils.formatSeconds(duration));
            liveTag.setPadding(DensityUtils.dipToPx(context, 9), 0, DensityUtils.dipToPx(context, 5), 0);
        } else {
            liveTag.setVisibility(View.GONE);
            videoLength.setVisibility(View.GONE);
        }
    }

    /**
     * Like bindLiveTag, plus an audience count that shows only for liveCode 1, from the int
     * audience, blank when not positive. For liveCode 2, hideLength can hide the duration while
     * the replay tag stays.
     */
    public static void bindLiveStatus(Context context, TextView liveTag, TextView videoLength, TextView audienceCount, int liveCode, long audiences, int duration, int audience, boolean hideLength) {
        if (liveCode == 1) {
            liveTag.setVisibility(View.VISIBLE);
            audienceCount.setVisibility(View.VISIBLE);
            videoLength.setVisibility(View.GONE);
            liveTag.setBackgroundResource(R.drawable.live_tips_bg);
            liveTag.setText(context.getResources().getString(R.string.living));
            liveTag.setTextColor(context.getResources().getColor(R.color.color_23232b));
            liveTag.setPadding(DensityUtils.dipToPx(context, 12), 0, DensityUtils.dipToPx(context, 5), 0);

            audienceCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liveaudience_tips, 0, 0, 0);
            audienceCount.setGravity(Gravity.CENTER);
            if (audience > 0) {
                audienceCount.setText(SessionHelper.formatCount(audience));
            } else {
                audienceCount.setText("");
            }

        } else if (liveCode == 2) {
            liveTag.setVisibility(View.VISIBLE);
            audienceCount.setVisibility(View.GONE);
            videoLength.setVisibility(hideLength ? View.GONE : View.VISIBLE);

            liveTag.setText(context.getResources().getString(R.string.replay));

            liveTag.setBackgroundResource(R.drawable.recordlive_tips_bg);
            liveTag.setPadding(DensityUtils.dipToPx(context, 9), 0, DensityUtils.dipToPx(context, 5), 0);
            liveTag.setTextColor(context.getResources().getColor(R.color.color_23232b));
            videoLength.setText(TimeUtils.formatSeconds(duration));
            videoLength.setGravity(Gravity.CENTER);
        } else {
            liveTag.setVisibility(View.GONE);
            videoLength.setVisibility(View.GONE);
            audienceCount.setVisibility(View.GONE);
        }
    }

    /**
     * Only liveCode 1 shows the cover and plays the raw live_cover animation; every other code
     * hides it.
     */
    public static void bindLiveCover(int liveCode, SimpleDraweeView videoCover) {
        if (liveCode == 1) {
            videoCover.setVisibility(View.VISIBLE);
            loadAnimatedCover(videoCover, R.raw.live_cover);
        } else if (liveCode == 2) {
            videoCover.setVisibility(View.GONE);
        } else {
            videoCover.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a controller for a raw resource URI that plays its animation on load. Passing the
     * current controller lets Fresco reuse it instead of creating a new one.
     */
    private static void loadAnimatedCover(SimpleDraweeView coverView, int imageRawId) {
        Uri uri = ImageUrlUtils.toResourceUri(imageRawId);
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .setOldController(coverView.getController())
                        .build();
        coverView.setController(controller);
    }

    /**
     * Returns true only when more than 86400000 ms (24 hours) have passed since the stored time,
     * and then stores the current time, so a true result uses up the refresh. With no stored time,
     * the default 0 makes the first call true.
     */
    public static boolean shouldRefreshApp() {
        long lastTime = PrefsHelper.getLong2("cache_refreshapptime", 0);
        long currentTime = System.currentTimeMillis();
        boolean ret = false;
        // 距上次刷新超过一天
        if (currentTime - lastTime > 86400000L) {
            ret = true;
            PrefsHelper.setDefaultLong("cache_refreshapptime", currentTime);
        }
        return ret;
    }

}
