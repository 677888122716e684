/*
 * Base for objects parsed from an export: holds the type tag, the relation keys read from JSON and
 * the database id set once the object is inserted.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public abstract class ImportObject {

    private long id;
    protected ExportItemType objectType;
    /**
     * Null until parseObjects assigns the relation map read for this object.
     */
    public HashMap<String, List<String>> toManyRelations;
    public HashMap<String, String> toOneRelations = new HashMap<>();

    public abstract void setAttribute(String key, String value);

    public void setId(long id_) {
        this.id = id_;
    }

    public long getId() {
        return this.id;
    }

    public final ExportItemType getObjectType() {
        return this.objectType;
    }
}
