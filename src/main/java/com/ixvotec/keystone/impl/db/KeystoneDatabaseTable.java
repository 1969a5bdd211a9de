/*
 * Gives KeystoneDatabase one table's create SQL and its per-version upgrade SQL.
 */
package com.ixvotec.keystone.impl.db;

import java.util.List;

public interface KeystoneDatabaseTable {
	public List<String> getCreateStatements();
	public List<String> getUpdateStatements(int oldVersion, int newVersion);
}
