package unnamed;

/**
 * Command of a program entry. value is the numeric code kept in the program's state field.
 */
enum TimeSwitchState
{
    CommandOff(0),
    CommandOn(1),
    Inactive(2);

    /**
     * Konstruktor.
     * @param value
     */
    private TimeSwitchState(int value) {
        this.value = value;
    }

    /**
     * Liefert den dem Index zugeordneten Enumerationseintrages zurück
     * @param index Index, für den der Eintrag geholt werden soll
     * @return Gefundener Eintrag oder TimeSwitchState.Inactive
     */
    public static TimeSwitchState fromValue(final int index) {
        TimeSwitchState result = Inactive;

        // Any code other than 0 or 1, negative ones included, yields Inactive.
        switch (index) {
            case 0:
                result = CommandOff;
                break;

            case 1:
                result = CommandOn;
                break;

            default:
                result = Inactive;
                break;
        }

        return result;
    }

    int value;
}
