/*
 * Represents a generic type as a raw type, type arguments and an optional owner. All parts are
 * checked and canonicalized once in the constructor, then exposed read-only. Equality goes through
 * TypeHelper, so it works against any ParameterizedType.
 */
package app.core;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;
import androidx.activity.TypeHelper;
import mj.Preconditions;

public final class ParameterizedTypeImpl
        implements ParameterizedType, Serializable {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type owner, Type raw, Type... arguments) {
        // Only a Class raw type is checked. It must have an owner unless it is static or not
        // nested. A non-Class raw type skips the check.
        boolean isClass = raw instanceof Class;
        boolean isTopLevel = false;
        boolean ownerAllowed = false;
        if (isClass) {
            Class rawClass = (Class) raw;
            if (Modifier.isStatic(rawClass.getModifiers()) || rawClass.getEnclosingClass() == null) {
                isTopLevel = true;
            }

            if (owner != null || isTopLevel) {
                ownerAllowed = true;
            }

            // an inner (non-static) class needs an owner type
            Preconditions.checkArgument(ownerAllowed);
        }

        if (owner == null) {
            owner = null;
        } else {
            owner = TypeHelper.canonicalize(owner);
        }

        this.ownerType = owner;
        this.rawType = TypeHelper.canonicalize(raw);
        // The clone keeps later changes to the caller's array out of this type. The loop below
        // canonicalizes the clone in place.
        this.typeArguments = (Type[]) arguments.clone();
        int i = 0;

        for (int length = this.typeArguments.length; i < length; ++i) {
            // owner and arguments are reused as scratch here; ownerType was set already, so it
            // stays unchanged.
            owner = this.typeArguments[i];
            // A null argument throws NullPointerException before the TypeHelper calls run.
            Objects.requireNonNull(owner);
            TypeHelper.checkNotPrimitive(owner);
            arguments = this.typeArguments;
            arguments[i] = TypeHelper.canonicalize(arguments[i]);
        }

    }

    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof ParameterizedType) {
            result = TypeHelper.typesEqual(this, (ParameterizedType) other);
        } else {
            result = false;
        }

        return result;
    }

    public final Type[] getActualTypeArguments() {
        // Returns a copy so callers cannot alter the stored arguments.
        return (Type[]) this.typeArguments.clone();
    }

    public final Type getOwnerType() {
        return this.ownerType;
    }

    public final Type getRawType() {
        return this.rawType;
    }

    public final int hashCode() {
        // Combines the arguments' hash, the raw type's hash and the owner's hash by XOR, using 0
        // for a null owner.
        int hash = Arrays.hashCode(this.typeArguments) ^ this.rawType.hashCode();
        Type owner = this.ownerType;
        int ownerHash;
        if (owner != null) {
            ownerHash = owner.hashCode();
        } else {
            ownerHash = 0;
        }

        return hash ^ ownerHash;
    }

    public final String toString() {
        Type[] arguments = this.typeArguments;
        int length = arguments.length;
        if (length == 0) {
            return TypeHelper.typeToString(this.rawType);
        } else {
            // Reserves about 30 characters per part: two arguments give (2 + 1) * 30 = 90.
            StringBuilder builder = new StringBuilder((length + 1) * 30);
            builder.append(TypeHelper.typeToString(this.rawType));
            builder.append("<");
            builder.append(TypeHelper.typeToString(arguments[0]));

            for (int i = 1; i < length; ++i) {
                builder.append(", ");
                builder.append(TypeHelper.typeToString(arguments[i]));
            }

            builder.append(">");
            return builder.toString();
        }
    }
}
