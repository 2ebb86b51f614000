/*
 * Theme tile that observes the group's broadcast and shows its selected mark only when the
 * broadcast theme id matches its own theme's id.
 */
package com.yixia.girl.ui.record.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Observable;
import java.util.Observer;

import unnamed.StringUtils;
import unnamed.MusicItem;

public class ThemeView extends RelativeLayout implements Observer {

    private ImageView selectedMark;

    private SimpleDraweeView icon;

    private ImageView useView;

    private MusicItem theme;

    public SimpleDraweeView getIcon() {
        return icon;
    }

    public ImageView getUse() {
        return useView;
    }


    @Override
    public void update(Observable observable, Object object) {
        // The argument must be a String[] whose first entry is an id; a null argument or a missing
        // theme leaves the mark unchanged, and a wrong type or an empty array throws and is
        // swallowed.
        try {
            if ((object != null) && (theme != null)) {
                String[] temp = (String[]) object;
                if (StringUtils.equalsSafely(theme.id, temp[0])) {
                    selectedMark.setVisibility(View.VISIBLE);
                } else {
                    selectedMark.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
        }
    }

    protected ThemeView() {
        super(null);
    }

}
