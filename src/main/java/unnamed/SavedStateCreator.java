package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.yixia.girl.ui.record.view.PagerSlidingTabStrip2;

/**
 * Parcelable creator for the tab strip's SavedState. Reading delegates to its parcel constructor.
 */
public final class SavedStateCreator implements Parcelable.Creator {

    /**
     * Read the state back in from the parcel
     *
     * @return state
     */
    public Object createFromParcel(Parcel in) {
        return parseSavedState(in);
    }

    /**
     * Create a new array of the objects
     *
     * @return objects array
     */
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public PagerSlidingTabStrip2.SavedState parseSavedState(Parcel source) {
        return new PagerSlidingTabStrip2.SavedState(source, null);
    }

    public PagerSlidingTabStrip2.SavedState[] newSavedStateArray(int size) {
        // The array's elements start out null.
        return new PagerSlidingTabStrip2.SavedState[size];

    }
}
