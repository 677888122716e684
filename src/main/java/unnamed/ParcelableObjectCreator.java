package unnamed;

import android.os.Parcel;

/**
 * Interface used in creating SimpleParcelableCreator and ClassLoaderParcelableCreator objects
 *
 */
public interface ParcelableObjectCreator {
    /**
     * classLoader may be null; SimpleParcelableCreator always passes null.
     */
    Object createFromParcel(Parcel in, ClassLoader classLoader);
    Object[] newArray(int size);
}
