/*
 * Reads a JSON object of name/value pairs into a string map, which the importer then hands pair by
 * pair to an object's attribute setter.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.HashMap;

public final class AttributesParser implements FieldParser {
    public HashMap<String, String> attributes = new HashMap<>();

    @Override
    public final void read(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String attributeName = jsonReader.nextName();
            // Null values are consumed but not stored, so the target field keeps its default;
            // nextString also accepts numbers and returns their text.
            if (jsonReader.peek() != JsonToken.NULL) {
                String attributeValue = jsonReader.nextString();
                this.attributes.put(attributeName, attributeValue);
            } else {
                jsonReader.nextNull();
            }
        }
        jsonReader.endObject();
    }
}
