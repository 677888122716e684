/*
 * Maps indices 0, 1 and 2 to the three time-switch constants; any other index, including negative
 * ones, gives UNKNOW_TIME_SWITCH.
 */
package unnamed;

public enum TimeSwitchId {
    TIME_SWITCH_1,
    TIME_SWITCH_2,
    TIME_SWITCH_3,
    UNKNOW_TIME_SWITCH;

    public static TimeSwitchId fromIndex(int index) {
        TimeSwitchId id = UNKNOW_TIME_SWITCH;

        switch (index) {
            case 0:
                id = TIME_SWITCH_1;
                break;
            case 1:
                id = TIME_SWITCH_2;
                break;
            case 2:
                id = TIME_SWITCH_3;
                break;
        }

        return id;
    }
}
