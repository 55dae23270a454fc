/*
 * Maps between Java objects and org.json trees by reflection, in both directions, and between JSON
 * text and nested HashMap/ArrayList trees, with a tab-indented printer for the latter. For output,
 * objectToJsonObject reads an object's fields, and wrap turns each value into something JSONObject
 * accepts; wrap recurses into beans, collections, arrays and maps and leans on jsonWrap for
 * collection and array elements. For input, jsonToObjectByClass creates the class through its
 * no-argument constructor and fills each declared field whose name is a key, recursing for nested
 * beans, arrays and lists through parseJsonArrayByClass. Parsing and printing of JSONObject text
 * go through NBSJSONObjectInstrumentation.
 */
package com.pingan.anydoor.library.http.converter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The converters are static, but fromHashMap and format are instance methods, so those two need a
 * JsonUtil object.
 */
@NBSInstrumented
public class JsonUtil {

    /**
     * Log tag used when list elements fail to map and when map parsing or printing fails.
     */
    public final static String TAG = "rym http json";


    /**
     * Sentinel that wrap and jsonWrap return for a null input; a value equal to it is passed
     * through unchanged.
     */
    private static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            // Counting null as equal lets this sentinel stand in for a missing value in equality
            // checks.
            return o == this || o == null;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    public static String objectToJsonString(Object object)
            throws IllegalAccessException, JSONException {
        // For any non-null input objectToJsonObject returns a JSONObject, so the instrumented
        // printer below handles those cases.
        Object json = JsonUtil.objectToJsonObject(object);
        if (json instanceof JSONObject) {
            return NBSJSONObjectInstrumentation.toString((JSONObject) json);
        } else {
            return json.toString();
        }
    }

    /**
     * Returns null for a null object; only instance fields declared on the runtime class are read,
     * not static or inherited ones.
     */
    public static JSONObject objectToJsonObject(Object object)
            throws IllegalAccessException, JSONException {
        JSONObject map = null;
        if (object != null) {
            Class<?> ownerClass = object.getClass();

            Field[] fields = ownerClass.getDeclaredFields();
            Field field = null;
            Object fieldValue = null;
            boolean setAccesible = false;
            map = new JSONObject();
            for (int i = 0; i < fields.length; i++) {
                field = fields[i];
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // The field's accessibility flag is saved so it can be put back once the value has
                // been stored.
                setAccesible = field.isAccessible();
                field.setAccessible(true);
                fieldValue = field.get(object);
                // Null fields are left out of the result rather than written as JSON null, so
                // wrap's null branch is not reached from here.
                if (fieldValue == null) {
                    continue;
                }
                // If wrap gives null (it does so after catching an exception), org.json's put with
                // a null value removes the key, so the field is dropped.
                fieldValue = wrap(fieldValue);
                map.put(field.getName(), fieldValue);
                field.setAccessible(setAccesible);
            }
        }
        return map;
    }

    /**
     * Differs from jsonWrap in how it handles objects it cannot classify: a collection item that
     * jsonWrap maps to null becomes a nested object, and any value outside java.* becomes one too,
     * through objectToJsonObject. For example, a List of User beans becomes a JSONArray of one
     * JSONObject per User.
     */
    private static Object wrap(Object fieldValue) {
        Object value = null;
        if (fieldValue == null) {
            value = NULL;
        } else if (fieldValue instanceof JSONArray || fieldValue instanceof JSONObject
                || fieldValue.equals(NULL)) {
            value = fieldValue;
        } else {
            try {
                if (fieldValue instanceof Collection) {
                    Collection<?> myCollection = (Collection<?>) fieldValue;
                    JSONArray json = new JSONArray();
                    for (Object item : myCollection) {
                        Object object = jsonWrap(item);
                        // A null here means jsonWrap found an application object, so the item is
                        // serialized field by field instead.
                        if (object == null) {
                            json.put(objectToJsonObject(item));
                        } else {
                            json.put(object);
                        }
                    }
                    value = json;
                } else if (fieldValue.getClass().isArray()) {
                    JSONArray json = new JSONArray();
                    int length = Array.getLength(fieldValue);
                    for (int i = 0; i < length; i++) {
                        // Array elements go only through jsonWrap, so a bean element ends up null,
                        // unlike the collection branch above.
                        json.put(jsonWrap(Array.get(fieldValue, i)));
                    }
                    value = json;
                } else if (fieldValue instanceof Map) {
                    // The map's entries are copied by the JSONObject constructor, which handles
                    // any nested values itself.
                    value = new JSONObject((Map<?, ?>) fieldValue);
                } else if (fieldValue instanceof Boolean || fieldValue instanceof Byte
                        || fieldValue instanceof Character || fieldValue instanceof Double
                        || fieldValue instanceof Float || fieldValue instanceof Integer
                        || fieldValue instanceof Long || fieldValue instanceof Short
                        || fieldValue instanceof String) {
                    value = fieldValue;
                } else {
                    // Other java.* types, for example a Date, are written as their toString text;
                    // every other class is treated as a bean.
                    String packageName = fieldValue.getClass().getPackage().getName();
                    if (packageName.startsWith("java.")) {
                        value = fieldValue.toString();
                    } else {
                        value = objectToJsonObject(fieldValue);
                    }
                }
            } catch (Exception e) {
                // Any failure during conversion yields null, which the caller's put turns into a
                // dropped key.
                value = null;
            }

        }
        return value;
    }

    /**
     * Returns the NULL sentinel for null, a JSON tree for collections, arrays and maps, the value
     * itself for boxed primitives and strings, and the toString text for other java.* types. For
     * an application object it returns null, which callers use as a signal to serialize it
     * themselves.
     */
    public static Object jsonWrap(Object fieldValue) {
        Object value = null;
        if (fieldValue == null) {
            value = NULL;
        } else if (fieldValue instanceof JSONArray || fieldValue instanceof JSONObject
                || fieldValue.equals(NULL)) {
            value = fieldValue;
        } else {
            try {
                if (fieldValue instanceof Collection) {
                    // The elements are left to the JSONArray constructor, which does not recurse
                    // through objectToJsonObject as wrap does.
                    value = new JSONArray((Collection<?>) fieldValue);
                } else if (fieldValue.getClass().isArray()) {
                    JSONArray json = new JSONArray();
                    int length = Array.getLength(fieldValue);
                    for (int i = 0; i < length; i++) {
                        json.put(jsonWrap(Array.get(fieldValue, i)));
                    }
                    value = json;
                } else if (fieldValue instanceof Map) {
                    value = new JSONObject((Map<?, ?>) fieldValue);
                } else if (fieldValue instanceof Boolean || fieldValue instanceof Byte
                        || fieldValue instanceof Character || fieldValue instanceof Double
                        || fieldValue instanceof Float || fieldValue instanceof Integer
                        || fieldValue instanceof Long || fieldValue instanceof Short
                        || fieldValue instanceof String) {
                    value = fieldValue;
                } else {
                    String packageName = fieldValue.getClass().getPackage().getName();
                    if (packageName.startsWith("java.")) {
                        value = fieldValue.toString();
                    } else {
                        // Null marks a bean this method does not convert.
                        value = null;
                    }
                }
            } catch (Exception e) {
                value = null;
            }
        }
        return value;
    }

    /**
     * The json argument must be a JSONArray or a Java array; for anything else Array.getLength
     * throws IllegalArgumentException. Elements of a Java array pass through jsonWrap first, so
     * only those that end up as JSON text or a JSONObject can be mapped, and parseJsonArrayByClass
     * skips the rest.
     */
    public static <T> List<T> jsonToListObjectByClass(Object json, Class clazz)
            throws JSONException {
        JSONArray array = null;
        if (json instanceof JSONArray) {
            array = (JSONArray) json;
        } else {
            array = new JSONArray();
            int length = Array.getLength(json);
            for (int i = 0; i < length; i++) {
                array.put(jsonWrap(Array.get(json, i)));
            }
        }
        return parseJsonArrayByClass(array, clazz);
    }

    public static <T> T jsonToObjectByClass(Object json, Class clazz) throws Exception {
        // A null loader makes nested classes load through Class.forName.
        return jsonToObjectByClass(null, json, clazz);
    }

    /**
     * The class needs an accessible no-argument constructor for newInstance. The json argument may
     * be JSON text or a JSONObject, as getJson allows. Only fields declared on clazz itself are
     * filled, not inherited ones, and any exception while converting a field propagates to the
     * caller.
     */
    public static <T> T jsonToObjectByClass(ClassLoader classLoader, Object json, Class clazz)
            throws Exception {
        T object = (T) clazz.newInstance();
        JSONObject map = getJson(json);
        Field[] fields = clazz.getDeclaredFields();

        Field field = null;
        String elementTypeName = null;
        for (int i = 0; i < fields.length; i++) {
            field = fields[i];
            // Fields whose name is not a key keep the value the constructor gave them.
            if (map.has(field.getName())) {
                // optString gives the text form of any value, which the scalar branches parse; for
                // example the number 42 arrives as "42" for Integer.valueOf, and a nested object
                // arrives as its JSON text.
                String tempValue = map.optString(field.getName());
                String fieldTypeName = field.getType().getSimpleName();
                Object fieldValue = null;
                String fieldFullName = field.getType().getName();
                // The test is on the simple name and ignores case, so any type whose simple name
                // is String takes this branch, whatever its package.
                if (fieldTypeName.equalsIgnoreCase("String")) {
                    fieldValue = tempValue;
                } else if (Collection.class.isAssignableFrom(field.getType())) {
                    // getJSONArray throws JSONException if the value is not an array, and that
                    // aborts the whole mapping.
                    JSONArray jsonArray = map.getJSONArray(field.getName());
                    Type type = field.getGenericType();
                    // A raw collection field has no ParameterizedType, so this cast throws
                    // ClassCastException.
                    ParameterizedType pt = (ParameterizedType) type;
                    elementTypeName = pt.getActualTypeArguments()[0].toString();
                    // A type argument whose text is no longer than "class ", such as the wildcard
                    // "?", ends the mapping here, and later fields stay unset.
                    if (elementTypeName.length() <= "class ".length()) {
                        return object;
                    }
                    // strip the "class " prefix to get the element class name
                    elementTypeName = elementTypeName.substring("class ".length());
                    // Any element class whose name contains "String" is filled with the toString
                    // text of each element.
                    if (elementTypeName.contains("String")) {
                        List<String> list = new ArrayList<String>();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            list.add(jsonArray.get(index).toString());
                        }
                        fieldValue = list;
                    } else {
                        // The result is an ArrayList; it is copied into a set or linked list when
                        // the field cannot hold an ArrayList.
                        fieldValue = parseJsonArrayByClass(classLoader, map.getJSONArray(field.getName()),
                                classLoader != null ? classLoader.loadClass(elementTypeName) : Class.forName(elementTypeName));
                        // For example, a field declared as List or Collection accepts an ArrayList
                        // and keeps it, a Set field gets a LinkedHashSet that keeps the array's
                        // order, and any other collection type gets a LinkedList.
                        if (!field.getType().isAssignableFrom(ArrayList.class)) {
                            Collection<Object> collection = Set.class.isAssignableFrom(field.getType())
                                    ? new LinkedHashSet<Object>() : new LinkedList<Object>();
                            collection.addAll((List<?>) fieldValue);
                            fieldValue = collection;
                        }
                    }
                } else {
                    Class<?> typeClass = field.getType();
                    if (typeClass == Boolean.class || typeClass == boolean.class) {
                        // Boolean.valueOf gives true only for "true" in any letter case; any other
                        // text, "1" included, gives false.
                        fieldValue = Boolean.valueOf(tempValue);
                    } else if (typeClass == Byte.class || typeClass == byte.class) {
                        fieldValue = Byte.valueOf(tempValue);
                    } else if (typeClass == java.lang.Character.class
                            || typeClass == char.class) {
                        // A char field needs exactly one character of text; for example "ab" or ""
                        // raises an IOException.
                        if (tempValue.length() != 1) {
                            throw new java.io.IOException(
                                    "Expected body of length 1 for Character conversion but was "
                                            + tempValue.length());
                        }
                        fieldValue = tempValue.charAt(0);
                    } else if (typeClass == Double.class || typeClass == double.class) {
                        fieldValue = Double.valueOf(tempValue);
                    } else if (typeClass == Float.class || typeClass == float.class) {
                        fieldValue = Float.valueOf(tempValue);
                    } else if (typeClass == Integer.class || typeClass == int.class) {
                        // Integer.valueOf and the other integral parsers throw
                        // NumberFormatException for text such as "12.5", which ends the whole
                        // call.
                        fieldValue = Integer.valueOf(tempValue);
                    } else if (typeClass == Long.class || typeClass == long.class) {
                        fieldValue = Long.valueOf(tempValue);
                    } else if (typeClass == Short.class || typeClass == short.class) {
                        fieldValue = Short.valueOf(tempValue);
                    } else {
                        // Array fields are read from a JSON array; a value that is not an array
                        // makes getJSONArray throw.
                        if (field.getType().isArray()) {
                            JSONArray jsonArray = map.getJSONArray(field.getName());
                            Class<?> fieldClass = field.getType().getComponentType();
                            // Elements of int, long and short arrays are read as numbers; String[]
                            // elements are read as text.
                            if (fieldClass == int.class || fieldClass == String.class
                                    || fieldClass == long.class || fieldClass == short.class) {
                                fieldValue = Array.newInstance(fieldClass, jsonArray.length());
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    // Short elements are read as int and narrowed, so for example
                                    // 70000 becomes 4464 (70000 minus 65536).
                                    Array.set(fieldValue, index, fieldClass == int.class ? jsonArray.getInt(index)
                                            : fieldClass == long.class ? jsonArray.getLong(index)
                                            : fieldClass == short.class ? (short) jsonArray.getInt(index)
                                            : jsonArray.get(index).toString());
                                }
                            } else {
                                // Every other component type is treated as a bean class, and each
                                // element's text is mapped by a recursive call.
                                fieldValue = Array.newInstance(fieldClass, jsonArray.length());
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    Array.set(fieldValue, index, jsonToObjectByClass(classLoader, jsonArray
                                            .get(index).toString(), fieldClass));
                                }
                            }
                        } else {
                            // A nested bean is rebuilt from its JSON text, with its class loaded
                            // by name through the same loader as the parent.
                            fieldValue = jsonToObjectByClass(classLoader, tempValue,
                                    classLoader != null ? classLoader.loadClass(fieldFullName) : Class.forName(fieldFullName));
                        }
                    }
                }
                boolean isAccessiable = field.isAccessible();
                field.setAccessible(true);
                field.set(object, fieldValue);
                // The field's original accessibility flag is restored once the value is set.
                field.setAccessible(isAccessiable);
            }
        }
        return object;
    }

    private static <T> List<T> parseJsonArrayByClass(JSONArray json, Class clazz) {
        return parseJsonArrayByClass(null, json, clazz);
    }

    /**
     * A null or empty array gives an empty ArrayList. An element that fails to map is logged and
     * skipped, so the result can be shorter than the input; for example, 3 elements with one bad
     * one give a list of 2.
     */
    private static <T> List<T> parseJsonArrayByClass(ClassLoader classLoader, JSONArray json, Class clazz) {
        List<T> list = new ArrayList<T>();
        if (json != null && json.length() > 0) {
            int size = json.length();
            for (int i = 0; i < size; i++) {
                try {
                    // Each element must be JSON text or a JSONObject, since getJson casts anything
                    // else.
                    T object = jsonToObjectByClass(classLoader, json.get(i), clazz);
                    list.add(object);
                } catch (JSONException e) {
                    Logger.i(TAG, e.toString());
                } catch (IllegalAccessException e) {
                    Logger.i(TAG, e.toString());
                } catch (InstantiationException e) {
                    Logger.i(TAG, e.toString());
                } catch (Exception e) {
                    Logger.i(TAG, e.toString());
                }
            }
        }
        return list;
    }

    /**
     * Text is parsed; any other value is cast to JSONObject, so other types throw
     * ClassCastException and null passes through as null.
     */
    private static JSONObject getJson(Object str) throws JSONException {
        JSONObject map = null;
        if (str instanceof String) {
            map = NBSJSONObjectInstrumentation.init((String) str);
        } else {
            map = (JSONObject) str;
        }
        return map;
    }

    /**
     * Any failure, including null or malformed input, is logged and gives an empty map instead of
     * an exception.
     */
    public static HashMap<String, Object> fromJson(String jsonString) {
        HashMap<String, Object> json = null;
        try {
            // a top-level array is wrapped in an object under "fakelist"
            json = fromJson(NBSJSONObjectInstrumentation.init(jsonString.startsWith("[") && jsonString.endsWith("]") ? "{\"fakelist\":" + jsonString + "}" : jsonString));
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            json = new HashMap<String, Object>();
        }
        return json;
    }

    /**
     * Nested objects become HashMaps and arrays become ArrayLists; keys whose value is JSON null
     * are dropped, and the key order of the source is not kept.
     */
    private static HashMap<String, Object> fromJson(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();

        java.util.Iterator<String> jit = jsonObject.keys();

        while (jit.hasNext()) {
            String key = jit.next();
            Object value = jsonObject.opt(key);
            // JSONObject.NULL equals null, so a JSON null value becomes null here and its key is
            // skipped below.
            if (JSONObject.NULL.equals(value)) {
                value = null;
            }
            if (value != null) {
                if (value instanceof JSONObject) {
                    value = fromJson((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = fromJson((JSONArray) value);
                }
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Unlike the object version, JSON null elements are kept in the list as JSONObject.NULL.
     */
    private static ArrayList<Object> fromJson(JSONArray jsonArray) throws JSONException {
        ArrayList<Object> list = new ArrayList<Object>();

        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            Object value = jsonArray.opt(i);
            if (value instanceof JSONObject) {
                value = fromJson((JSONObject) value);
            } else if (value instanceof JSONArray) {
                value = fromJson((JSONArray) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Reverses fromJson: a tree of HashMaps and ArrayLists becomes JSON text, and any failure is
     * logged and gives "".
     */
    public String fromHashMap(HashMap<String, Object> json) {
        JSONObject jsonObject;
        String jsonString = "";
        try {
            jsonObject = getJSONObject(json);
            if (jsonObject instanceof JSONObject) {
                jsonString = NBSJSONObjectInstrumentation.toString(jsonObject);
            } else {
                jsonString = jsonObject.toString();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return jsonString;
    }

    /**
     * Only HashMap and ArrayList values are converted; other values are handed to put as they are,
     * and a null value leaves its key out.
     */
    private JSONObject getJSONObject(HashMap<String, Object> json) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        Iterator<Entry<String, Object>> iterator = json.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            if (value instanceof HashMap) {
                value = getJSONObject((HashMap<String, Object>) value);
            } else if (value instanceof ArrayList) {
                value = getJSONArray((ArrayList<Object>) value);
            }
            jsonObject.put(entry.getKey(), value);
        }
        return jsonObject;
    }

    /**
     * Nested HashMaps and ArrayLists are converted recursively; other elements are appended as
     * they are.
     */
    private JSONArray getJSONArray(ArrayList<Object> list) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        Iterator<Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            if (value instanceof HashMap) {
                value = getJSONObject((HashMap<String, Object>) value);
            } else if (value instanceof ArrayList) {
                value = getJSONArray((ArrayList<Object>) value);
            }
            jsonArray.put(value);
        }
        return jsonArray;
    }

    /**
     * Parses the text into a map tree, then prints it indented by tabs. Unparsable text gives an
     * empty map, which prints as "{\n\n}"; an error while printing gives "".
     */
    public String format(String jsonString) {
        String jsonFormatString = "";
        try {
            HashMap<String, Object> json = fromJson(jsonString);
            jsonFormatString = format("", json);
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return jsonFormatString;
    }

    /**
     * Keys are printed in the map's iteration order, strings are wrapped in quotes without
     * escaping, and other values use their toString. For example, a map with "a" set to 1 prints
     * as "{\n\t\"a\":1\n}".
     */
    private String format(String indent, HashMap<String, Object> json) {
        StringBuffer absolutList = new StringBuffer();
        absolutList.append("{\n");
        String innerIndent = indent + "\t";
        int i = 0;
        Iterator<Entry<String, Object>> iterator = json.entrySet().iterator();
        while (iterator.hasNext()) {
            // A comma and newline go before every entry but the first, so the last entry has no
            // trailing comma.
            if (i > 0) {
                absolutList.append(",\n");
            }
            Entry<String, Object> entry = iterator.next();
            absolutList.append(innerIndent).append('"').append(entry.getKey()).append("\":");
            Object value = entry.getValue();
            if (value instanceof HashMap) {
                absolutList.append(format(innerIndent, (HashMap<String, Object>) value));
            } else if (value instanceof ArrayList) {
                absolutList.append(format(innerIndent, (ArrayList<Object>) value));
            } else if (value instanceof String) {
                absolutList.append('"').append(value).append('"');
            } else {
                absolutList.append(value);
            }
            i++;
        }
        absolutList.append('\n').append(indent).append('}');
        return absolutList.toString();
    }

    /**
     * Prints like the map version: each element goes on its own line one tab deeper, and a JSON
     * null element prints as null.
     */
    private String format(String indent, ArrayList<Object> json) {
        StringBuffer absolutList = new StringBuffer();
        absolutList.append("[\n");
        String innerIndent = indent + "\t";
        int i = 0;
        Iterator<Object> iterator = json.iterator();
        while (iterator.hasNext()) {
            if (i > 0) {
                absolutList.append(",\n");
            }
            absolutList.append(innerIndent);
            Object value = iterator.next();
            if (value instanceof HashMap) {
                absolutList.append(format(innerIndent, (HashMap<String, Object>) value));
            } else if (value instanceof ArrayList) {
                absolutList.append(format(innerIndent, (ArrayList<Object>) value));
            } else if (value instanceof String) {
                absolutList.append('"').append(value).append('"');
            } else {
                absolutList.append(value);
            }
            i++;
        }
        absolutList.append('\n').append(indent).append(']');
        return absolutList.toString();
    }

}
