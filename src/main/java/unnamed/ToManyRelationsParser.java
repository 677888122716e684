/*
 * Reads the ToManyRelations field, an array of objects that each name one relation and list its
 * export keys, into a map from relation name to key list.
 */
package unnamed;

import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class ToManyRelationsParser implements FieldParser {
    public HashMap<String, List<String>> toManyRelations = new HashMap<>();

    @Override
    public final void read(JsonReader jsonReader) throws IOException {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            // Only one name is read per object, so each object must hold exactly one relation.
            String relationshipName = jsonReader.nextName();
            List<String> stringList = new LinkedList<>();
            // The list goes into the map before it is filled, and a repeated relation name
            // replaces the earlier list.
            this.toManyRelations.put(relationshipName, stringList);
            if (jsonReader.hasNext()) {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    // Each entry is read as a string; numbers come back as their text.
                    String valueString = jsonReader.nextString();
                    stringList.add(valueString);
                    Log.d("ToManyRelationsExtractor", "valueString: " + valueString);
                }
                jsonReader.endArray();
            }
            jsonReader.endObject();
        }
        jsonReader.endArray();
    }
}
