/*
 * Contract for reading one field's JSON value, leaving the reader just past it.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public interface FieldParser {
    void read(JsonReader jsonReader) throws IOException;
}
