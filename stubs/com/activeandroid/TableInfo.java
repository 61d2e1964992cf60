// Part of the stand-in for ActiveAndroid (com.activeandroid; the ORM is not on Maven Central):
// how a Model subclass maps to its table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table name and @Column fields of one model class. Each row also has the key column "Id".
 */
public final class TableInfo {
	static final String ID = "Id";
	private static final Map<Class<?>, TableInfo> cache = new HashMap<Class<?>, TableInfo>();

	final String name;
	final List<Field> fields = new ArrayList<Field>();
	final List<String> columns = new ArrayList<String>();

	/**
	 * The open database, for the query classes.
	 */
	public static android.database.sqlite.SQLiteDatabase database() {
		return ActiveAndroid.getDatabase();
	}

	/**
	 * The quoted table name of a model class, for the query classes.
	 */
	public static String table(Class<? extends Model> type) {
		return quote(of(type).name);
	}

	/**
	 * The model held by the cursor's current row, for the query classes.
	 */
	public static <T extends Model> T read(Class<T> type, Cursor cursor) {
		try {
			return of(type).fromCursor(type, cursor);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static synchronized TableInfo of(Class<?> type) {
		TableInfo info = cache.get(type);
		if (info == null) {
			info = new TableInfo(type);
			cache.put(type, info);
		}
		return info;
	}

	private TableInfo(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		name = table != null ? table.name() : type.getSimpleName();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column != null) {
					sqlType(field.getType()); // fails early on a type that cannot be stored
					field.setAccessible(true);
					fields.add(field);
					columns.add(column.name().length() > 0 ? column.name() : field.getName());
				}
			}
		}
	}

	String createSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
				.append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < fields.size(); i++) {
			sql.append(", ").append(quote(columns.get(i))).append(' ').append(sqlType(fields.get(i).getType()));
		}
		return sql.append(')').toString();
	}

	static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == long.class || t == Long.class || t == int.class || t == Integer.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		throw new IllegalArgumentException("Column type not supported: " + t.getName());
	}

	ContentValues toValues(Model model) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (int i = 0; i < fields.size(); i++) {
			String column = quote(columns.get(i));
			Object v = fields.get(i).get(model);
			if (v == null) {
				values.putNull(column);
			} else if (v instanceof String) {
				values.put(column, (String) v);
			} else if (v instanceof Boolean) {
				values.put(column, (Boolean) v ? 1 : 0);
			} else if (v instanceof Double || v instanceof Float) {
				values.put(column, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				values.put(column, ((Number) v).longValue());
			} else {
				values.put(column, (byte[]) v);
			}
		}
		return values;
	}

	<T extends Model> T fromCursor(Class<T> type, Cursor cursor) throws Exception {
		java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		T model = constructor.newInstance();
		model.id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
		for (int i = 0; i < fields.size(); i++) {
			int index = cursor.getColumnIndex(columns.get(i));
			if (index < 0) {
				continue;
			}
			Field field = fields.get(i);
			Class<?> t = field.getType();
			if (cursor.isNull(index)) {
				if (!t.isPrimitive()) {
					field.set(model, null);
				}
			} else if (t == String.class) {
				field.set(model, cursor.getString(index));
			} else if (t == long.class || t == Long.class) {
				field.set(model, cursor.getLong(index));
			} else if (t == int.class || t == Integer.class) {
				field.set(model, cursor.getInt(index));
			} else if (t == short.class || t == Short.class) {
				field.set(model, cursor.getShort(index));
			} else if (t == byte.class || t == Byte.class) {
				field.set(model, (byte) cursor.getInt(index));
			} else if (t == boolean.class || t == Boolean.class) {
				field.set(model, cursor.getInt(index) != 0);
			} else if (t == double.class || t == Double.class) {
				field.set(model, cursor.getDouble(index));
			} else if (t == float.class || t == Float.class) {
				field.set(model, cursor.getFloat(index));
			} else {
				field.set(model, cursor.getBlob(index));
			}
		}
		return model;
	}
}
