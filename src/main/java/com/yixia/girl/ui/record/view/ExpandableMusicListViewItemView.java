/*
 * A LinearLayout that carries an expanding flag, which outside code writes through the static
 * setExpanded helper because the field itself is private.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.widget.LinearLayout;

public class ExpandableMusicListViewItemView extends LinearLayout {

    private boolean expanding;

    public ExpandableMusicListViewItemView(Context context) {
        super(context);
    }

    public static void setExpanded(ExpandableMusicListViewItemView view, boolean expanding) {
        view.expanding = expanding;
    }
}
