package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable snapshot of a Fragment2's class name, index, ids, tag, flags and arguments.
 */
final class FragmentState implements Parcelable {
    final String className;
    final int index;
    final boolean fromLayout;
    final int fragmentId;
    final int containerId;
    final String tag;
    final boolean retainInstance;
    final boolean detached;
    final Bundle arguments;
    /**
     * Not set by the fragment constructor, yet written to and read from the parcel with the other
     * fields.
     */
    Bundle savedFragmentState;
    Fragment2 fragment;
    public static final Parcelable.Creator CREATOR = new FragmentStateCreator();

    public FragmentState(Fragment2 fragment) {
        className = fragment.getClass().getName();
        index = fragment.index;
        fromLayout = fragment.fromLayout;
        fragmentId = fragment.fragmentId;
        containerId = fragment.containerId;
        tag = fragment.tag;
        retainInstance = fragment.retainInstance;
        detached = fragment.detached;
        arguments = fragment.arguments;
    }

    public FragmentState(Parcel parcel) {
        className = parcel.readString();
        index = parcel.readInt();
        // Read order must match writeToParcel exactly; booleans travel as ints, with any non-zero
        // value meaning true.
        fromLayout = parcel.readInt() != 0;
        fragmentId = parcel.readInt();
        containerId = parcel.readInt();
        tag = parcel.readString();
        retainInstance = parcel.readInt() != 0;
        detached = parcel.readInt() != 0;
        arguments = parcel.readBundle();
        savedFragmentState = parcel.readBundle();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(className);
        parcel.writeInt(index);
        parcel.writeInt(fromLayout ? 1 : 0);
        parcel.writeInt(fragmentId);
        parcel.writeInt(containerId);
        parcel.writeString(tag);
        parcel.writeInt(retainInstance ? 1 : 0);
        parcel.writeInt(detached ? 1 : 0);
        parcel.writeBundle(arguments);
        parcel.writeBundle(savedFragmentState);
    }
}
