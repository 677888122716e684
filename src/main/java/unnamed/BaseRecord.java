package unnamed;

/**
 * Every setter marks the record dirty; the constructor starts clean, with all three ids at -1.
 */
public class BaseRecord
{

    public BaseRecord()
    {
        profileId = -1L;
        groupId = -1L;
        plcId = -1L;
        dirty = Boolean.valueOf(false);
    }

    public final long getProfileId()
    {
        return profileId;
    }

    /**
     * Takes an int that is widened to the long field, so ids above Integer.MAX_VALUE cannot be set
     * here.
     */
    public final void setProfileId(int i)
    {
        dirty = Boolean.valueOf(true);
        profileId = i;
    }

    public final long getPlcId()
    {
        return plcId;
    }

    public final void setPlcId(long l)
    {
        dirty = Boolean.valueOf(true);
        plcId = l;
    }

    public final long getGroupId()
    {
        return groupId;
    }

    public final void setGroupId(long l)
    {
        dirty = Boolean.valueOf(true);
        groupId = l;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        dirty = Boolean.valueOf(true);
        name = s;
    }

    public final String getOptionalInfo()
    {
        return optionalInfo;
    }

    public final void setOptionalInfo(String s)
    {
        dirty = Boolean.valueOf(true);
        optionalInfo = s;
    }

    public final String getDescription()
    {
        return description;
    }

    public final void setDescription(String s)
    {
        dirty = Boolean.valueOf(true);
        description = s;
    }

    /**
     * Returns the boxed flag; subclasses set it through the protected field.
     */
    public final Boolean isDirty()
    {
        return dirty;
    }

    private long profileId;
    private long groupId;
    private long plcId;
    private String name;
    private String optionalInfo;
    private String description;
    protected Boolean dirty;
}
