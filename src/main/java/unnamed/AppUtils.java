package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Static helpers of the PLC layer: network timeout setting, error-log writers, network check, the
 * dimmer level of a gear, command names and user messages (always shown on the main thread, so
 * worker threads may call them).
 */
public final class AppUtils {

    /** Network timeout in ms when none is set; one of the settings picker's values (5 s). */
    public static final int DEFAULT_NETWORK_TIMEOUT = 5000;

    private AppUtils() {
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    public static byte hiByte(short value) {
        return (byte) (value >> 8);
    }

    /**
     * The network timeout in ms: prefs "iHCPreferences"/"NetworkTimeout" (written by the settings
     * screen), else DEFAULT_NETWORK_TIMEOUT.
     */
    public static int getNetworkTimeout(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE);
        return preferences.getInt("NetworkTimeout", DEFAULT_NETWORK_TIMEOUT);
    }

    public static int getConnectTimeout(Context context) {
        return getNetworkTimeout(context);
    }

    public static int getConnectionTimeout(Context context) {
        return getNetworkTimeout(context);
    }

    public static int getTimeout(Context context) {
        return getNetworkTimeout(context);
    }

    /** Writes the exception to the error log (table ErrorLog). */
    public static void handleException(Exception e, Context context) {
        ErrorLog log = new ErrorLog(e);
        log.title = e.getClass().getSimpleName();
        ErrorLog.saveToLog(context, log);
    }

    public static void handleError(Exception e, Context context) {
        handleException(e, context);
    }

    public static void logException(Exception e, Context context) {
        handleException(e, context);
    }

    /** Writes an error-log row of the given level; logcat also gets it when toLogcat is true. */
    public static void logError(ErrorLevel level, String title, String text, Context context, Boolean toLogcat) {
        ErrorLog log = new ErrorLog();
        log.type = level;
        log.title = title;
        log.description = text;
        ErrorLog.saveToLog(context, log);
        if (toLogcat != null && toLogcat) {
            Log.w("AppUtils", title + ": " + text);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a command can go out now: the same network check as isNetworkAvailable. */
    public static boolean checkAccess(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The 16-bit dimmer level sent for a dimmer gear: the group's level when a group is given, else
     * the gear's own slider level (optionalInfo, 0..100), scaled into the gear's lower..upper
     * limits when an upper limit above the lower one is set.
     */
    public static short getDeviceValue(Device gear, DeviceGroup group) {
        int progress = group != null ? group.level : gear.optionalInfo;
        int lower = gear.dimmerLowerLimit;
        int upper = gear.dimmerUpperLimit;
        int value = progress;
        if (upper > lower) {
            value = lower + (upper - lower) * progress / 100;
        }
        return (short) value;
    }

    public static short getAddressValue(Device gear, DeviceGroup group) {
        return getDeviceValue(gear, group);
    }

    /** Name of command id 0..8 (switch on ... stop); other ids give their number. */
    public static String getCommandName(int commandId, Context context) {
        String[] names = context.getResources().getStringArray(R.array.plc_command_names);
        if (commandId >= 0 && commandId < names.length && names[commandId].length() > 0) {
            return names[commandId];
        }
        return String.valueOf(commandId);
    }

    /** A group's command is its command kind, so groups are named like the commands. */
    public static String getGroupTypeName(int groupId, Context context) {
        return getCommandName(groupId, context);
    }

    /** Shows an alert (a toast when the context is no live activity); callable from any thread. */
    public static void showMessage(String title, String text, Context context) {
        new Handler(Looper.getMainLooper()).post(new MessageRunnable(title, text, context));
    }

    public static void showAlert(String title, String text, Context context) {
        showMessage(title, text, context);
    }

    public static void showError(Exception e, Context context) {
        String text = e != null && e.getLocalizedMessage() != null ? e.getLocalizedMessage() : context.getString(R.string.errUnnamedRede);
        showMessage(context.getString(R.string.err_dialog_title), text, context);
    }

    /** A short notice (toast); callable from any thread. */
    public static void showNotification(String title, String text, Context context) {
        new Handler(Looper.getMainLooper()).post(new MessageRunnable(title, text, context.getApplicationContext()));
    }

    /** The layer keeps no caches; nothing to reset. */
    public static void resetCaches(Context context) {
    }

    private static final class MessageRunnable implements Runnable {
        private final String title;
        private final String text;
        private final Context context;

        MessageRunnable(String title, String text, Context context) {
            this.title = title;
            this.text = text;
            this.context = context;
        }

        public void run() {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                        .setPositiveButton(android.R.string.ok, null).show();
            } else {
                Toast.makeText(context, title + ": " + text, Toast.LENGTH_LONG).show();
            }
        }
    }
}
