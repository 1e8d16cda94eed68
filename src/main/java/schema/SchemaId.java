/*
 * Annotation kept at runtime, so reflection can read it, carrying one id string that defaults to
 * empty.
 */
package schema;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SchemaId {
    String id() default "";
}
