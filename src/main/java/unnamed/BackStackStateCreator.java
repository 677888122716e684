package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for BackStackState; arrays are typed as BackStackState[] so they can be cast.
 */
final class BackStackStateCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new BackStackState[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BackStackState(parcel);
    }
}
