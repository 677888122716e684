package unnamed;

import android.os.Parcel;

/**
 * Creator which does not use the class loader to construct object
 *
 */
public final class SimpleParcelableCreator implements android.os.Parcelable.Creator {

    private ParcelableObjectCreator clc = null;

    public SimpleParcelableCreator(ParcelableObjectCreator parcelable) {
        clc = parcelable;
    }

    @Override
    public Object[] newArray(int size) {
        return clc.newArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // A null class loader is always passed, so the delegate must cope with null.
        return clc.createFromParcel(source, null);
    }

}
