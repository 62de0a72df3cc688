/*
 * Stores downloaded formula rows in a local SQLite database through OrmLite. The start activity
 * calls GetFormulaData to see whether any row exists, and addFormulaData to save one parsed from
 * the server; both go through one lazily created DAO. The schema is built in onCreate and rebuilt,
 * with its data dropped, in onUpgrade when DATABASE_VERSION rises.
 */
package com.telmetra.taegutectab.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.telmetra.taegutectab.model.FormulaModel;

import java.sql.SQLException;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	
	/**
	 * Raising this makes onUpgrade drop and recreate the table, so the stored formula is lost and
	 * is downloaded again on the next start press.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "taegutek.db";
	private RuntimeExceptionDao<FormulaModel, String> formulauserRuntimeDao = null;
	private static final String TAG = "DataBaseHelper";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	//get formula daos
	public RuntimeExceptionDao<FormulaModel, String> formulauseDataDao() { 
		// Created on first use and reused afterwards; a RuntimeExceptionDao rethrows SQL errors as
		// unchecked exceptions, so the callers here catch none.
		if (formulauserRuntimeDao == null) { 
			formulauserRuntimeDao = getRuntimeExceptionDao(FormulaModel.class);
		}
		return formulauserRuntimeDao; 
	}  
	
	//add formula	
	public int addFormulaData(FormulaModel details){		
		RuntimeExceptionDao<FormulaModel, String> dao = formulauseDataDao();		
		// Returns the number of rows inserted; the start activity treats exactly 1 as success.
		return dao.create(details);		
	}
	
	//get all formulas
	public List<FormulaModel > GetFormulaData(){		
		RuntimeExceptionDao<FormulaModel, String> simpleDao = formulauseDataDao();		
		return simpleDao.queryForAll();		
	}
	
	//delete all formulas
	public void deleteFormula() {
		RuntimeExceptionDao<FormulaModel, String> dao = formulauseDataDao();		
		List<FormulaModel> list = dao.queryForAll();
		dao.delete(list);
		Log.v(TAG,"formula delted from table");
	}
	
	//create formula table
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
            TableUtils.dropTable(connectionSource, FormulaModel.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(DBHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
	}


}
