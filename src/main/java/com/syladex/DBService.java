/*
 * Wraps every read and write on the local epay.db tables used by the notice plugins and the
 * polling service. Each method opens the database through the shared DBOpenHelper, runs its query
 * or transaction, and closes it again, so callers hold no connection. Most methods catch and log
 * exceptions and return an empty or partial list, so callers cannot tell a failure from no data.
 * t_xxjl is a plain set of seen business numbers; t_xxdqjl has one row per notice and user, where
 * dqbz '0' means unread and '1' means read.
 */
package com.syladex;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务管理类
 */
public class DBService {
	private DBOpenHelper dbOpenHelper;

	public DBService(Context context) {
		this.dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * 查询本地业务信息
	 */
	public List<String> searchywbh() {
		List<String> list = new ArrayList<String>();
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			String sql = "select * from t_xxjl";
			Cursor cur = db.rawQuery(sql, new String[] {});
			while (cur.moveToNext()) {
				list.add(cur.getString(cur.getColumnIndex("ywbh")));
			}
			cur.close();
			db.close();
		} catch (Exception e) {
			// 通常来说，这里会是数据库没创建或不存在
			e.printStackTrace();
		}
		// Empty if the table holds nothing or the query failed.
		return list;
	}

	/**
	 * 用服务端数据替换本地业务编号
	 */
	public void handleywbh(List<Map<String, Object>> listServer) {
		try {
			SQLiteDatabase sld = dbOpenHelper.getReadableDatabase();
			// The delete and the inserts share one transaction, replacing the whole table with the
			// server's YWBH values.
			sld.beginTransaction();
			String sql = "delete from t_xxjl";
			sld.execSQL(sql);
			sql = "insert into t_xxjl(ywbh) values(?)";
			SQLiteStatement stat = sld.compileStatement(sql);
			for (Map<String, Object> map : listServer) {
				// A row without YWBH makes toString throw; the exception is caught and logged
				// below.
				stat.bindString(1, map.get("YWBH").toString());
				stat.executeInsert();
			}
			sld.setTransactionSuccessful();
			sld.endTransaction();
			sld.close();
		} catch (Exception e) {
			// 通常来说，这里会是数据库没创建或不存在
			e.printStackTrace();
		}
	}
	
	/**
	 * 本地新增消息读取状态
	 */
	public void addLocalXxdqjl(List<Map<String, Object>> listServer,String xybh) {
		// Stored rows for this user decide the path: with none, every server row is inserted;
		// otherwise only notices not yet kept are added.
		List<Map<String, String>> listLocal = queryXxdqjl(xybh);
		try {
			SQLiteDatabase sld = dbOpenHelper.getWritableDatabase();
			sld.beginTransaction();
			String sql = "insert into t_xxdqjl(ywbh,xxlx,zlm,dqbz,xybh) values(?,?,?,?,?)";
			SQLiteStatement stat = sld.compileStatement(sql);
			// On the first sync for a user, all server rows are inserted as read (dqbz '1'), so
			// existing history does not count as unread.
			if (listLocal.size() == 0) {
				for (Map<String, Object> map : listServer) {
					stat.bindString(1, map.get("YWBH").toString());
					stat.bindString(2, map.get("XXLX").toString());
					stat.bindString(3, map.get("ZLM").toString());
					if (map.get("ZLM").equals("")) {
						stat.bindString(4, "1");
					} else {
						stat.bindString(4, "1");
					}
					stat.bindString(5, xybh);
					stat.executeInsert();
				}
			} else {
				// Unread rows with an empty zlm are deleted so that they are re-added below if the
				// server still lists them, and dropped if it no longer does.
				sld.execSQL("delete from t_xxdqjl where xybh = ? and zlm = '' and dqbz = '0' ",new String[] {xybh});
				List<Map<String, String>> listLocalTemp = new ArrayList<Map<String, String>>();
				for (Map<String, String> lMap : listLocal) {
					// This in-memory filter mirrors the delete above, keeping only the rows that
					// survived it for matching.
					if (!lMap.get("zlm").equals("") || !lMap.get("dqbz").equals("0")) {
						listLocalTemp.add(lMap);
					}
				}
				List<Map<String, String>> compareLocal = new ArrayList<Map<String, String>>();
				// A server row is new when its YWBH matches no kept local ywbh; for example,
				// server A, B, C against kept A gives B and C, which are inserted as unread.
				for (Map<String, Object> serverMap : listServer) {
					Boolean flag =true;
					for (Map<String, String>  localMap : listLocalTemp) {
						if (serverMap.get("YWBH").equals(localMap.get("ywbh"))) {
							flag = false;
							break;
						}
					}
					if (flag) {
						Map<String, String> tempMap = new HashMap<String, String>();
						for (Map.Entry<String, Object> entry : serverMap.entrySet()) {
							tempMap.put(entry.getKey(), entry.getValue().toString());
						}
						compareLocal.add(tempMap);
					}
				}
				if (compareLocal.size()>0) {
					for (Map<String, String> map : compareLocal) {
						stat.bindString(1,map.get("YWBH"));
						stat.bindString(2,map.get("XXLX"));
						stat.bindString(3,map.get("ZLM"));
						stat.bindString(4, "0");
						stat.bindString(5, xybh);
						stat.executeInsert();
					}
				}
			}
			sld.setTransactionSuccessful();
			sld.endTransaction();
			sld.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询消息读取状态
	 */
	public List<Map<String, String>> queryXxdqjl(String xybh) {
		// Rows come back keyed by lowercase column names; the list is empty when the user has none
		// or the query fails.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			String sql = "select * from t_xxdqjl where xybh = ? ";
			Cursor cur = db.rawQuery(sql, new String[] {xybh});
			while (cur.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("ywbh", cur.getString(cur.getColumnIndex("ywbh")));
				map.put("xxlx", cur.getString(cur.getColumnIndex("xxlx")));
				map.put("zlm", cur.getString(cur.getColumnIndex("zlm")));
				map.put("dqbz", cur.getString(cur.getColumnIndex("dqbz")));
				list.add(map);
			}
			cur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询未读标志
	 */
	public List<Map<String, String>> queryXxwds(String xybh) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			// Counts unread rows per xxlx; for example, two unread of type A and one of type B
			// give {xxlx A, num 2} and {xxlx B, num 1}, with num read as a string.
			String sql = "select xxlx,count(*) as num from t_xxdqjl where dqbz='0' and xybh = ? group by xxlx";
			Cursor cur = db.rawQuery(sql, new String[] {xybh});
			while (cur.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("xxlx", cur.getString(cur.getColumnIndex("xxlx")));
				map.put("num", cur.getString(cur.getColumnIndex("num")));
				list.add(map);
			}
			cur.close();
			db.close();
		} catch (Exception e) {
			// 通常来说，这里会是数据库没创建或不存在
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询板内未读标志
	 */
	public List<Map<String, String>> queryXxZwds(String xybh,String xxlx) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			// Same count, narrowed to one xxlx and grouped by zlm instead.
			String sql = "select zlm,count(*) as num from t_xxdqjl where dqbz='0' and xybh = ? and xxlx = ? group by zlm ";
			Cursor cur = db.rawQuery(sql, new String[] {xybh,xxlx});
			while (cur.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("zlm", cur.getString(cur.getColumnIndex("zlm")));
				map.put("num", cur.getString(cur.getColumnIndex("num")));
				list.add(map);
			}
			cur.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 按类型查询消息清分信息
	 */
	public List<Map<String, Object>> queryQfXx(List<Map<String, Object>> serverlist,String xybh,String xxlx) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		List<Map<String, Object>> newlist = new ArrayList<Map<String, Object>>();
		try {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			// Loads local ywbh and dqbz for this user and type, then keeps only server rows whose
			// TZBH matches a local ywbh.
			String sql = "select ywbh,xxlx,zlm,dqbz,xybh from t_xxdqjl where xybh = ? and xxlx = ? ";
			Cursor cur = db.rawQuery(sql, new String[] {xybh,xxlx});
			while (cur.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("ywbh", cur.getString(cur.getColumnIndex("ywbh")));
				map.put("dqbz", cur.getString(cur.getColumnIndex("dqbz")));
				list.add(map);
			}
			cur.close();
			db.close();
			for (Map<String, Object> serverMap : serverlist) {
				for (Map<String, String>  localMap : list) {
					// The server map itself gets DQBZ and is added once per matching local row, so
					// duplicate local ywbh values repeat it; server rows with no local match are
					// left out.
					if (serverMap.get("TZBH").equals(localMap.get("ywbh"))) {
						serverMap.put("DQBZ", localMap.get("dqbz"));
						newlist.add(serverMap);
					}
				}
			}
		} catch (Exception e) {
			// On failure, whatever was matched so far is still returned.
			e.printStackTrace();
		}
		return newlist;
	}
	
	/**
	 * 点击消息修改状态为已阅读
	 */
	public void updateXxyd(String xybh,String tzbh) {
		try {
			SQLiteDatabase sld = dbOpenHelper.getReadableDatabase();
			sld.beginTransaction();
			// Marks one notice read for one user; if no row matches, nothing changes and no error
			// is raised.
			String sql = "update t_xxdqjl set dqbz='1' where xybh = ? and ywbh = ? ";
			sld.execSQL(sql,new String[] {xybh,tzbh});
			sld.setTransactionSuccessful();
			sld.endTransaction();
			sld.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
