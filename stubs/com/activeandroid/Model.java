// Stand-in for ActiveAndroid's com.activeandroid.Model (the ORM is not on Maven Central):
// a row of the table named by the subclass's @Table, one column per @Column field.
package com.activeandroid;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
	/**
	 * Row id, null until the model is first saved.
	 */
	Long id;

	/**
	 * Writes the row: a new row the first time, the same row (by id) after that.
	 */
	public final Long save() {
		TableInfo info = TableInfo.of(getClass());
		try {
			ContentValues values = info.toValues(this);
			if (id != null) {
				values.put(TableInfo.quote(TableInfo.ID), id);
			}
			long row = ActiveAndroid.getDatabase().insertWithOnConflict(TableInfo.quote(info.name), null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			if (row == -1) {
				throw new SQLException("Could not save into " + info.name);
			}
			id = row;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return id;
	}

	public final void delete() {
		if (id != null) {
			ActiveAndroid.getDatabase().delete(TableInfo.quote(TableInfo.of(getClass()).name),
					TableInfo.quote(TableInfo.ID) + "=?", new String[]{String.valueOf(id)});
		}
	}
}
