/*
 * Activity for forwarding the item named by the "scid" intent extra with optional text of up to
 * 140 characters. The right title button shows a progress dialog and starts ForwardTask with the
 * trimmed text, and the left one closes the screen. The emoticon button switches between the
 * emoticon grid and the soft keyboard, using its view tag as the toggle state, and grid taps
 * insert emoticon text through EmoticonPanel. Static accessors expose fields and the counter
 * update to the watcher, touch listener and task classes that hold this activity.
 */
package com.yixia.girl.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.EmoticonPanel;
import unnamed.ForwardTask;
import unnamed.ForwardTextWatcher;
import unnamed.ForwardTouchListener;
import unnamed.StringUtils;

public class ForwardDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Remaining-character counter and limit checks are measured against this; the counter goes
     * negative when the text is longer.
     */
    private static final int MAX_LENGTH = 140;

    private String scid;
    private EditText contentEdit;
    private TextView countView;
    private ImageView emoticonButton;
    private GridView emoticonGrid;
    private EmoticonPanel emoticonPanel;
    /**
     * Written through the static setters; nothing in this class reads these flags.
     */
    private boolean emotionShow;
    private boolean keyBoardShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        scid = getIntent().getStringExtra("scid");

        titleText.setText(R.string.forward_noformat_text);
        titleLeft.setOnClickListener(this);
        titleRightTextView.setText(R.string.forward_noformat_text);
        titleRightTextView.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.forward_content);
        countView = (TextView) findViewById(R.id.forward_count);
        emoticonButton = (ImageView) findViewById(R.id.emoticon_button);
        emoticonGrid = (GridView) findViewById(R.id.emoticon_grid_view);

        contentEdit.addTextChangedListener(new ForwardTextWatcher(this));
        contentEdit.setOnTouchListener(new ForwardTouchListener(this));
        // Tag 0 means the grid is hidden and the keyboard is the active input.
        emoticonButton.setTag(0);
        emoticonButton.setOnClickListener(this);

        emoticonPanel = new EmoticonPanel(this, contentEdit, emoticonGrid);
        emoticonPanel.setupAdapter();
        emoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                emoticonPanel.insertEmoticon(emoticonPanel.getEmoticonText(position));
            }
        });
        // Sets the counter before any typing, so an empty field shows 140.
        updateCount();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v == titleLeft) {
            finish();
        } else if (v == titleRightTextView) {
            showProgressDialog(null, getString(R.string.forward_noformat_text));
            // Whitespace-only input is sent as an empty string; the task receives this activity to
            // reach scid and the progress dialog.
            new ForwardTask(this, StringUtils.trimToEmpty(contentEdit.getText().toString())).execute();
        } else if (v == emoticonButton) {
            // Tag 0 means show the grid: it becomes visible, the keyboard is hidden and the tag
            // flips to 1; the next tap reverses all three.
            boolean showEmotion = ((Integer) emoticonButton.getTag()) == 0;
            emoticonButton.setTag(showEmotion ? 1 : 0);
            setEmotionShow(this, showEmotion);
            setKeyBoardShow(this, !showEmotion);
            showKeyboard(!showEmotion);
        }
    }

    private void updateCount() {
        // Counts characters in the field, including inserted emoticon text; 25 characters show
        // 115.
        countView.setText(String.valueOf(MAX_LENGTH - contentEdit.getText().length()));
    }

    private void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(contentEdit, 0);
        } else {
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    public static String getScid(ForwardDialog dialog) {
        return dialog.scid;
    }

    public static Dialog getProgressDialog(ForwardDialog dialog) {
        return dialog.progressDialog;
    }

    public static EditText getContentEdit(ForwardDialog dialog) {
        return dialog.contentEdit;
    }

    public static ImageView getInputToggle(ForwardDialog dialog) {
        return dialog.emoticonButton;
    }

    public static void onContentChanged(ForwardDialog dialog) {
        dialog.updateCount();
    }

    /**
     * Strictly greater than the limit, so exactly 140 characters is allowed.
     */
    public static boolean isOverLimit(ForwardDialog dialog) {
        return dialog.contentEdit.getText().length() > MAX_LENGTH;
    }

    /**
     * Returns where to cut text to the limit: a 150-character string gives 140, a 90-character one
     * gives 90.
     */
    public static int getCutIndex(ForwardDialog dialog, String text) {
        return Math.min(text.length(), MAX_LENGTH);
    }

    public static void setEmotionShow(ForwardDialog dialog, boolean show) {
        dialog.emotionShow = show;
        // GONE rather than INVISIBLE, so the hidden grid takes no space.
        dialog.emoticonGrid.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void setKeyBoardShow(ForwardDialog dialog, boolean show) {
        dialog.keyBoardShow = show;
    }
}
