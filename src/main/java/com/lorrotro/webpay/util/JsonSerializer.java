/*
 * Turns an object graph into JSON text with org.json's JSONStringer by recursion. writeValue
 * writes null and scalars directly and sends arrays, collections and maps to their own writers. It
 * handles any other object by a reflective pass over its declared fields, calling a matching
 * public no-argument getter for each one. Every nested value goes back through writeValue, and
 * most errors are printed and swallowed rather than thrown to the caller of toJson.
 */
package com.lorrotro.webpay.util;

import cn.pelderix.meetoftuhao.StringHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class JsonSerializer {

	/**
	 * Pattern for SimpleDateFormat, applied with Locale.US to fields whose type's simple name
	 * equals a looked-up name.
	 */
	private static String dateFormat = StringHelper.lookup("");

	public static String toJson(final Object o) {
		final JSONStringer stringer = new JSONStringer();
		writeValue(stringer, o);
		return stringer.toString();
	}

	private static void writeValue(final JSONStringer stringer, final Object o) {
		// A Java null is written as JSON null and nothing more is emitted for it.
		final boolean isnull = (o instanceof JSONObject) ? JSONObject.NULL.equals(o) : (o == null);
		if (isnull) {
			try {
				stringer.value(null);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			return;
		}

		final Class<?> type = o.getClass();
		// Boolean, any Number subclass, String and Character count as scalars; they fall through
		// to stringer.value in the final branch.
		final boolean onlyValue = (type == null
				|| (type != null && (boolean.class.isAssignableFrom(type) || Boolean.class.isAssignableFrom(type)))
				|| (type != null && (byte.class.isAssignableFrom(type)
						|| short.class.isAssignableFrom(type)
						|| int.class.isAssignableFrom(type)
						|| long.class.isAssignableFrom(type)
						|| float.class.isAssignableFrom(type) || double.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type)))
				|| (type != null && (String.class.isAssignableFrom(type)
				|| char.class.isAssignableFrom(type) || Character.class.isAssignableFrom(type))));
		// Anything that is not a scalar, array, collection or map is written as an object built
		// from its fields.
		if (!onlyValue && !isArrayType(type) && !isCollectionType(type) && !isMapType(type)) {
			try {
				stringer.object();

				final Class<?> clazz = o.getClass();
				// getDeclaredMethods and getDeclaredFields cover only this class itself, so fields
				// and getters from superclasses are not written.
				final Method[] methods = clazz.getDeclaredMethods();

				for (final Field field : clazz.getDeclaredFields()) {
					try {
						final String fieldType = field.getType().getSimpleName();
						final String fieldname = field.getName();
						String getMethodName = StringHelper.lookup("");
						// The getter name is the looked-up prefix plus the field name with its
						// first letter upper-cased, e.g. a field "model" gives the prefix followed
						// by "Model".
						if (fieldname == null || "".equals(fieldname)) {
							getMethodName = null;
						} else {
							getMethodName = new StringBuilder(String.valueOf(getMethodName)).append(fieldname.substring(0, 1).toUpperCase()).append(fieldname.substring(1)).toString();
						}
						if (hasMethod(methods, getMethodName)) {
							// getMethod finds only public methods; a non-public getter throws here
							// and the empty catch below skips that field.
							final Method fieldGetMet = clazz.getMethod(getMethodName);
							Object obj = fieldGetMet.invoke(o);
							// A field whose type's simple name matches the looked-up name is cast
							// to Date and formatted with dateFormat before it is written.
							if (StringHelper.lookup("").equals(fieldType)) {
								obj = new SimpleDateFormat(dateFormat, Locale.US).format((Date) obj);
							}
							// The key is written only after the getter has returned, so a getter
							// that throws leaves no key without a value.
							stringer.key(field.getName());
							writeValue(stringer, obj);
						}
					} catch (final Exception e) {
					}
				}
				stringer.endObject();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} else if (isArrayType(type)) {
			writeArray(stringer, o);
		} else if (isCollectionType(type)) {
			writeCollection(stringer, (Collection<?>) o);
		} else if (isMapType(type)) {
			writeMap(stringer, (HashMap<?, ?>) o);
		} else {
			try {
				stringer.value(o);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collection type
	 */
	private static void writeCollection(final JSONStringer stringer, final Collection<?> values) {
		try {
			stringer.array();
			for (final Object value : values) {
				writeValue(stringer, value);
			}
			stringer.endArray();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * map type
	 */
	private static void writeMap(final JSONStringer stringer, final Map<?, ?> values) {
		try {
			stringer.object();
			final Set<?> entries = values.entrySet();
			for (Iterator<?> i = entries.iterator(); i.hasNext(); ) {
				final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) i.next();
				// Keys must be Strings; any other key type throws here and the catch below ends
				// the write of this map.
				stringer.key((String) entry.getKey());
				final Object v = entry.getValue();
				writeValue(stringer, v);
			}
			stringer.endObject();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * is array
	 */
	private static boolean isArrayType(final Class<?> type) {
		return type != null && type.isArray() ? true : false;
	}

	private static boolean hasMethod(final Method[] methods, final String method) {
		boolean hasMethod = false;
		final int length = methods.length;
		for (int i = 0; i < length; i++) {
			if (method.equals(methods[i].getName())) {
				hasMethod = true;
				break;
			}
		}
		return hasMethod;
	}

	/**
	 * 数组写入
	 */
	private static void writeArray(final JSONStringer stringer, final Object value) {
		try {
			stringer.array();
			// java.lang.reflect.Array reads primitive and object arrays alike, boxing primitive
			// elements so each goes through writeValue as a scalar.
			for (int i = 0, length = Array.getLength(value); i < length; i++) {
				final Object o = Array.get(value, i);
				writeValue(stringer, o);
			}
			stringer.endArray();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否collection
	 */
	private static boolean isCollectionType(final Class<?> type) {
		return type != null && Collection.class.isAssignableFrom(type) ? true : false;
	}

	/**
	 * 是否map
	 */
	private static boolean isMapType(final Class<?> type) {
		return type != null && Map.class.isAssignableFrom(type) ? true : false;
	}

}
