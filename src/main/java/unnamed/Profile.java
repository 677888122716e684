/*
 * A holder for a profile's row id, name, import time and type; a new profile has id -1, an empty
 * name, timestamp 0 and type USER unless another type is given.
 */
package unnamed;

import java.util.Date;

public final class Profile
{

    public Profile()
    {
        type = ProfileType.USER;
    }

    public Profile(ProfileType profiletype)
    {
        type = profiletype;
    }

    /**
     * Stores the date as epoch milliseconds, the same unit setTimestamp(long) takes.
     */
    public final void setTimestamp(Date date)
    {
        timestamp = date.getTime();
    }

    public final void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * The import date in epoch milliseconds.
     */
    public final long getTimestamp()
    {
        return timestamp;
    }

    public final long getID()
    {
        return id;
    }

    public final void setID(long id)
    {
        this.id = id;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final ProfileType getType()
    {
        return type;
    }

    public final void setType(ProfileType profiletype)
    {
        type = profiletype;
    }

    public long id = -1L;
    public String name = "";
    public long timestamp = 0L;
    public ProfileType type;
}
