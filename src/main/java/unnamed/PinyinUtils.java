/*
 * Derives initials for sorting names. Chinese characters are converted through pinyin4j to
 * upper-case pinyin without tones, and the first ASCII letter is taken. compareSafely orders
 * strings by their first character only.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    private static HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
    private static String[] pinyinArray;

    static {
        pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Empty or null strings count as character 0, so ("", "b") gives 0 - 98 = -98. Strings that
     * differ only after the first character, such as "abc" and "axe", compare as 0.
     */
    public static int compareSafely(String s1, String s2) {
        boolean b1 = TextUtils.isEmpty(s1);
        boolean b2 = TextUtils.isEmpty(s2);

        // return 0 if both empty or string evaluates equal
        if ((b1 && b2) || (!b1 && !b2 && s1.equals(s2))) {
            return 0;
        }

        int c1 = b1 ? 0 : s1.charAt(0);
        int c2 = b2 ? 0 : s2.charAt(0);

        return c1 - c2;
    }

    public static String getPinyin(char letter) {
        try {
            pinyinArray = PinyinHelper.toHanyuPinyinStringArray(letter, pinyinFormat);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        // For characters with several readings only the first is kept. pinyin4j returns null for
        // non-Chinese characters, which passes through as null.
        return (pinyinArray == null) ? null : pinyinArray[0];
    }

    public static String getFirstLetter(String name) {
        if (!StringUtils.isEmpty(name)) {
            // Example: "张三" gives "ZHANG" and returns "Z". "abc" has no pinyin, so the name itself
            // is matched and "A" is returned. "3d" gives null.
            String pinyin = getPinyin(name.charAt(0));
            if (pinyin == null) {
                pinyin = name;
            }

            Pattern pattern = Pattern.compile("^[a-zA-Z]+.*$");
            Matcher matcher = pattern.matcher(pinyin);

            if (matcher.matches()) {
                return String.valueOf(pinyin.charAt(0)).toUpperCase();
            }
        }

        return null;
    }

}
