package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the activation service's reply. Text that is no JSON object gives an empty object, so the
 * caller's lookup of "status" fails with a JSONException that it turns into an error result.
 */
public final class JsonParser {

    public JsonParser() {
    }

    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
