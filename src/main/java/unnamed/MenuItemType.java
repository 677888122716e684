package unnamed;

/**
 * The drawer's eight entries in their list order (MainActivity builds the list in this order).
 */
public enum MenuItemType {
    MENU_GEARS, MENU_GROUPS, MENU_SENSORS, MENU_PLC_STATIONS, MENU_PLC_FUNCTIONS, MENU_APP_SETTINGS, MENU_SETUP,
    MENU_ABOUT;

    public static MenuItemType fromPosition(int position) {
        return values()[position];
    }
}
