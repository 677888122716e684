/*
 * Adapts a ParcelableObjectCreator to Android's Parcelable.ClassLoaderCreator, forwarding array
 * creation and unparcelling to the delegate given at construction.
 */
package unnamed;

import android.os.Parcel;

/**
 * Creator which uses the class loader to construct object
 *
 */
public final class ClassLoaderParcelableCreator implements android.os.Parcelable.ClassLoaderCreator {

    private final ParcelableObjectCreator delegate;

    public ClassLoaderParcelableCreator(ParcelableObjectCreator parcelable) {
        delegate = parcelable;
    }

    @Override
    public Object[] newArray(int size) {
        return delegate.newArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Without a class loader argument, null is passed, which leaves the choice of loader to
        // the delegate.
        return delegate.createFromParcel(source, null);
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader classLoader) {
        return delegate.createFromParcel(source, classLoader);
    }

}
