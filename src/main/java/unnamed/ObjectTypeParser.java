/*
 * Reads the object's type name as a string; parseObjects uses it to choose the import class.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public final class ObjectTypeParser implements FieldParser {
    public String objectType;

    @Override
    public final void read(JsonReader jsonReader) throws IOException {
        this.objectType = jsonReader.nextString();
    }
}
