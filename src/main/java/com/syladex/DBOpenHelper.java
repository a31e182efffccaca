/*
 * Opens the local epay.db SQLite database at schema version 3 and defines its two tables. t_xxjl
 * holds known business numbers, and t_xxdqjl holds per-user read flags for notices.
 */
package com.syladex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	public DBOpenHelper(Context context) {
		super(context, "epay.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 校园消息表
		db.execSQL("create table if not exists t_xxjl(ywbh varchar(32))");
		// 消息读取状态表
		db.execSQL("create table if not exists t_xxdqjl(ywbh varchar(32),xxlx varchar(8),zlm varchar(8),dqbz varchar(8),xybh varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops both tables, so all stored read status is lost whenever the version
		// number rises.
		db.execSQL("drop TABLE if exists t_xxjl");
		db.execSQL("create table if not exists t_xxjl(ywbh varchar(32))");
		// 消息读取状态表
		db.execSQL("drop TABLE if exists t_xxdqjl");
		db.execSQL("create table if not exists t_xxdqjl(ywbh varchar(32),xxlx varchar(8),zlm varchar(8),dqbz varchar(8),xybh varchar(20))");
	}

}
