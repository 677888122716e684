/*
 * Sends the activation request for a parsed license to a web service in the background and reports
 * the outcome on the main thread. onPreExecute finds the ActivationFragment by tag and shows its
 * progress frame. doInBackground calls activate, which hashes the license name with MD5, issues an
 * HTTP GET and maps the JSON errorstatus to a Result. onPostExecute hides the frame, then either
 * shows an error dialog or stores the licensed name in preferences, shows a success toast and
 * opens the station list shortly after. The context must be an Activity, since onPreExecute casts
 * it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseActivatorTask extends AsyncTask<DeviceInfo, Integer, Result> {
    private Context context;
    /**
     * Looked up in onPreExecute and used again in onPostExecute, both on the main thread.
     */
    ActivationFragment fragment;

    @Override
    protected final Result doInBackground(final DeviceInfo... params) {
        return activate(params);
    }

    public LicenseActivatorTask(final Context context) {
        this.context = context;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The fragment must be registered under this exact tag for the progress frame to be
        // reachable.
        fragment = (ActivationFragment) ((Activity) context).getFragmentManager().findFragmentByTag("ActivityFragment");
        assert fragment != null;
        Log.d("LicenseActivatorTask", "Fragment " + fragment);
        fragment.progressFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onPostExecute(final Result result) {
        fragment.progressFrame.setVisibility(View.INVISIBLE);
        if (result.status == ResultStatus.ERROR) {
            // Without an exception the service's message is shown; with one, the localized error
            // prefix is followed by the exception's message.
            String message = result.exception == null ? result.message : this.context.getText(R.string.error_dialog_message) + result.exception.getLocalizedMessage();
            
            new AlertDialog.Builder(this.context)
                    .setTitle(this.context.getText(R.string.error_dialog_title))
                    .setMessage(message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            // On success, result.message holds the license name set in activate.
            final String licensedToString = result.message;
            Log.d("LicenseActivatorTask", String.format("gear: %s CommandID: %d", null, 0));
            Toast.makeText(this.context, R.string.activation_success, Toast.LENGTH_LONG).show();
            final SharedPreferences preferences = this.context.getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString("LicenseKey", licensedToString);
            // commit writes synchronously, so the key is stored before the station list is
            // scheduled.
            editor.commit();
            
            Handler mHandler = new Handler();
            // Opens the station list after a 350 ms delay on a handler of the main thread.
            mHandler.postDelayed(new StationListOpener(this), 350);
        }
    }

    @SuppressLint("DefaultLocale")
    private Result activate(final DeviceInfo... deviceInfo) {
        Result result;
        
        // Hash the license name with MD5
        final DeviceInfo info = deviceInfo[0];
        // The license name is sent only as its hex MD5 hash.
        final String xs = md5Hex(info.name);
        assert (xs.length() != 0);
        
        // Construct the web service URL
        // (the service's base URL is the iHCPreferences setting "ActivationServiceUrl")
        final String serviceUrl = this.context.getSharedPreferences("iHCPreferences", Context.MODE_PRIVATE).getString("ActivationServiceUrl", "http://www.activation-service.example");
        // licenseID is formatted with %d, so info.id must be an integer type.
        final String url = String.format("%s/activate.php?xs=%s&licenseHash=%s&licenseID=%d", serviceUrl, "ACTIVATION_SECRET", xs, info.id);
        final HttpClient httpClient = new DefaultHttpClient();
        final HttpGet httpGet = new HttpGet(url);
        
        // Send the request to the web service
        try {
            HttpResponse response;
            response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            // Any status other than 200 closes the body stream and becomes an IOException carrying
            // the reason phrase, which is caught below as an error Result.
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                // Error... Close read stream
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
            
            // Read the response from the web service
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            response.getEntity().writeTo(baos);
            baos.close();
            
            // Parse the JSON response
            final String jsonData = baos.toString();
            // The error branch below sets this result's status to ERROR and replaces its message.
            result = new Result(null);
            new JsonParser();
            final JSONObject json = JsonParser.parse(jsonData);
            try {
                // The response must contain a status object with an integer errorstatus; otherwise
                // a JSONException turns into a Result carrying that exception.
                final JSONObject status = json.getJSONObject("status");

                // Get the status code from the JSON response
                int errorCode = status.getInt("errorstatus");
                // 0 means success. Codes 11 and 12 pick specific messages, and any other code
                // reuses the server-error text; each error message is prefixed by the
                // invalid-input text.
                switch (errorCode) {
                    case 0: // Success
                        result.message = info.name;
                        break;
                    default:  // Errors
                        result.status = ResultStatus.ERROR;
                        String errorString = "";
                        switch (errorCode) {
                            case 11:
                                errorString = this.context.getString(R.string.activation_error_unknown_device);
                                break;
                            case 12:
                                errorString = this.context.getString(R.string.activation_error_internal_server_error);
                                break;
                            default:
                                errorString = this.context.getString(R.string.activation_error_internal_server_error);
                                break;
                        }
                                
                                result.message = String.format("%s %s", this.context.getString(R.string.activation_error_invalid_input), errorString);
                                break;
                 }
            } catch (JSONException e) {
                e.printStackTrace();
                result = new Result(e);
            }
        } catch (ClientProtocolException e) {
            // Protocol and I/O failures become Results carrying the exception, whose message
            // onPostExecute shows.
            result = new Result(e);
        } catch (IOException e) {
            result = new Result(e);
        }

        return result;
    }

    /**
     * Hex-encodes each digest byte as two lowercase digits, so 16 bytes give 32 characters.
     * input.getBytes() uses the platform default charset. Returns an empty string if MD5 is
     * unavailable.
     */
    private static String md5Hex(String input) {
        String result = "";
        try {
            MessageDigest messageDiegest = MessageDigest.getInstance("MD5");
            messageDiegest.update(input.getBytes());
            byte[] messageDigest = messageDiegest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps negative bytes to 0..255; for example, -1 gives "ff", not
                // "ffffffff".
                String digit = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single digits, so byte 0x0a gives "0a", not "a".
                while (digit.length() < 2) {
                    digit = "0" + digit;
                }
                hexString.append(digit);
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
