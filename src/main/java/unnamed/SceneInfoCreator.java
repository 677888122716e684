/*
 * Factory Android uses to rebuild SceneInfo objects from a parcel and to make typed SceneInfo
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneInfoCreator
    implements Parcelable.Creator
{

    SceneInfoCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new SceneInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new SceneInfo[i];
    }
}
