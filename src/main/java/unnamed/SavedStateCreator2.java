/*
 * Parcelable creator for ProgressButton.SavedState. createFromParcel and newArray hand off to
 * typed methods that build a state from the parcel, with null as the second argument, or an array
 * of size i.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.yixia.girl.ui.record.xkx.ProgressButton;

public final class SavedStateCreator2 implements Parcelable.Creator {

    public ProgressButton.SavedState createSavedState(Parcel parcel) {
        return new ProgressButton.SavedState(parcel, null);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    public ProgressButton.SavedState[] newSavedStateArray(int i) {
        return new ProgressButton.SavedState[i];
    }

    @Override
    public Object[] newArray(int i){
        return newSavedStateArray(i);
    }
}
