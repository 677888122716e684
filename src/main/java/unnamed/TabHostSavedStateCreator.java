/*
 * Builds TabHostSavedState objects and arrays when a parcel is unpacked, serving as that class's
 * CREATOR and passing a placeholder byte to reach its package-private constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class TabHostSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new TabHostSavedState[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TabHostSavedState(parcel, (byte)0);
    }
}
