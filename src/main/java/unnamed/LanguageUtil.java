/*
 * Turns the app's language choice into an int code. When the "setLanguage" preference is false,
 * the device locale decides. Otherwise the stored "language" string is matched against fixed
 * names. Anything unrecognised on either path falls back to simplified Chinese (1).
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class LanguageUtil {

	/**
	 * HK and traditional Chinese share the value 2, so callers receive the same code for both.
	 */
	public static final int LANGUAGE_CHINA_HK = 2;
	public static final int LANGUAGE_CHINA_SIMPLED = 1;
	public static final int LANGUAGE_CHINA_TRADITIONAL = 2;
	public static final int LANGUAGE_ENGLISH_US = 3;
	public static final int LANGUAGE_KOREA = 4;
	public static final int LANGUAGE_JAPAN = 5;

	public static final String LANGUAGE_ZH_SIMPLED ="zh-Hans";
	public static final String LANGUAGE_ZH_TRADITIONAL ="zh-Hant";
	public static final String LANGUAGE_EN_US = "en";

	public static final int getLanguageType(Context context){
		boolean b=PrefsHelper.getDefaultBoolean("setLanguage", false);
		if(!b){
			Resources resources = context.getResources();
			Configuration configuration = resources.getConfiguration();
			resources.getDisplayMetrics();
		    configuration.locale = context.getResources().getConfiguration().locale;
		    String language = configuration.locale.getLanguage();
            switch (language) {
                case "zh":
                    // Chinese with country HK or TW gives 2, and any other Chinese region gives 1.
                    // For example, zh_TW gives 2 and zh_CN gives 1.
                    return StringUtils.equalsSafely(configuration.locale.getCountry(), "HK")
                            || StringUtils.equalsSafely(configuration.locale.getCountry(), "TW")?LANGUAGE_CHINA_HK
                            :LANGUAGE_CHINA_SIMPLED;
                case "en":
                    return LANGUAGE_ENGLISH_US;
                case "ja":
                    return LANGUAGE_JAPAN;
                case "ko":
                    return LANGUAGE_KOREA;
                default:
                    return LANGUAGE_CHINA_SIMPLED;
            }
		}else{
			// The default "ZH" matches no case, so with nothing stored the result is 1. Korean and
			// Japanese are stored as "KOREA" and "JAPAN", not as language codes like the others.
			String language= PrefsHelper.getString("language", "ZH");
			switch(language){
			case LANGUAGE_ZH_SIMPLED:
				return LANGUAGE_CHINA_SIMPLED;
			case LANGUAGE_ZH_TRADITIONAL:
				return LANGUAGE_CHINA_TRADITIONAL;
			case LANGUAGE_EN_US:
				return LANGUAGE_ENGLISH_US;
			case "KOREA":
				return LANGUAGE_KOREA;
			case "JAPAN":
				return LANGUAGE_JAPAN;
			default:
				return LANGUAGE_CHINA_SIMPLED;
			}
		}
	}
}
