/*
 * Bundles the host, port, target gear and command id for one command sent to a station. gearId is
 * copied from the gear when the object is built. A null gear therefore throws
 * NullPointerException, and later changes to gear.gearId are not seen here.
 */
package unnamed;

public final class PlcCommand {

    public String url;
    public int port;
    public Device gear;
    public int gearId;
    public int commandId;


    public PlcCommand(String url, int port, Device gear, int commandId) {
        this.url = url;
        this.port = port;
        this.gear = gear;
        this.gearId = gear.gearId;
        this.commandId = commandId;
    }

    @Override
    public final String toString() {
        return "URL: " + url + " Port "
                + port + " GearID: " + gearId + " Command ID: " + commandId;
    }
}
