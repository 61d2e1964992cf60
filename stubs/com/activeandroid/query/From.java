// Stand-in for ActiveAndroid's com.activeandroid.query.From (the ORM is not on Maven Central):
// builds the SQL of a Select or Delete and runs it; limit and offset go in as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
	private final Class<? extends Model> type;
	private final boolean delete;
	private String orderBy;
	private Integer limit;
	private Integer offset;

	From(Class<? extends Model> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	public From orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		this.limit = limit;
		return this;
	}

	public From offset(int offset) {
		this.offset = offset;
		return this;
	}

	/**
	 * Select: the rows in order. Delete: removes every row of the table and returns null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		SQLiteDatabase db = TableInfo.database();
		if (delete) {
			db.delete(TableInfo.table(type), null, null);
			return null;
		}
		List<String> args = new ArrayList<String>();
		Cursor cursor = db.rawQuery(selectSql(limit, args), args.toArray(new String[args.size()]));
		try {
			List<T> rows = new ArrayList<T>();
			while (cursor.moveToNext()) {
				rows.add((T) TableInfo.read(type, cursor));
			}
			return rows;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The first row of the query, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Model> T executeSingle() {
		List<String> args = new ArrayList<String>();
		Cursor cursor = TableInfo.database().rawQuery(selectSql(1, args), args.toArray(new String[args.size()]));
		try {
			return cursor.moveToFirst() ? (T) TableInfo.read(type, cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public boolean exists() {
		List<String> args = new ArrayList<String>();
		Cursor cursor = TableInfo.database().rawQuery("SELECT EXISTS(" + selectSql(limit, args) + ")",
				args.toArray(new String[args.size()]));
		try {
			return cursor.moveToFirst() && cursor.getInt(0) != 0;
		} finally {
			cursor.close();
		}
	}

	private String selectSql(Integer limit, List<String> args) {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(TableInfo.table(type));
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit != null || offset != null) {
			sql.append(" LIMIT ? OFFSET ?");
			args.add(String.valueOf(limit != null ? limit : -1));
			args.add(String.valueOf(offset != null ? offset : 0));
		}
		return sql.toString();
	}
}
