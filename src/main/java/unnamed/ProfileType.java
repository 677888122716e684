/*
 * Whether a profile is the built-in demo or a user profile, with its stored code.
 */
package unnamed;

public enum ProfileType
{
    DEMO(0), USER(1);
    public int code;

    ProfileType(int i)
    {
        code = i;
    }

    public static ProfileType fromCode(int i)
    {
        ProfileType profiletype;
        switch (i)
        {
        case 0:
            profiletype = DEMO;
            break;

        case 1:
            profiletype = USER;
            break;

        // Unknown codes count as USER instead of null.
        default:
            profiletype = USER;
            break;
        }
        return profiletype;
    }
}
