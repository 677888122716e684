/*
 * Factory Android uses to rebuild Plc objects from a parcel and to make typed Plc arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PlcCreator
    implements Parcelable.Creator
{

    PlcCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Plc(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new Plc[i];
    }
}
