package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for FragmentState; arrays are typed as FragmentState[].
 */
final class FragmentStateCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new FragmentState[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FragmentState(parcel);
    }
}
