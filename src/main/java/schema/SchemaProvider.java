/*
 * Contract for building a Jackson JSON node that describes a given Java type, with an overload
 * that also takes an optional flag.
 */
package schema;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.lang.reflect.Type;

public interface SchemaProvider {
    JsonNode getSchema(SerializerProvider provider, Type type);

    JsonNode getSchema(SerializerProvider provider, Type type, boolean optional);
}
