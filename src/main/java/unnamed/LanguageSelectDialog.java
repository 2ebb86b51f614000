/*
 * A dialog that lists five language choices and marks one as selected when shown.
 * defaultLanguageId is matched against the view ids of those choices. showAt sets the window
 * gravity, shows the dialog and then highlights the matching row. Taps go to the listener set by
 * setClickListener, which can tell the choice from the view's id, and the dialog then closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

public class LanguageSelectDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View.OnClickListener clickListener;
    private TextView simplifiedView;
    private TextView traditionalView;
    private TextView englishView;
    private TextView hanView;
    private TextView japanView;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Expected to be one of the R.id values of the language rows; any other value selects nothing.
     */
    private int defaultLanguageId;

    public LanguageSelectDialog(Context context, int theme, int defaultLanguageId) {
        super(context, theme);
        this.defaultLanguageId = defaultLanguageId;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_select_language);
        // The width is set right after the content so the window fills the screen width.
        setDialogWidth();

        simplifiedView = (TextView) findViewById(R.id.setting_selectlanguage_simplified);
        simplifiedView.setOnClickListener(this);

        traditionalView = (TextView) findViewById(R.id.setting_selectlanguage_traditional);
        traditionalView.setOnClickListener(this);

        englishView = (TextView) findViewById(R.id.setting_selectlanguage_english);
        englishView.setOnClickListener(this);

        hanView = (TextView) findViewById(R.id.setting_selectlanguage_han);
        hanView.setOnClickListener(this);

        japanView = (TextView) findViewById(R.id.setting_selectlanguage_japan);
        japanView.setOnClickListener(this);

        setCanceledOnTouchOutside(true);

    }

    public void showAt(int gravity) {
        getWindow().setGravity(gravity);
        show();
        // Must come after show(). The row views are found in onCreate, which runs during the first
        // show(), so calling selectLanguage earlier would meet null fields.
        selectLanguage(defaultLanguageId);
    }

    public void setDialogWidth() {
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only marks the given row; rows marked by an earlier call stay selected. Only the simplified
     * row also gets the yellow_dark text colour.
     */
    public void selectLanguage(int defaultLanguageId) {
        switch (defaultLanguageId) {
            case R.id.setting_selectlanguage_simplified: {
                simplifiedView.setSelected(true);
                simplifiedView.setTextColor(context.getResources().getColor(R.color.yellow_dark));
                break;
            }
            case R.id.setting_selectlanguage_traditional: {
                traditionalView.setSelected(true);
                break;
            }
            case R.id.setting_selectlanguage_english: {
                englishView.setSelected(true);
                break;
            }
            case R.id.setting_selectlanguage_han: {
                hanView.setSelected(true);
                break;
            }
            case R.id.setting_selectlanguage_japan: {
                japanView.setSelected(true);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        v.getId();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        // Closes after every tap, whether or not a listener is set.
        dismiss();
    }
}
