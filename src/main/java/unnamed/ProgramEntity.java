/*
 * Wraps one program record for the export. The constructor resolves its station and, when
 * getGearId() is above 0, its gear. It stores them as spsStation and gear to-one relations, and
 * the program's URL is added to their programIds. toJson writes enabled as 1 or 0, programID and
 * title.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProgramEntity extends EntityBase
{
    private RecordExtension source;

    public ProgramEntity(RecordExtension rec)
    {
        this.source = rec;

        this.entityType = ObjectType.Program;
        this.entityId = this.source.getId();


        String url = storeInstance.resolveRelation(this, ObjectType.PLCStation,
                this.source.getPlcId());
        this.relations.put("spsStation",url);

        // A gear id of 0 or less skips the gear lookup, so such programs need no loaded gears.
        if (source.getGearId()>0)
        {
            url = storeInstance.resolveRelation(this, ObjectType.Gear,
                this.source.getGearId());
            this.relations.put("gear", url);
        }
    }

    public final JSONObject toJson() throws JSONException
    {
        JSONObject rootJsonObject = new JSONObject();

        JSONObject attribute = new JSONObject();
        attribute.put("enabled", source.enabled ? 1 : 0);
        attribute.put("programID", source.programId);
        attribute.put("title", source.getTitle());

        rootJsonObject.put("ObjectType", this.entityType.toString());
        rootJsonObject.put("Attributes",attribute);

        // The base addToManyRelations runs here and writes an empty array.
        addToManyRelations(rootJsonObject);
        addToOneRelations(rootJsonObject);
        return rootJsonObject;
    }
}
