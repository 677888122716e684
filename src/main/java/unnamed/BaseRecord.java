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
        dirty = false;
    }

    public final long getProfileId()
    {
        return profileId;
    }

    /**
     * Takes an int that is widened to the long field, so ids above Integer.MAX_VALUE cannot be set
     * here.
     */
    public final void setProfileId(int profileId)
    {
        dirty = true;
        this.profileId = profileId;
    }

    public final long getPlcId()
    {
        return plcId;
    }

    public final void setPlcId(long plcId)
    {
        dirty = true;
        this.plcId = plcId;
    }

    public final long getGroupId()
    {
        return groupId;
    }

    public final void setGroupId(long groupId)
    {
        dirty = true;
        this.groupId = groupId;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        dirty = true;
        this.name = name;
    }

    public final String getOptionalInfo()
    {
        return optionalInfo;
    }

    public final void setOptionalInfo(String optionalInfo)
    {
        dirty = true;
        this.optionalInfo = optionalInfo;
    }

    public final String getDescription()
    {
        return description;
    }

    public final void setDescription(String description)
    {
        dirty = true;
        this.description = description;
    }

    /**
     * Returns the boxed flag; subclasses set it through the protected field.
     */
    public final Boolean isDirty()
    {
        return dirty;
    }

    /**
     * The record's row id, held in profileId (an int, as setProfileId takes).
     */
    public final int getId()
    {
        return (int) profileId;
    }

    public final void setId(int id)
    {
        setProfileId(id);
    }

    /**
     * Row id of the target gear, held in groupId; -1 (the default) or 0 means the record belongs
     * to the station.
     */
    public final long getGearId()
    {
        return groupId;
    }

    public final void setGearId(long gearId)
    {
        setGroupId(gearId);
    }

    /**
     * The title is the record's name.
     */
    public final String getTitle()
    {
        return getName();
    }

    public final void setTitle(String title)
    {
        setName(title);
    }

    public final void setProgramTitle(String programTitle)
    {
        setName(programTitle);
    }

    public final String getDisplayName()
    {
        return getName();
    }

    /**
     * The target gear's name is kept as the optional info.
     */
    public final void setGearName(String gearName)
    {
        setOptionalInfo(gearName);
    }

    /**
     * The station's name is kept as the description.
     */
    public final void setPlcName(String plcName)
    {
        setDescription(plcName);
    }

    public final void setStationId(long stationId)
    {
        setPlcId(stationId);
    }

    private long profileId;
    private long groupId;
    private long plcId;
    private String name;
    private String optionalInfo;
    private String description;
    protected Boolean dirty;
}
