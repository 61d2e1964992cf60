// Stand-in for ActiveAndroid's com.activeandroid.query.Delete (the ORM is not on Maven Central).
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query whose execute() deletes the rows.
 */
public final class Delete {
	public From from(Class<? extends Model> table) {
		return new From(table, true);
	}
}
