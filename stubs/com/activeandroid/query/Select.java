// Stand-in for ActiveAndroid's com.activeandroid.query.Select (the ORM is not on Maven Central).
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query that reads whole rows.
 */
public final class Select {
	public From from(Class<? extends Model> table) {
		return new From(table, false);
	}
}
