/*
 * Loads updateURL, webserviceURL and xwURL from the syladex.properties classpath resource once,
 * when the class is first used. If the resource or a key is missing, the error is logged, and that
 * field and those after it stay null.
 */
package com.syladex;

import java.util.Properties;

/**
 * 龙溪config文件配置，包括URL
 *
 */
public class SylaDexConfig {
	public static  String UPDATEURL = null; // 检查版本更新URL
	public static  String WEBSERVICEURL = null; // 上传信息URL
	public static  String XWURL = null; // 消息URL
	static {
		System.out.println("加载配置文件longxi.properties------------");
		try {
			Properties ps = new Properties();
			ps.load(SylaDexConfig.class.getResourceAsStream("/syladex.properties"));
			UPDATEURL = ps.getProperty("updateURL").trim();
			WEBSERVICEURL = ps.getProperty("webserviceURL").trim();
			XWURL = ps.getProperty("xwURL").trim();
		} catch (Exception e) {
			System.out.println("加载配置文件longxi.properties失败------------");
			e.printStackTrace();
		}
	}

}
