/*
 * Saved view state that adds the current tab's name to the base state. The name is written after
 * the superclass data and read back in the same order. CREATOR rebuilds instances from a parcel
 * through TabHostSavedStateCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class TabHostSavedState extends View.BaseSavedState {

    public String currentTab;
    public static final Parcelable.Creator CREATOR = new TabHostSavedStateCreator();

    /**
     * Lets TabHostSavedStateCreator build instances, because it cannot reach the private Parcel
     * constructor; the byte argument is ignored.
     */
    TabHostSavedState(Parcel parcel, byte b) {
        this(parcel);
    }

    public TabHostSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    private TabHostSavedState(Parcel parcel) {
        super(parcel);
        // Read after super(parcel) has consumed the base state, matching the order in
        // writeToParcel; otherwise the string would be read from the wrong position.
        currentTab = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(currentTab);
    }

    @Override
    public String toString() {
        return "FragmentTabHost.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " curTab=" + currentTab + "}";
    }

}
