/*
 * Wraps one JSONObject. get reads a key with type conversion and a default, and put writes or
 * removes a key and returns this for chaining. toString and clone both go through the JSON text,
 * so a clone shares nothing with the original. Instances are mutable and have no locking.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The style of one widget instance: keys with plain values (numbers, booleans, strings, int arrays), kept as
 * a JSON object. toString gives the string form that the constructor and WidgetDao accept.
 */
public class WidgetConfig implements Cloneable {
    private final JSONObject values;

    public WidgetConfig() {
        values = new JSONObject();
    }

    /** Null, empty or unreadable text gives an empty config. */
    public WidgetConfig(String serialized) {
        JSONObject parsed;
        try {
            parsed = serialized == null || serialized.isEmpty() ? new JSONObject() : new JSONObject(serialized);
        } catch (JSONException e) {
            Logger.error("bad widget config " + serialized);
            parsed = new JSONObject();
        }
        values = parsed;
    }

    public boolean has(String key) {
        return values.has(key);
    }

    /** The value under key as type, or def when it is absent or of another kind. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> asked, T def) {
        // opt gives null for a missing key, and a stored JSON null is treated the same way, so
        // both give def.
        Object value = values.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return def;
        }
        // boolean.class and the like stand for their boxes
        Class<?> type = asked == boolean.class ? Boolean.class : asked == int.class ? Integer.class
                : asked == long.class ? Long.class : asked == float.class ? Float.class : asked == double.class ? Double.class : asked;
        // Checked first, so a value already of the asked type is returned without conversion.
        if (type.isInstance(value)) {
            return (T) value;
        }
        // Numbers convert between the boxed number types. For example, a stored 3.7 asked as
        // Integer gives 3, and a long beyond the int range keeps only its low 32 bits.
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Integer.class) return (T) Integer.valueOf(n.intValue());
            if (type == Long.class) return (T) Long.valueOf(n.longValue());
            if (type == Float.class) return (T) Float.valueOf(n.floatValue());
            if (type == Double.class) return (T) Double.valueOf(n.doubleValue());
        }
        // Any other kind asked as String is rendered with String.valueOf, so a stored 12 gives
        // "12" and true gives "true".
        if (type == String.class) {
            return (T) String.valueOf(value);
        }
        // Elements that can't be read as numbers become 0 through optInt.
        if (type == int[].class && value instanceof JSONArray) {
            int[] array = new int[((JSONArray) value).length()];
            for (int i = 0; i < array.length; i++) {
                array[i] = ((JSONArray) value).optInt(i);
            }
            return (T) array;
        }
        // Any other mismatch, for example a string asked as Boolean, gives def rather than
        // throwing.
        return def;
    }

    /** A null value removes the key. */
    public WidgetConfig put(String key, Object value) {
        try {
            if (value == null) {
                values.remove(key);
            } else {
                // Arrays are wrapped in a JSONArray so that they are stored as JSON arrays and
                // read back through the int[] case of get.
                values.put(key, value.getClass().isArray() ? new JSONArray(value) : value);
            }
        } catch (JSONException e) {
            // A JSONException, for example for a NaN or infinite double, is rethrown unchecked
            // with the key named.
            throw new IllegalArgumentException("bad value for " + key + ": " + value, e);
        }
        return this;
    }

    @Override
    public WidgetConfig clone() {
        // Copies through the JSON text, so the clone shares no mutable state with this config.
        return new WidgetConfig(toString());
    }

    @Override
    public String toString() {
        // Compact JSON text, the same form the string constructor parses back.
        return values.toString();
    }
}
