package unnamed;

import java.util.Date;

public final class Profile
{

    /**
     * New profiles are USER with id -1 until stored.
     */
    public Profile()
    {
        type = ProfileType.USER;
    }

    public Profile(ProfileType profiletype)
    {
        type = profiletype;
    }

    public final void setTimestamp(Date date)
    {
        timestamp = date.getTime();
    }

    public long id = -1L;
    public String name = "";
    public long timestamp = 0L;
    public ProfileType type;
}
