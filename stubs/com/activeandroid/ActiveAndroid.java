// Stand-in for ActiveAndroid's com.activeandroid.ActiveAndroid (the ORM is not on Maven Central):
// opens the app's SQLite database with a table for each configured model class.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
	private static SQLiteOpenHelper helper;

	private ActiveAndroid() {
	}

	public static synchronized void initialize(final Configuration configuration) {
		if (helper != null) {
			helper.close();
		}
		helper = new SQLiteOpenHelper(configuration.context, configuration.databaseName, null,
				configuration.databaseVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				createTables(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				createTables(db);
			}

			private void createTables(SQLiteDatabase db) {
				for (Class<? extends Model> type : configuration.modelClasses) {
					db.execSQL(TableInfo.of(type).createSql());
				}
			}
		};
		helper.getWritableDatabase();
	}

	static synchronized SQLiteDatabase getDatabase() {
		if (helper == null) {
			throw new IllegalStateException("ActiveAndroid.initialize has not been called");
		}
		return helper.getWritableDatabase();
	}
}
