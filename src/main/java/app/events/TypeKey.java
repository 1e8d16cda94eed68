/*
 * An immutable key that pairs a type with a qualifier annotation class. Two keys are equal only
 * when both parts are equal. ofType uses the private marker as its qualifier, so an unqualified
 * key never equals a key made with a real qualifier.
 */
package app.events;

import java.lang.annotation.Annotation;

public final class TypeKey {
    private final Class<? extends Annotation> qualifier;
    private final Class<?> type;

    /**
     * Both arguments must be non-null, because equals, hashCode and toString dereference them.
     */
    public TypeKey(Class<? extends Annotation> qualifier, Class<?> cls) {
        this.qualifier = qualifier;
        this.type = cls;
    }

    public static TypeKey of(Class<? extends Annotation> qualifier, Class<?> cls) {
        return new TypeKey(qualifier, cls);
    }

    public static TypeKey ofType(Class<?> cls) {
        return new TypeKey(Qualifier.class, cls);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TypeKey.class != obj.getClass()) {
            return false;
        }
        TypeKey typeKey = (TypeKey) obj;
        if (!this.type.equals(typeKey.type)) {
            return false;
        }
        return this.qualifier.equals(typeKey.qualifier);
    }

    @Override
    public int hashCode() {
        // The value is type hash times 31 plus qualifier hash, so two keys with the same parts
        // hash the same.
        return (this.type.hashCode() * 31) + this.qualifier.hashCode();
    }

    @Override
    public String toString() {
        if (this.qualifier == Qualifier.class) {
            return this.type.getName();
        }
        // For example, qualifier a.Q with type String gives "@a.Q java.lang.String".
        StringBuilder sb = new StringBuilder();
        sb.append("@");
        sb.append(this.qualifier.getName());
        sb.append(" ");
        sb.append(this.type.getName());
        return sb.toString();
    }

    // Marker used for keys that carry no qualifier annotation
    private @interface Qualifier {}
}
