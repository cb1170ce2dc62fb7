/*
 * Gives Moshi an adapter for any enum type with a constant whose field carries @Fallback, so a
 * JSON string naming no constant reads as that constant rather than failing. Types without such a
 * constant get null, which leaves them to Moshi's other factories.
 */
package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.EnumJsonAdapter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Enums with a constant marked @Fallback read a JSON value that names no constant as that one.
 */
public final class CustomAdapterFactory implements JsonAdapter.Factory {
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        // Uses with qualifier annotations are left to other factories as well.
        if (!annotations.isEmpty() || !(type instanceof Class) || !((Class<?>) type).isEnum()) return null;
        Class enumType = (Class) type;
        for (Object constant : enumType.getEnumConstants()) {
            try {
                if (enumType.getField(((Enum<?>) constant).name()).isAnnotationPresent(Fallback.class)) {
                    // The first marked constant in declaration order is chosen, and nullSafe lets
                    // a JSON null read as null.
                    return EnumJsonAdapter.create(enumType).withUnknownFallback((Enum) constant).nullSafe();
                }
            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }
}
