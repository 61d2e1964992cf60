// Stand-in for ActiveAndroid's com.activeandroid.Configuration (the ORM is not on Maven Central).
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Database name, version and the model classes whose tables the database holds.
 */
public class Configuration {
	final Context context;
	final String databaseName;
	final int databaseVersion;
	final List<Class<? extends Model>> modelClasses;

	private Configuration(Builder builder) {
		this.context = builder.context;
		this.databaseName = builder.databaseName;
		this.databaseVersion = builder.databaseVersion;
		this.modelClasses = new ArrayList<Class<? extends Model>>(builder.modelClasses);
	}

	public static class Builder {
		private final Context context;
		private String databaseName = "Application.db";
		private int databaseVersion = 1;
		private final List<Class<? extends Model>> modelClasses = new ArrayList<Class<? extends Model>>();

		public Builder(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Builder setDatabaseName(String databaseName) {
			this.databaseName = databaseName;
			return this;
		}

		public Builder setDatabaseVersion(int databaseVersion) {
			this.databaseVersion = databaseVersion;
			return this;
		}

		public Builder addModelClass(Class<? extends Model> modelClass) {
			modelClasses.add(modelClass);
			return this;
		}

		public Configuration create() {
			return new Configuration(this);
		}
	}
}
