/*
 * Wraps one FormattedValue for export. The constructor resolves its station and, when getGearId()
 * is above 0, its gear, storing spsStation and gear to-one relations and adding itself to their
 * systemValueIds. toJson writes title, value as divisor, decimalPlaces as displayMode, unit and
 * offset as address, then the to-one relations and an empty to-many array.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemValueEntity extends EntityBase
{
    private FormattedValue source;

    public SystemValueEntity(FormattedValue formattedValue)
    {
        source = formattedValue;

        this.entityType = ObjectType.SystemValue;
        this.entityId = source.getId();

        String url = storeInstance.resolveRelation(this, ObjectType.PLCStation,
                this.source.getPlcId());
        this.relations.put("spsStation",url);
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
        attribute.put("title", source.getTitle());
        attribute.put("divisor", source.value);
        attribute.put("displayMode", source.decimalPlaces);
        attribute.put("unit", source.unit);
        attribute.put("address", source.offset);

        rootJsonObject.put("Attributes",attribute);
        rootJsonObject.put("ObjectType", this.entityType.toString());

        addToOneRelations(rootJsonObject);
        addToManyRelations(rootJsonObject);

        return rootJsonObject;
    }
}
