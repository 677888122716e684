/*
 * Severity of an ErrorLog entry; code is the value stored in the error_type column.
 */
package unnamed;

public enum ErrorLevel
{
    Action(0), Warning(1), Error(2);
    public int code;

    ErrorLevel(int i)
    {
        code = i;
    }

    @Override
    public final String toString()
    {
        // Every constant has a case, so "Undefined" is only the starting value.
        String s = "Undefined";

        switch(this)
        {
        case Action:
            s = "Action";
            break;
        case Warning:
            s = "Warning";
            break;
        case Error:
            s = "Error";
            break;
        }

        return s;
    }

    /**
     * Codes outside 0..2 give null; 1, for example, gives Warning.
     */
    public static ErrorLevel fromCode(int i)
    {
        ErrorLevel errorlevel;
        switch (i)
        {
        default:
            errorlevel = null;
            break;
        case 0:
            errorlevel = Action;
            break;
        case 1:
            errorlevel = Warning;
            break;
        case 2:
            errorlevel = Error;
            break;
        }
        return errorlevel;
    }
}
