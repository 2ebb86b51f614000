/*
 * Null-tolerant string helpers for joining, emptiness checks, extraction, counting, encoding and
 * formatting. isEmpty also treats the literal text "null", in any case, as empty. PinyinUtils and
 * RewardShareHelper rely on that through isEmpty and isNotEmpty.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class StringUtils {

	/**
	 * Every occurrence of replaceString is first removed from each element. The final delete drops
	 * exactly one trailing character, matching a one-character split. Example: ["a,b", "c"] with
	 * "," and ";" builds "ab;c;" and returns "ab;c". A null or empty list gives "".
	 */
	public static String join(List<String> list, String replaceString,String split) {
		StringBuffer result = new StringBuffer();

		if (list != null && list.size() > 0) {
			for (String s : list) {
				result.append(s.replace(replaceString, ""));
				result.append(split);
			}
			// 删除尾部多余的','
			result.delete(result.length() - 1, result.length());
		}
		return result.toString();
	}
	
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0 || s.equalsIgnoreCase("null");
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static String trimToEmpty(String s) {
		return (s == null) ? "" : s.trim();
	}

	public static boolean isEmptyObject(Object o) {
		return o == null || o.toString().length() == 0;
	}

	public static boolean containsNonEmpty(String source, String toCheck) {
		return (!isEmptyObject(source)) && (source.indexOf(toCheck) > -1);
	}

	/**
	 * A null first argument is treated as "", so (null, "") is true while ("", null) is false. Two
	 * nulls are equal through the identity check.
	 */
	public static boolean equalsSafely(String s1, String s2) {
		if (s1 == s2) return true;
		if (s1 == null) s1 = "";
		return s1.equals(s2);
	}

	public static boolean isEmptyText(String s) {
		return TextUtils.isEmpty(s);
	}

	/**
	 * Returns the text between the first leftText and the first rightText after it. It returns ""
	 * if either is absent or any argument counts as empty. Example: ("a[b]c", "[", "]") finds "["
	 * at 1, searches for "]" from 2, finds it at 3 and returns "b".
	 */
	public static String substringBetween(String text, String leftText, String rightText) {
		try {
			if (isEmpty(text) || isEmpty(leftText) || isEmpty(rightText))
				return "";

			int leftIndex = leftText.length();
			int leftTextIndex = isNotEmpty(leftText) ? text.indexOf(leftText) : 0;
			int rightTextIndex = 0;

			if (leftTextIndex > -1) {
				rightTextIndex = isNotEmpty(rightText) ? text.indexOf(rightText, leftTextIndex + leftIndex) : -1;
				if (rightTextIndex > -1) {
					return text.substring(leftTextIndex + leftText.length(), rightTextIndex);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * count the characters that take three bytes in the default charset (chinese characters)
	 */
	public static int countChineseChars(String text) {
		int num = 0;
		for (int i = 0; i < text.length(); i++) {
			// Depends on the platform default charset. Under UTF-8, characters from U+0800 to
			// U+FFFF, which include common Chinese characters, take three bytes, while ASCII takes
			// one.
			if (String.valueOf(text.charAt(i)).getBytes().length == 3)
				num += 1;
		}
		return num;
	}

	/**
	 * count the characters that do not take three bytes in the default charset (non chinese characters)
	 */
	public static int countNonChineseChars(String text) {
		int num = 0;
		for (int i = 0; i < text.length(); i++) {
			if (String.valueOf(text.charAt(i)).getBytes().length != 3)
				num += 1;
		}
		return num;
	}

	/**
	 * 对文本进行 URLEncode ( UTF8 )
	 */
	public static String urlEncode(String s) {
		try {
			// On failure the input is returned unchanged. Spaces are encoded as "+".
			s = URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.logError(e);
		}
		return s;
	}

	/**
	 * 把null转换成empty字符串
	 */
	public static String nullToEmpty(String s) {
		return (s == null) ? "" : s;
	}
	
	public static String intToString(int s){
		return SessionHelper.formatCount(s);
	}
	
	public static String longToString(long s){
		return SessionHelper.formatCount(s);
	}
	
	/**
	 * 返回随机的UUID
	 */
	public static String randomUuid() {
		String uuid = UUID.randomUUID().toString();
		// Removing the hyphens leaves 32 hexadecimal characters.
		return uuid.replaceAll("-", "");
	}
	
	public static String collapseChar(String source, char collapeChat) {
		if (isEmpty(source)) return "";
		
		StringBuffer stringBuffer = new StringBuffer();
		boolean hasChatBefore=false;
		int length = source.length();
		// Each run of the given character becomes one space, so "a__b_c" with '_' gives "a b c".
		for (int i = 0; i < length; i++) {
			char chat = source.charAt(i);
			if (chat == collapeChat) {
				if (!hasChatBefore) {
					hasChatBefore = true;
					stringBuffer.append(" ");
				}
				else {
					stringBuffer.append("");
				}
			}
			else {
				stringBuffer.append(chat);
				hasChatBefore = false;
			}
		}
		return stringBuffer.toString();
	}
	
	public static SpannableString toBoldText(String textString){
		SpannableString sp = new SpannableString(textString);
		sp.setSpan(new StyleSpan(Typeface.BOLD),0,textString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
	
	public static boolean containsSafely (String source, String check) {
        if (source == null || check == null)
            return false;
        return source.contains(check);
    }

	public static boolean equals(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	public static String normalize(String s) {
		return (s == null) ? "" : s.trim();
	}

	public static String sanitize(String s) {
		// Example: " a | b " trims to "a | b", becomes "a _ b", and ends as "a___b", since each
		// whitespace run becomes one underscore.
		return normalize(s).replace('|', '_').replaceAll("\\s+", "_");
	}
	
}
