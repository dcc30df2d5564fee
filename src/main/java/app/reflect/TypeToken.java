package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}, either taken from the type argument of an
 * anonymous subclass or given directly.
 */
@SuppressWarnings("unused")
public class TypeToken<T> {
    /** the raw type/class of {@code T} */
    public final Class<? super T> rawType;
    /** the canonical form of the represented type */
    public final Type type;
    /** the hash value of {@code type} */
    public final int typeHash;

    /**
     * Constructs a type token from the type argument of the generic superclass.
     * Throws if the subclass gives no type parameter.
     */
    public TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass, or this class used directly, has a Class here instead of a
        // ParameterizedType, so no type argument exists.
        if (!(superclass instanceof Class)) {
            // Only the first type argument is taken.
            this.type = i9.a_2.a(((ParameterizedType) superclass).getActualTypeArguments()[0]);
            this.rawType = (Class<? super T>) i9.a_2.f(this.type);
            // The type never changes, so its hash is computed once and reused by hashCode.
            this.typeHash = this.type.hashCode();
        } else {
            throw new RuntimeException("Missing type parameter.");
        }
    }

    /**
     * Constructs a type token.
     * @param type  the actual type
     * @see TypeToken#TypeToken()
     */
    public TypeToken(Type type) {
        // A null type fails here, before any conversion.
        Objects.requireNonNull(type);
        this.type = i9.a_2.a(type);
        this.rawType = (Class<? super T>) i9.a_2.f(this.type);
        this.typeHash = this.type.hashCode();
    }

    @Override
    public final int hashCode() {
        return this.typeHash;
    }

    @Override
    public final boolean equals(Object o) {
        // The token's own subclass is ignored; any two tokens compare by their types.
        return o instanceof TypeToken && i9.a_2.d(this.type, ((TypeToken<?>)o).type);
    }

    @Override
    public final String toString() {
        return i9.a_2.j(type);
    }
}
