/*
 * Converts between JSON text and plain Java collections. fromJson parses text into nested HashMap
 * and ArrayList values. fromHashMap turns such maps back into JSON text. format pretty-prints text
 * by first parsing it with fromJson and then walking the resulting maps and lists. The private
 * overloads recurse, so each nested JSONObject becomes a HashMap and each JSONArray an ArrayList;
 * the reverse path treats only those two concrete classes as containers. fromJson is static, while
 * fromHashMap and format need an instance, and all three log failures and return an empty map or
 * empty string instead of throwing.
 */
package com.pingan.anydoor.sdk.common.utils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingan.anydoor.library.hflog.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 工具类
 */
@NBSInstrumented
public class JsonUtils {

	private static final String TAG = "JsonUtils";

	/**
	 * A null or unparsable string ends up in the catch and yields an empty map, so callers cannot
	 * tell bad input from an empty object.
	 */
	public static HashMap<String, Object> fromJson(String json) {
		try {
			// A top-level array cannot be parsed as an object, so it is wrapped: "[1,2]" becomes
			// {"fakelist":[1,2]}, and the returned map holds one key, fakelist, whose value is the
			// list [1, 2].
			if (json.startsWith("[") && json.endsWith("]")) { // 数组 hack
				json = "{\"fakelist\":" + json + "}";
			}
			return fromJson(NBSJSONObjectInstrumentation.init(json));
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
		return new HashMap<String, Object>();
	}

	private static HashMap<String, Object> fromJson(JSONObject json) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			Object value = json.opt(key);
			// Keys whose value is JSON null are dropped from the map rather than stored as null,
			// so {"a":null,"b":1} yields a map holding only b.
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

	private static ArrayList<Object> fromJson(JSONArray json) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		final int length = json.length();
		for (int i = 0; i < length; i++) {
			// Unlike the object case, array elements are not checked for JSON null, so a null
			// element stays in the list as JSONObject.NULL.
			Object value = json.opt(i);
			if (value instanceof JSONObject) {
				value = fromJson((JSONObject) value);
			} else if (value instanceof JSONArray) {
				value = fromJson((JSONArray) value);
			}
			list.add(value);
		}
		return list;
	}

	public String fromHashMap(HashMap<String, Object> map) {
		try {
			Object object = getJSONObject(map);
			if (object instanceof JSONObject) {
				return NBSJSONObjectInstrumentation.toString((JSONObject) object);
			} else {
				return object.toString();
			}
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
		return "";
	}

	private JSONObject getJSONObject(HashMap<String, Object> map) throws JSONException {
		JSONObject json = new JSONObject();
		Set<Entry<String, Object>> set = map.entrySet();
		Object value = null;
		for (Entry<String, Object> entry : set) {
			value = entry.getValue();
			// Only HashMap and ArrayList values are converted recursively; any other Map or List
			// class is handed to put as it is. A null value makes put remove the key, so null
			// entries do not appear in the output.
			if (value instanceof HashMap) {
				value = getJSONObject((HashMap<String, Object>) value);
			} else if (value instanceof ArrayList) {
				value = getJSONArray((ArrayList<Object>) value);
			}
			json.put(entry.getKey(), value);
		}
		return json;
	}

	private JSONArray getJSONArray(ArrayList<Object> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (Object element : list) {
			if (element instanceof HashMap) {
				element = getJSONObject((HashMap<String, Object>) element);
			} else if (element instanceof ArrayList) {
				element = getJSONArray((ArrayList<Object>) element);
			}
			array.put(element);
		}
		return array;
	}

	public String format(String json) {
		try {
			HashMap<String, Object> map = fromJson(json);
			return format("", map);
		} catch (Exception e) {
			Logger.e(TAG, e.toString());
		}
		return "";
	}

	/**
	 * Output puts one entry per line, each indented one tab deeper than tab: {"a":1} comes out as
	 * {, then a tab plus "a":1, then } on three lines. Key order follows HashMap iteration, not
	 * the input text, and string values are wrapped in quotes without escaping.
	 */
	private String format(final String tab, HashMap<String, Object> map) {
		StringBuilder text = new StringBuilder();
		text.append("{\n");
		Object value = null;
		String _tab = tab + "\t";
		Set<Entry<String, Object>> set = map.entrySet();
		int count = 0;
		for (Entry<String, Object> entry : set) {
			// count is only used to put a comma before every entry but the first.
			if (count++ > 0) {
				text.append(",\n");
			}
			text.append(_tab).append('"').append(entry.getKey()).append("\":");
			value = entry.getValue();
			if (value instanceof HashMap) {
				text.append(format(_tab, (HashMap<String, Object>) value));
			} else if (value instanceof ArrayList) {
				text.append(format(_tab, (ArrayList<Object>) value));
			} else if (value instanceof String) {
				text.append('"').append(value).append('"');
			} else {
				text.append(value);
			}
		}
		text.append('\n').append(tab).append('}');
		return text.toString();
	}

	private String format(final String tab, ArrayList<Object> list) {
		StringBuilder text = new StringBuilder();
		text.append("[\n");
		Object value = null;
		String _tab = tab + "\t";
		int count = 0;
		for (Object element : list) {
			if (count++ > 0) {
				text.append(",\n");
			}
			text.append(_tab);
			value = element;
			if (value instanceof HashMap) {
				text.append(format(_tab, (HashMap<String, Object>) value));
			} else if (value instanceof ArrayList) {
				text.append(format(_tab, (ArrayList<Object>) value));
			} else if (value instanceof String) {
				text.append('"').append(value).append('"');
			} else {
				text.append(value);
			}
		}
		text.append('\n').append(tab).append(']');
		return text.toString();
	}

}
