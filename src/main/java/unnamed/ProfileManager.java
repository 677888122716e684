/*
 * Keeps the current profile in the DatabaseProfile shared preferences and answers which profile
 * and stations are active. getInstance creates one shared instance on the first call and keeps
 * that first context. setProfile records the selection, getCurrentProfileId reads it back and
 * falls back to the demo profile, and getStationFilter and getProfileType build on that id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProfileManager
{
    private Context context;
    public static ProfileManager instance;
    private ProfileType profileType;

    private ProfileManager(Context context)
    {
        this.context = context;
    }

    public static ProfileManager getInstance(Context context)
    {
        if (instance == null)
            instance = new ProfileManager(context);
        return instance;
    }

    public final long getCurrentProfileId()
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences("DatabaseProfile", Context.MODE_PRIVATE);
        long profileId = sharedpreferences.getLong("CurrentProfile", 0);
        // A stored 0, or no stored value, means no profile was chosen, so the demo profile's id
        // from the database is returned; nothing is written back.
        if (profileId == 0)
        {
            // No profile selected yet: fall back to the demo profile
            HomeControlDatabase hcdb = new HomeControlDatabase(context);
            Profile profile = hcdb.getDemoProfile();
            profileId = profile.id;

        }
        return profileId;
    }

    public final void setProfile(Profile profile)
    {
        long oldProfile;
        profileType = profile.type;
        oldProfile = context.getSharedPreferences("DatabaseProfile", Context.MODE_PRIVATE).getLong("CurrentProfile", 0);
        SharedPreferences.Editor editor;
        editor = context.getSharedPreferences("DatabaseProfile", Context.MODE_PRIVATE).edit();
        // The old selection is saved as PreviousProfile before CurrentProfile is overwritten, so
        // the prior choice stays readable.
        editor.putLong("PreviousProfile", oldProfile);
        editor.commit();
        profileType = profile.type;
        oldProfile = profile.id;

        editor = context.getSharedPreferences("DatabaseProfile", Context.MODE_PRIVATE).edit();
        editor.putLong("CurrentProfile", oldProfile);
        editor.commit();
    }

    /**
     * Selection for HomeControlDatabase.queryStations: the Millenium stations of the current
     * profile, the same stations getStationsForProfile lists.
     */
    public final String getStationFilter()
    {
        // Current profile 7, for example, gives "profile_row_id = 7 AND type = 3".
        return "profile_row_id = " + getCurrentProfileId() + " AND type = " + DeviceModel.kSPSMillenium_Mill.code;
    }

    public final ProfileType getProfileType()
    {
        // Computed once, by comparing the current id with the demo profile's id, then cached;
        // setProfile replaces the cached type.
        if (profileType == null)
        {
            HomeControlDatabase database = new HomeControlDatabase(context);
            profileType = getCurrentProfileId() == database.getDemoProfile().id ? ProfileType.DEMO : ProfileType.USER;
        }
        return profileType;
    }
}
