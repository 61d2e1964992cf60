// Stand-in for ActiveAndroid's com.activeandroid.Model (the ORM is not on Maven Central):
// a row of the table named by the subclass's @Table, one column per @Column field.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
	/**
	 * Row id, null until the model is first saved.
	 */
	Long id;

	/**
	 * Inserts the row the first time, updates it after that.
	 */
	public final Long save() {
		TableInfo info = TableInfo.of(getClass());
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		try {
			if (id == null) {
				id = db.insertOrThrow(TableInfo.quote(info.name), null, info.toValues(this));
			} else {
				db.update(TableInfo.quote(info.name), info.toValues(this), TableInfo.quote(TableInfo.ID) + "=?",
						new String[]{String.valueOf(id)});
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return id;
	}

	public final void delete() {
		if (id != null) {
			ActiveAndroid.getDatabase().delete(TableInfo.quote(TableInfo.of(getClass()).name),
					TableInfo.quote(TableInfo.ID) + "=?", new String[]{String.valueOf(id)});
			id = null;
		}
	}
}
