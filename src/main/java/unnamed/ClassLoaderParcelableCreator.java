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
    public Object[] newArray(int paramInt) {
        return delegate.newArray(paramInt);
    }

    @Override
    public Object createFromParcel(Parcel paramParcel) {
        // Without a loader from the caller, the delegate gets null, just as in
        // SimpleParcelableCreator.
        return delegate.createFromParcel(paramParcel, null);
    }

    @Override
    public Object createFromParcel(Parcel paramParcel, ClassLoader paramClassLoader) {
        // The caller's loader is passed through unchanged.
        return delegate.createFromParcel(paramParcel, paramClassLoader);
    }

}
