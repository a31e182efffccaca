package com.zalrenix.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

public class HANDLETest {
	@Test
	public void initDBOpensTheInitialConnectionsOfDbProperties() throws Exception {
		HANDLE.initDB();
		assertNotNull(HANDLE.DB);
		Properties db = new Properties();
		db.load(HANDLETest.class.getResourceAsStream("/db.properties"));
		try (Connection own = DriverManager.getConnection(db.getProperty("config.db.jdbcUrl"),
				db.getProperty("config.db.user"), db.getProperty("config.db.password"));
				ResultSet sessions = own.createStatement().executeQuery("select count(*) from information_schema.sessions")) {
			sessions.next();
			assertEquals(Integer.parseInt(db.getProperty("config.db.initialConnections")) + 1, sessions.getInt(1));
		}
	}
}
