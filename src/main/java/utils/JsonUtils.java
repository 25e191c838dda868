package utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Object to JSON and back over org.json, by the objects' fields (every non-static, non-transient
 * field of the class and its superclasses, by name). Handles strings, numbers, booleans, chars,
 * enums (by name), arrays, lists, sets, maps with string keys and nested objects; null fields are
 * left out. Objects are created through their no-argument constructor when they have one.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        try {
            return String.valueOf(write(object));
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot write " + object.getClass().getName() + " as JSON", e);
        }
    }

    /**
     * @return the object, or null for empty input
     * @throws IllegalArgumentException when the text is not JSON of that shape
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return type.cast(read(new JSONTokener(json).nextValue(), type));
        } catch (JSONException | ReflectiveOperationException | ClassCastException | NumberFormatException e) {
            throw new IllegalArgumentException("Malformed JSON for " + type.getName(), e);
        }
    }

    private static Object write(Object value) throws JSONException, IllegalAccessException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                array.put(write(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(write(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), write(entry.getValue()));
            }
            return object;
        }
        JSONObject object = new JSONObject();
        for (Field field : fields(value.getClass())) {
            Object fieldValue = field.get(value);
            if (fieldValue != null) {
                object.put(field.getName(), write(fieldValue));
            }
        }
        return object;
    }

    private static Object read(Object json, Type type) throws JSONException, ReflectiveOperationException {
        Class<?> raw = rawType(type);
        if (json == null || json == JSONObject.NULL) {
            // A primitive keeps its default value (0, false).
            return raw.isPrimitive() ? Array.get(Array.newInstance(raw, 1), 0) : null;
        }
        if (raw == Object.class) {
            return json instanceof JSONObject ? read(json, Map.class)
                    : json instanceof JSONArray ? read(json, List.class) : json;
        }
        if (raw.isArray()) {
            JSONArray array = (JSONArray) json;
            Type component = type instanceof GenericArrayType
                    ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            Object result = Array.newInstance(rawType(component), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, read(array.get(i), component));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            JSONArray array = (JSONArray) json;
            Type item = typeArgument(type, 0);
            Collection<Object> result = newCollection(raw);
            for (int i = 0; i < array.length(); i++) {
                result.add(read(array.get(i), item));
            }
            return result;
        }
        if (Map.class.isAssignableFrom(raw)) {
            JSONObject object = (JSONObject) json;
            Class<?> keyType = rawType(typeArgument(type, 0));
            Type valueType = typeArgument(type, 1);
            Map<Object, Object> result = raw.isInterface() || Modifier.isAbstract(raw.getModifiers())
                    ? new LinkedHashMap<>() : newInstance(raw);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.put(keyType == Object.class ? key : readScalar(key, keyType), read(object.get(key), valueType));
            }
            return result;
        }
        if (!(json instanceof JSONObject)) {
            return readScalar(json, raw);
        }
        JSONObject object = (JSONObject) json;
        Object result = newInstance(raw);
        for (Field field : fields(raw)) {
            if (object.has(field.getName())) {
                field.set(result, read(object.get(field.getName()), field.getGenericType()));
            }
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readScalar(Object json, Class<?> type) {
        String text = json.toString();
        if (type == String.class || type == CharSequence.class) {
            return text;
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return json instanceof Boolean ? json : Boolean.valueOf(text);
        }
        if (type == char.class || type == Character.class) {
            return text.isEmpty() ? '\0' : text.charAt(0);
        }
        Number number = json instanceof Number ? (Number) json : Double.valueOf(text);
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return json instanceof Number ? number.longValue() : Long.valueOf(text);
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        }
        throw new ClassCastException("Cannot read " + text + " as " + type.getName());
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> raw) throws ReflectiveOperationException {
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            return newInstance(raw);
        }
        return Set.class.isAssignableFrom(raw) ? new LinkedHashSet<>() : new ArrayList<>();
    }

    /**
     * Through the no-argument constructor; classes without one are allocated without running a
     * constructor, their fields then come only from the JSON.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<?> type) throws ReflectiveOperationException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        } catch (NoSuchMethodException e) {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return (T) unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), type);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            return Array.newInstance(rawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else if (type instanceof WildcardType) {
            return rawType(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? rawType(bounds[0]) : Object.class;
        }
        return Object.class;
    }
}
