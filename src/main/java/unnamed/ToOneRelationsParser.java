package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the "ToOneRelations" object of an import record: relation name to the key of the related
 * record, e.g. {"spsStation": "x-coredata://.../SPSStation/p1"}. A null value is consumed and
 * left out.
 */
public final class ToOneRelationsParser implements FieldParser {
    public HashMap<String, String> toOneRelations = new HashMap<>();

    @Override
    public final void read(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String relationName = jsonReader.nextName();
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
            } else {
                this.toOneRelations.put(relationName, jsonReader.nextString());
            }
        }
        jsonReader.endObject();
    }
}
