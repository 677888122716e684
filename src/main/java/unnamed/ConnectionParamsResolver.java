/*
 * Chooses which of two connection maps a caller should use, each holding "url" and "port" strings.
 * The constructor builds the home map from the Plc's comment, slot and serial, and the remote map
 * from its description and address. resolveParams returns the home map only when Wi-Fi is
 * connected or connecting and its SSID matches the home SSID; in every other case it returns the
 * remote map. A map stays null when its source text is null or empty, so the chosen map can be
 * null.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class ConnectionParamsResolver {

    private Map homeParams;
    private Map remoteParams;
    private Context context;
    /**
     * SSID of the home network, compared with the current Wi-Fi name; it stays null when no home
     * map is built.
     */
    private String homeSsid;

    public ConnectionParamsResolver(Context context, Plc plc) {
        super();

        this.context = context;
        // Home params exist only for a non-empty comment, and the port is the slot as a decimal
        // string, so slot 502 gives "502".
        if ((plc.comment != null) && (plc.comment.length() > 0)) {
            this.homeParams = new HashMap();
            this.homeParams.put("url", plc.comment);
            this.homeParams.put("port", String.valueOf(plc.slot));
            this.homeSsid = plc.serial;
        }

        if ((plc.description != null) && (plc.description.length() > 0)) {
            this.remoteParams = new HashMap();
            this.remoteParams.put("url", plc.description);
            this.remoteParams.put("port", String.valueOf(plc.address));
        }
    }

    public final Map resolveParams() {
        Map result = null;

        ConnectivityManager connManager = (ConnectivityManager) this.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

            // Without an active connected network, the Wi-Fi state is checked directly, so a link
            // that is still CONNECTING can pick the home map.
            if ((networkInfo == null) || (!networkInfo.isConnected())) {
                if (networkInfo != null) {
                    if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
                        connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                    NetworkInfo.State wifiState = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    if ((wifiState == NetworkInfo.State.CONNECTED) || (wifiState == NetworkInfo.State.CONNECTING)) {
                        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                        // The SSID may come wrapped in double quotes, which are stripped first, so
                        // "\"Home\"" compares as Home.
                        String wifiSsid = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                        // equalsIgnoreCase returns false for a null homeSsid, so without a home
                        // SSID the remote map is always chosen.
                        if (wifiSsid.equalsIgnoreCase(this.homeSsid)) {
                            result = this.homeParams;
                        }
                        else {
                            result = this.remoteParams;
                        }
                    }
                    else {
                        result = this.remoteParams;
                    }
                }
                else {
                    result = this.remoteParams;
                }
            }
            else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                String wifiSsid = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                if (wifiSsid.equalsIgnoreCase(this.homeSsid)) {
                    result = this.homeParams;
                }
                else {
                    result = this.remoteParams;
                }
            }
            else {
                result = this.remoteParams;
            }
        }
        else {
            // Without a connectivity service there is no way to detect the home network, so the
            // remote map is used.
            result = this.remoteParams;
        }

        return result;
    }
}
