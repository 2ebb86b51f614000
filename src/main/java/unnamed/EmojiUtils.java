/*
 * Turns bracketed emoticon codes in text into inline 20 dp images. init must run first: it pairs
 * each code, in order, with a drawable named emoji_ plus its one-based position. parseEmoji then
 * scans the text for bracket tokens and replaces each known one with an image span. Until init has
 * filled the list, parsing returns the text unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    public static class Emoticon {
        public int resId;
        public String text;

        public Emoticon(int resId, String text) {
            this.resId = resId;
            this.text = text;
        }
    }

    /**
     * Order matters: the code at index i is paired with the drawable emoji_(i+1).
     */
    private static final String[] CODES = { "[微笑]", "[嘻嘻]", "[哈哈]", "[爱你]", "[挖鼻屎]", "[吃惊]", "[晕]",
            "[泪]", "[馋嘴]", "[抓狂]", "[哼]", "[可爱]", "[怒]", "[汗]", "[害羞]", "[睡觉]", "[钱]", "[偷笑]",
            "[酷]", "[衰]", "[吃货]", "[闭嘴]", "[鄙视]", "[花心]", "[鼓掌]", "[悲伤]", "[思考]", "[生病]",
            "[亲亲]", "[怒骂]", "[太开心]", "[懒得理你]", "[右哼哼]", "[左哼哼]", "[嘘]", "[委屈]", "[吐]",
            "[可怜]", "[打哈气]", "[挤眼]", "[失望]", "[顶]", "[疑问]", "[困]", "[感冒]", "[拜拜]", "[黑线]",
            "[阴险]", "[心]", "[伤心]", "[猪头]", "[熊猫]", "[兔子]", "[good]", "[ok]", "[耶]" };

    /**
     * Matches one to six non-bracket characters between [ and ]. For example, [ok] matches, while
     * in [[ok] the match starts at the second bracket.
     */
    private static final Pattern PATTERN = Pattern.compile("\\[[^\\[\\]]{1,6}\\]");

    private static final List<Emoticon> emoticons = new ArrayList<Emoticon>();

    public static void init(Context context) {
        synchronized (emoticons) {
            emoticons.clear();
            for (int i = 0; i < CODES.length; i++) {
                int resId = context.getResources().getIdentifier("emoji_" + (i + 1), "drawable",
                        context.getPackageName());
                // Codes whose drawable is missing are skipped, so list positions can drift from
                // CODES positions.
                if (resId != 0) {
                    emoticons.add(new Emoticon(resId, CODES[i]));
                }
            }
        }
    }

    public static List<Emoticon> getEmoticons() {
        // Returns the live list itself, so holders see later init changes.
        return emoticons;
    }

    private static int findResId(String code) {
        for (Emoticon e : emoticons) {
            if (e.text.equals(code)) {
                return e.resId;
            }
        }
        // 0 means no drawable, which parseEmoji treats as an unknown token.
        return 0;
    }

    public static Spannable parseEmoji(Context context, String text) {
        // Null text becomes an empty spannable, and unknown tokens keep their plain text.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (context == null || text == null || emoticons.isEmpty()) {
            return spannable;
        }
        int size = DensityUtils.dip2px(context, 20);
        Matcher matcher = PATTERN.matcher(text);
        while (matcher.find()) {
            int resId = findResId(matcher.group());
            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                if (drawable != null) {
                    // Bounds are a 20 dp square; at density 2 that is 40 by 40 pixels.
                    drawable.setBounds(0, 0, size, size);
                    spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
                            matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }

    public static Spannable toEmojiText(Context context, String text) {
        return parseEmoji(context, text);
    }

    public static Spannable replaceEmoji(Context context, String text) {
        return parseEmoji(context, text);
    }
}
