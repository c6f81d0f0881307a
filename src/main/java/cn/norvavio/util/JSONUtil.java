/*
 * Converts between JSON and Java objects with Gson, and reads or writes that JSON in files through
 * FileUtils. Every Gson call in the class goes through getGson, whose instance only handles fields
 * marked @Expose. The file readers return null when the file is absent or anything fails, and the
 * writers swallow their errors, so a caller learns of a failed read only from a null result.
 * instanceFromJSONMapObject fills an object's public fields from an already parsed map, and
 * copyFromValue narrows Gson's Double numbers to the field's numeric type.
 */
package cn.norvavio.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import unnamed.FileUtils;

public class JSONUtil {
	private static Gson gson;

	private static Gson gsonNormal;

	/**
	 * Sets field on obj, either directly when the value's class fits the field type or after
	 * narrowing a Double. Any failure, including a null value, is swallowed and leaves the field
	 * as it was.
	 */
	public static void copyFromValue(Object obj, Object value, Field field) {
		try {
			if (field.getType().equals(value.getClass())
					|| field.getType().isAssignableFrom(value.getClass())) {
				field.set(obj, value);
			} else if (value.getClass().equals(Double.class)
					|| value.getClass().equals(double.class)) {
				Double x = (Double) value;

				// Example: the value 3.0 for an int field becomes 3 through intValue, and 2.9
				// becomes 2, because intValue truncates.
				if (field.getType().equals(Integer.class)
						|| field.getType().equals(int.class))
					value = x.intValue();
				else if (field.getType().equals(Float.class)
						|| field.getType().equals(float.class))
					value = x.floatValue();
				else if (field.getType().equals(Long.class)
						|| field.getType().equals(long.class))
					value = x.longValue();
				// For other field types, such as String, value is still a Double here, so set
				// throws and the catch absorbs it.
				field.set(obj, value);
			}
		} catch (Exception E) {
			// ignored
		}
	}

	public static Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.create();
		}
		return gson;
	}

	public static Gson getGsonNormal() {
		if (gsonNormal == null) {
			gsonNormal = new GsonBuilder().create();
		}
		return gsonNormal;
	}

	public static <T> T instance(String json, Class<T> classType) {
		return getGson().fromJson(json, classType);
	}

	// Collections go by Collection<Object>: Gson refuses a type token holding the type variable T,
	// which is erased at run time anyway.
	@SuppressWarnings("unchecked")
	private static <T> Collection<T> instanceCollection(String json) {
		// Gson builds the elements in its generic forms (maps for objects, lists, strings, Doubles
		// for numbers), so they are not checked to be T.
		return (Collection<T>) getGson().fromJson(json,
				new TypeToken<Collection<Object>>() {
				}.getType());
	}

	@SuppressWarnings("rawtypes")
	public static <T> T instanceFromJSONMapObject(
			Map<String, Object> jsonMapObject, Class<T> classType) {
		T object = null;
		try {
			// Needs an accessible no-argument constructor; if construction fails, null is
			// returned.
			object = classType.newInstance();
			// getFields returns only public fields, inherited ones included, so private fields are
			// never filled.
			Field[] fields = classType.getFields();
			Set<String> keys = jsonMapObject.keySet();
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				if (keys.contains(f.getName())) {
					if (!f.isAccessible()) {
						f.setAccessible(true);
					}
					// Map keys with no matching public field are ignored. Example: the map
					// {"count": 3.0} sets an int field count to 3.
					copyFromValue(object, jsonMapObject.get(f.getName()), f);
				}
			}
		} catch (Exception E) {
			// ignored
		}
		return object;
	}

	public static <T> Collection<T> readCollection(String filePath) {
		Collection<T> object = null;
		try {
			File file = new File(filePath);
			// A missing file, a failed read or a failed parse all give null.
			if (file.exists()) {
				String s = FileUtils.readString(filePath);
				object = JSONUtil.instanceCollection(s);
			}
		} catch (Exception E) {
			// ignored
		}
		return object;
	}

	@SuppressWarnings("unchecked")
	public static <T> Collection<T> readCollection(String filePath,
			Collection<T> c) {
		Collection<T> object = null;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				String s = FileUtils.readString(filePath);
				object = (Collection<T>) getGson().fromJson(s,
						new TypeToken<Collection<Object>>() {
						}.getType());
			}
		} catch (Exception E) {
			// ignored
		}
		return object;
	}

	/**
	 * Returns null on a missing file or a failed parse; the result is typed Object, so callers
	 * cast it.
	 */
	public static <T> Object readObject(String filePath, Class<T> classType) {
		Object object = null;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				String s = FileUtils.readString(filePath);
				object = JSONUtil.instance(s, classType);
			}
		} catch (Exception E) {
			// ignored
		}
		return object;
	}

	public static <T> String toJSONString(T object) {
		return getGson().toJson(object);
	}

	/**
	 * Creates the file first when it is missing; an IOException is printed, not passed on.
	 */
	public static void writeFile(String json, String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				FileUtils.writeString(filePath, json);
			} else {
				FileUtils.createFile(filePath);
				FileUtils.writeString(filePath, json);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static <T> void writeObject(T object, String filePath) {
		try {
			String jsonStr = getGson().toJson(object);
			writeFile(jsonStr, filePath);
		} catch (Exception E) {
			// ignored
		}
	}

	/** Callers handle a failed write as an IOException; writeFile prints the failures it meets. */
	public static <T> void writeObjectArray(T[] objects, String filePath) throws IOException {
		try {
			String jsonArray = getGson().toJson(objects);
			writeFile(jsonArray, filePath);
		} catch (Exception E) {
			// ignored
		}
	}

	public static <T> void writeObjectCollection(Collection<T> collection,
			String filePath) {
		try {
			// Written as Collection<Object>, so each element is written by its run-time class.
			String jsonCollection = getGson().toJson(collection,
					new TypeToken<Collection<Object>>() {
					}.getType());
			writeFile(jsonCollection, filePath);
		} catch (Exception E) {
			// ignored
		}
	}

}
