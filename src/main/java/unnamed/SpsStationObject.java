/*
 * Import model for a controller station. Exported string attributes are parsed into typed fields,
 * and the importer copies them into a station row. The row's id is then stored on this object so
 * that the station relations of other objects can resolve.
 */
package unnamed;

public final class SpsStationObject extends ImportObject {
    public int activeTimeSwitches;
    public int port;
    public int wifiPort;
    public int type;
    public String name;
    public String wifiUrl;
    public String url;
    public String wifiSsid;

    public SpsStationObject() {
        this.objectType = ExportItemType.SPSSTATION;
    }

    @Override
    public final void setAttribute(String key, String value) {
        if (key.equals("name")) {
            this.name = value;
        } else if (key.equals("activeTimeSwitches")) {
            this.activeTimeSwitches = Integer.parseInt(value);
        } else if (key.equals("port")) {
            this.port = Integer.parseInt(value);
        } else if (key.equals("type")) {
            this.type = Integer.parseInt(value);
        } else if (key.equals("url")) {
            this.url = value;
        } else if (key.equals("wifiUrl")) {
            this.wifiUrl = value;
        } else if (key.equals("wifiPort")) {
            this.wifiPort = Integer.parseInt(value);
        } else if (key.equals("wifiSSID")) {
            this.wifiSsid = value;
        }
    }
}
