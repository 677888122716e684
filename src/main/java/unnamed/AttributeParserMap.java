/*
 * Maps each top-level field name of one exported JSON object to a new parser, so every object is
 * read with fresh parser state.
 */
package unnamed;

import java.util.HashMap;

final class AttributeParserMap extends HashMap<String, FieldParser> {
    AttributeParserMap(JsonDataImporter jsonDataImporter) {
        put("ToManyRelations", new ToManyRelationsParser());
        put("ObjectType", new ObjectTypeParser());
        put("ToOneRelations", new ToOneRelationsParser());
        put("Attributes", new AttributesParser());
    }
}
