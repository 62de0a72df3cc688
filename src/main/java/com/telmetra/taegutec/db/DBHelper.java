/*
 * Owns the app's SQLite file through ORMLite and exposes the formula table through one cached DAO.
 * Each public data method goes through formulauseDataDao, which creates the DAO on its first call
 * and reuses it afterwards.
 */
package com.telmetra.taegutec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.telmetra.taegutec.model.FormulaModel;

import java.sql.SQLException;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "taegutek.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TAG = "DataBaseHelper";

	/**
	 * Stays null until the first data call; a RuntimeExceptionDao rethrows SQLExceptions as
	 * unchecked exceptions, so callers need no checked catch.
	 */
	private RuntimeExceptionDao<FormulaModel, String> formulauserRuntimeDao = null;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public RuntimeExceptionDao<FormulaModel, String> formulauseDataDao() {
		if (formulauserRuntimeDao == null) {
			formulauserRuntimeDao = getRuntimeExceptionDao(FormulaModel.class);
		}
		return formulauserRuntimeDao;
	}
	
	public int addFormulaData(FormulaModel details) {
		RuntimeExceptionDao<FormulaModel, String> simpleDao = formulauseDataDao();
		// Returns the count of rows created, which MainActivity treats as success only when it
		// equals 1.
		return simpleDao.create(details);
	}
	
	public List<FormulaModel> GetFormulaData() {
		RuntimeExceptionDao<FormulaModel, String> simpleDao = formulauseDataDao();
		return simpleDao.queryForAll();
	}

	/**
	 * Removes all rows by querying them and deleting that list, so the next start-button press
	 * finds an empty table and downloads the formula again.
	 */
	public void deleteFormula() {
		RuntimeExceptionDao<FormulaModel, String> simpleDao = formulauseDataDao();
		List<FormulaModel> formula = simpleDao.queryForAll();
		simpleDao.delete(formula);
		Log.v(TAG, "Delete the data from table");
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, FormulaModel.class);
		} catch (SQLException e) {
			Log.e(DBHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Runs only when DATABASE_VERSION is raised above the stored version; the true flag
			// ignores errors such as a missing table, and the downloaded formula is lost until
			// fetched again.
			TableUtils.dropTable(connectionSource, FormulaModel.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DBHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
}
