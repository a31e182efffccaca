/*
 * Reads database settings from the db.properties classpath resource and builds one shared
 * connection pool, which it stores in the static DB field; initDB must run before DB is used.
 */
package com.zalrenix.sql;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class HANDLE {
	private static Logger logger = Logger.getLogger(HANDLE.class);
	/**
	 * Stays null until initDB runs, and each later call replaces it with a new pool.
	 */
	public static ConnectionPool DB=null;
	public static void initDB(){
		Properties pdb = new Properties();
		InputStream indb=HANDLE.class.getResourceAsStream("/db.properties");
		String driverClass="";
		String jdbcUrl="";
		String user="";
		String password="";
		// These defaults hold only for values not yet parsed when loading fails; for example, a
		// missing maxConnections key makes trim throw, keeping 20 and 10 while
		// incrementalConnections keeps its parsed value.
		int incrementalConnections=5;
		int maxConnections=20;
		int initialConnections=10;
		try {
			pdb.load(indb);					
			driverClass=pdb.getProperty("config.db.driverClass").trim();
			jdbcUrl=pdb.getProperty("config.db.jdbcUrl").trim();
			user=pdb.getProperty("config.db.user").trim();
			password=pdb.getProperty("config.db.password").trim();
			incrementalConnections=Integer.parseInt(pdb.getProperty("config.db.incrementalConnections").trim());
			maxConnections=Integer.parseInt(pdb.getProperty("config.db.maxConnections").trim());
			initialConnections=Integer.parseInt(pdb.getProperty("config.db.initialConnections").trim());
			if (indb!=null){
				indb.close();
			}
			
		} catch (Exception e) {			
			logger.error("数据库配置文件db.properties加载失败",e);
		}
		// Runs even after a load failure, so the pool gets whatever values were reached, with
		// empty strings for any unread settings.
		DB=new ConnectionPool(driverClass, jdbcUrl, user, password, "dual", incrementalConnections, maxConnections, initialConnections);
		if(DB==null){
			logger.error("数据库连接池创建失败--------------");
		}
	}
}
