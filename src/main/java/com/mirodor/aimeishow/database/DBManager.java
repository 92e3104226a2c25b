/*
 * Keeps downloaded hair packages, their hairs and a design history in a SQLite database whose
 * schema comes from SQL scripts in the app assets. A single lazily created instance serves all
 * callers. Each public method opens the database, runs its queries, copies rows into the caller's
 * beans or lists and closes the database again. Every write goes through doQuery, which opens its
 * own writable handle per statement. onCreate and onUpgrade both replay the numbered asset scripts
 * from the old version up to DB_VERSION.
 */
package com.mirodor.aimeishow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mirodor.aimeishow.bean.HairBean;
import com.mirodor.aimeishow.bean.HairPkgBean;
import com.mirodor.aimeishow.bean.HistoryBean;
import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.utils.Util;

import java.io.InputStream;
import java.util.List;

public class DBManager extends SQLiteOpenHelper {
	private static final String DBNAME="mydata.db";
	/**
	 * Created on first getThis with the application context, so the helper never holds an
	 * activity.
	 */
	private static DBManager instance=null;

	/**
	 * Raising this makes onUpgrade replay the new asset scripts, e.g. moving from 4 to 5 runs only
	 * sqls/update5.sql.
	 */
	private static final int DB_VERSION = 4;


	private DBManager(Context context){
		super(context, DBNAME, null, DB_VERSION);
	}

	public static DBManager getThis(){
		if(instance==null){
			instance = new DBManager(MyApplication.getThis());
		}
		return instance;
	}

	/**
	 * Opening a handle once forces onCreate or onUpgrade to run now instead of during the first
	 * real query.
	 */
	public void init(){
		SQLiteDatabase db = this.getReadableDatabase();
		db.close();
	}

	/**
	 * Each hair row is written with the package ID before the package row itself; getDownedHairs
	 * only returns hairs whose pkgID appears in HairPkgDowned, so a package's hairs show up only
	 * once its row exists.
	 */
	public void insertHairPkgAndHairs(HairPkgBean hairPkg, List<HairBean> listHairs){
		int len = listHairs.size();
		long pkgId = hairPkg.getID();

		for(int i=0;i<len;i++){
			this.insertHair(listHairs.get(i), pkgId);
		}
		insertHairPkg(hairPkg);
	}

	/**
	 * Appends to the caller's list, highest ID first, without clearing it; an empty table leaves
	 * the list unchanged.
	 */
	public void getDownedHairPkgs(List<HairPkgBean> listHairPkgs){
		SQLiteDatabase db = this.getReadableDatabase();


		String str = "select * from " + T_HairPkgDowned.tableName + " ORDER BY ID desc";
		Cursor c = db.rawQuery(str, null);
		// The do-while reads the current row before moving, so the count check keeps an empty
		// cursor from being read.
		if(c.getCount()>0){
			c.moveToFirst();

			do{
				HairPkgBean hairPkg = new HairPkgBean();
				hairPkg.setID(c.getLong(c.getColumnIndex(T_HairPkgDowned.ID)));
				hairPkg.setUpdateThumb(c.getString(c.getColumnIndex(T_HairPkgDowned.thumb)));
				hairPkg.setUpdateName(c.getString(c.getColumnIndex(T_HairPkgDowned.desc)));

				listHairPkgs.add(hairPkg);

			} while(c.moveToNext());
		}
		c.close();
		db.close();
	}

	/**
	 * Splits hairs of downloaded packages into four lists by cid 1 to 4, in parameter order; the
	 * lists are appended to, not cleared.
	 */
	public void getDownedHairs(List<HairBean> listHairs_long, List<HairBean> listHairs_middle, List<HairBean> listHairs_short, List<HairBean> listHairs_man){
		SQLiteDatabase db = this.getReadableDatabase();
		String str = "select * from " + T_Hair.tableName +
				" where " + T_Hair.pkgID + " in (select " + T_HairPkgDowned.ID + " from " + T_HairPkgDowned.tableName + ") and cid=1;";
		Cursor c = db.rawQuery(str, null);
		str = "select * from " + T_Hair.tableName + " where " + T_Hair.pkgID + " in (select " + T_HairPkgDowned.ID + " from " + T_HairPkgDowned.tableName + ") and cid=2;";
		Cursor c1 = db.rawQuery(str, null);
		str = "select * from " + T_Hair.tableName + " where " + T_Hair.pkgID + " in (select " + T_HairPkgDowned.ID + " from " + T_HairPkgDowned.tableName + ") and cid=3;";
		Cursor c2 = db.rawQuery(str, null);
		str = "select * from " + T_Hair.tableName + " where " + T_Hair.pkgID + " in (select " + T_HairPkgDowned.ID + " from " + T_HairPkgDowned.tableName + ") and cid=4;";
		Cursor c3 = db.rawQuery(str, null);

		getHairsByCursor(c,listHairs_long);
		getHairsByCursor(c1,listHairs_middle);
		getHairsByCursor(c2,listHairs_short);
		getHairsByCursor(c3,listHairs_man);

		c.close();
		c1.close();
		c2.close();
		c3.close();

		db.close();
	}

	//读取某发型包的发型
	public void getHairsOfAPkg(List<HairBean> listHairs_long, List<HairBean> listHairs_middle, List<HairBean> listHairs_short, List<HairBean> listHairs_man, long pkgId){
		// Same four-way cid split as getDownedHairs, but pkgID is matched directly, so the package
		// row need not exist.
		SQLiteDatabase db = this.getReadableDatabase();
		String str = "select * from " + T_Hair.tableName +
				" where " + T_Hair.pkgID + "=" + pkgId + " and cid=1;";
		Cursor c = db.rawQuery(str, null);
		str = "select * from " + T_Hair.tableName + " where " + T_Hair.pkgID + "=" + pkgId + " and cid=2;";
		Cursor c1 = db.rawQuery(str, null);
		str = "select * from " + T_Hair.tableName + " where " + T_Hair.pkgID + "=" + pkgId + " and cid=3;";
		Cursor c2 = db.rawQuery(str, null);
		str = "select * from " + T_Hair.tableName + " where " + T_Hair.pkgID + "=" + pkgId + " and cid=4;";
		Cursor c3 = db.rawQuery(str, null);

		getHairsByCursor(c,listHairs_long);
		getHairsByCursor(c1,listHairs_middle);
		getHairsByCursor(c2,listHairs_short);
		getHairsByCursor(c3,listHairs_man);

		c.close();
		c1.close();
		c2.close();
		c3.close();

		db.close();
	}

	/**
	 * Assumes a non-null cursor positioned anywhere; pkgID is not copied into the bean.
	 */
	private void getHairsByCursor(Cursor c, List<HairBean> listHairs){
		if(c.getCount()>0){
			c.moveToFirst();

			do{
				HairBean hair = new HairBean();
				hair.setID(c.getLong(c.getColumnIndex(T_Hair.ID)));
				hair.setHair(c.getString(c.getColumnIndex(T_Hair.hair)));
				hair.setDemo(c.getString(c.getColumnIndex(T_Hair.demo)));

				hair.setDis2Eyes(c.getFloat(c.getColumnIndex(T_Hair.dis2Eyes)));
				hair.setDisLeft(c.getFloat(c.getColumnIndex(T_Hair.disLeft)));
				hair.setDisTop(c.getFloat(c.getColumnIndex(T_Hair.disTop)));
				hair.setCid(c.getInt(c.getColumnIndex(T_Hair.cid)));

				listHairs.add(hair);

			} while(c.moveToNext());
		}
	}

	//增加一条历史记录
	public HistoryBean addHistory(String path){
		// The new ID is the largest stored ID plus one: with IDs 3 and 7 it is 8, and on an empty
		// table max returns NULL, which getInt reads as 0, giving 1.
		String str = "select max(ID) from HDesignHistory;";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(str, null);
		int newId = 1;
		if(c.getCount()>0){
			c.moveToFirst();

			newId = c.getInt(0)+1;
		} else {
			newId = 1;
		}
		c.close();
		db.close();

		// The time is written as a quoted literal; getHistories reads it back with getLong and
		// sorts on it.
		long time = System.currentTimeMillis();
		str = "insert into HDesignHistory (ID,path,time) values(" + newId + ",?,'" + time + "');";
		doQuery(str, path);

		HistoryBean his = new HistoryBean();
		his.setId(newId);
		his.setPath(path);
		his.setTime(time);
		return his;
	}

	//删除一条历史记录
	public void delHistory(long hisId){
		String str="DELETE from HDesignHistory where ID="+hisId+";";
		doQuery(str);
	}

	//更新一条历史记录的时间
	public void updateHistoryTime(long hisId){
		String str="update HDesignHistory set time="+System.currentTimeMillis()+" where ID="+hisId+";";
		doQuery(str);
	}

	//获取历史记录
	public void getHistories(List<HistoryBean> listHistories){

		SQLiteDatabase db = this.getReadableDatabase();
		// Newest time first, so updateHistoryTime moves an entry to the top of the list.
		String str="select * from HDesignHistory order by time desc;";
		Cursor c=db.rawQuery(str, null);
		if(c.getCount()>0){
			c.moveToFirst();

			do{
				HistoryBean his = new HistoryBean();
				his.setId(c.getInt(c.getColumnIndex(T_HDesignHistory.ID)));
				his.setPath(c.getString(c.getColumnIndex(T_HDesignHistory.path)));
				his.setTime(c.getLong(c.getColumnIndex(T_HDesignHistory.time)));

				listHistories.add(his);
			} while(c.moveToNext());
		}
		c.close();
		db.close();
	}
	private void insertHairPkg(HairPkgBean hairPkg){

		// Values are positional, in the order ID, thumb, name, so they depend on the table's
		// column order from the scripts.
		String str = "insert into " + T_HairPkgDowned.tableName + " values(" +
				hairPkg.getID() + ",?,?);";
		doQuery(str, hairPkg.getUpdateThumb(), hairPkg.getUpdateName());
	}

	private void insertHair(HairBean hair, long pkgId){
		// Positional values in the order ID, hair, dis2Eyes, disLeft, disTop, cid, pkgID, demo;
		// numbers are concatenated and the two text fields are bound.
		String str = "insert into " + T_Hair.tableName + " values(" +
				hair.getID() + ",?," +
				hair.getDis2Eyes() + "," +
				hair.getDisLeft() + "," +
				hair.getDisTop() + "," +
				hair.getCid() + "," +
				pkgId + ",?);";
		doQuery(str, hair.getHair(), hair.getDemo());
	}

	// text values are passed as bind arguments so quotes in them don't break the statement
	private void doQuery(String stat, Object... bindArgs){
		SQLiteDatabase db = getWritableDatabase();
		try {
			Log.e("info", "sql>>" + stat);
			db.execSQL(stat, bindArgs);
		} catch(Exception ex){
			ex.printStackTrace();
		}
		db.close();
	}

	/**
	 * Table and column names shared by the queries above and by getColumnIndex lookups.
	 */
	public static class T_HairPkgDowned {
		public static final String tableName = "HairPkgDowned";
		public static final String ID = "ID";
		public static final String thumb = "thumb";
		public static final String desc = "desc";
	}

	public static class T_Hair {
		public static final String tableName = "Hair";
		public static final String ID = "ID";
		public static final String hair = "hair";
		public static final String demo = "demo";
		public static final String dis2Eyes = "dis2Eyes";
		public static final String disLeft = "disLeft";
		public static final String disTop = "disTop";
		public static final String cid = "cid";

		public static final String pkgID = "pkgID";

	}

	public static class T_HDesignHistory {
		public static final String tableName = "HDesignHistory";

		public static final String ID = "ID";
		public static final String path = "path";
		public static final String time = "time";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh database counts as version 0, so every script from update1 to update4 runs.
		initDb(db, 0, DB_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		initDb(db, oldVersion, newVersion);
	}

	private void initDb(SQLiteDatabase db, int oldVersion, int newVersion){
		// With oldVersion 2 and newVersion 4 this runs update3.sql then update4.sql, in that
		// order.
		for(int i=oldVersion+1; i<=newVersion; ++i){
			execDBScript(db, "sqls/update"+i+".sql");
		}
	}

	private void execDBScript(SQLiteDatabase db, String assetName){
		InputStream is = null;
		try {
			is = MyApplication.getThis().getAssets().open(assetName);
			String cmd = Util.read(is);
			// Statements are split on every semicolon and each piece gets one appended back; blank
			// pieces are skipped, and one failing statement is logged while the rest still run.
			String[] createScript = cmd.split(";");
			for (int i = 0; i < createScript.length; i++) {
				String sqlStatement = createScript[i].trim();
				if (sqlStatement.length() > 0) {
					try {
						db.execSQL(sqlStatement + ";");
					} catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// A missing or unreadable asset leaves that version's schema changes unapplied, and no
			// error reaches the caller.
			e.printStackTrace();
		}
	}
}
