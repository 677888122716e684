/*
 * Base of the export entities: it holds an entity's type, database id and to-one relations, builds
 * its core data URL and writes relations into JSON. The static fields are shared by every entity.
 * storeInstance is the store that constructors resolve against. relationCount counts the to-one
 * relations written, and relationTotal sums the to-many set sizes that subclasses add.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EntityBase
{
    protected ObjectType entityType;
    protected long entityId;
    public static int relationCount = 0;
    protected static int relationTotal;

    protected Map relations;
    static private UUID uuid;
    static public CoreDataStore storeInstance;

    public EntityBase(){
        relations = new HashMap();
    }

    public final String getCoreDataUrl()
    {
        // The subclass constructor must set entityType before any URL is built.
        if (this.entityType == null) { throw new NullPointerException(); }


        if (EntityBase.uuid == null)
        {
            EntityBase.uuid = UUID.randomUUID();
        }

        String strId = EntityBase.uuid.toString();
        String strType = String.valueOf(this.entityType);
        String entityId = "p" + this.entityId;
        return "x-coredata://" + strId + "/" + strType + "/" + entityId;
    }

    protected static void addRelationArray(JSONArray elements,
                                           String key, JSONArray relationsArray)
            throws JSONException
    {
        JSONObject relationObject = new JSONObject();

        relationObject.put(key, elements);
        relationsArray.put(relationObject);
    }

    public final ObjectType getEntityType()
    {
        return entityType;
    }

    /**
     * Each map entry becomes one field of the ToOneRelations object and adds one to relationCount.
     */
    final protected void addToOneRelations(JSONObject jsonObject)
            throws JSONException
    {
        JSONObject relationsToOne = new JSONObject();


        for (Object o : relations.entrySet())
        {
            Map.Entry entry = (Map.Entry) o;
            relationsToOne.put((String) entry.getKey(),
                    (String) entry.getValue());
            EntityBase.relationCount++;
        }

        jsonObject.put("ToOneRelations", relationsToOne);
    }

    /**
     * Writes an empty ToManyRelations array; subclasses with back-references override this.
     */
    protected void addToManyRelations(JSONObject rootObject)
            throws JSONException
    {
        rootObject.put("ToManyRelations", new JSONArray());
    }

    public static int getRelationTotal()
    {
        return relationTotal;
    }
}
