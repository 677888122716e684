/*
 * Factory Android uses to rebuild Device objects from a parcel and to make typed Device arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator
    implements Parcelable.Creator
{

    DeviceCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Device(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new Device[i];
    }
}
