/*
 * Subclass of PagerTabNestRadioGroup that only offers the context-only constructor.
 */
package com.yixia.girl.ui.view;

import android.content.Context;

public class PagerTabNestRadioGroupCaption extends PagerTabNestRadioGroup {

    public PagerTabNestRadioGroupCaption(Context context) {
        super(context);
    }
}
