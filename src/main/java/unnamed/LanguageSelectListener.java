/*
 * Applies the language picked in the settings dialog. The clicked view's id selects a language key
 * and a Locale, and the choice is saved to preferences. The settings row then shows the picked
 * label, and the application resources switch to the new locale.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.SettingActivity;
import com.yixia.star.R;

import java.util.Locale;

public class LanguageSelectListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public LanguageSelectListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        String language;
        Locale locale;
        switch (v.getId()) {
        case R.id.setting_selectlanguage_traditional:
            language = LanguageUtil.LANGUAGE_ZH_TRADITIONAL;
            locale = Locale.TRADITIONAL_CHINESE;
            break;
        case R.id.setting_selectlanguage_english:
            language = LanguageUtil.LANGUAGE_EN_US;
            locale = Locale.US;
            break;
        case R.id.setting_selectlanguage_han:
            language = "KOREA";
            locale = Locale.KOREA;
            break;
        case R.id.setting_selectlanguage_japan:
            language = "JAPAN";
            locale = Locale.JAPAN;
            break;
        // Any id not matched above falls back to the simplified Chinese key and locale.
        default:
            language = LanguageUtil.LANGUAGE_ZH_SIMPLED;
            locale = Locale.SIMPLIFIED_CHINESE;
            break;
        }
        // The label comes from the clicked view's own text, so a view that is not a TextView
        // stores an empty name and the row shows blank.
        String name = (v instanceof TextView) ? ((TextView) v).getText().toString() : "";
        PrefsHelper.setDefaultBoolean("setLanguage", true);
        PrefsHelper.saveString("language", language);
        PrefsHelper.setDefaultInt("languagId", v.getId());
        PrefsHelper.saveString("languagName", name);
        TextView languageView = SettingActivity.FragmentSetting.getLanguageView(fragment);
        if (languageView != null) {
            languageView.setText(name);
        }
        // Changes the application context's resources, not the activity's, by editing the
        // Configuration in place and handing it back with the current display metrics.
        Resources resources = fragment.getHostActivity().getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
