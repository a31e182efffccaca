package com.zalrenix.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 数据库连接池，创建时打开initialConnections个连接并保存在池中
 */
public class ConnectionPool {
	private static Logger logger = Logger.getLogger(ConnectionPool.class);
	private Vector<Connection> connections = new Vector<Connection>();

	public ConnectionPool(String driverClass, String jdbcUrl, String user, String password, String testTable,
			int incrementalConnections, int maxConnections, int initialConnections) {
		try {
			Class.forName(driverClass);
			for (int i = 0; i < initialConnections; i++) {
				connections.add(DriverManager.getConnection(jdbcUrl, user, password));
			}
		} catch (Exception e) {
			logger.error("数据库连接池创建失败：" + jdbcUrl, e);
		}
	}
}
