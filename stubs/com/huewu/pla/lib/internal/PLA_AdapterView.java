// Stand-in for huewu PinterestLikeAdapterView (com.huewu.pla.lib.internal.PLA_AdapterView, source-only on GitHub,
// not served by any registry). The adapter-view base: item click listener and first visible position.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {
    public static final int INVALID_POSITION = -1;

    protected int mFirstPosition;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            mOnItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract int getPositionForView(View view);

    public abstract long getItemIdAtPosition(int position);

    public int getFirstVisiblePosition() {
        return mFirstPosition;
    }
}
