package com.zalrenix.sca.service;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户端与服务端交换的JSON报文：
 * {"service","task","recode","remsg","data":{name:{key:value}},"table":{name:[{col:value}]}}
 */
public class Protocol {
	private String service;
	private String task;
	private String recode = "";
	private String remsg = "";
	private Map<String, Map<String, String>> data = new HashMap<String, Map<String, String>>();
	private Map<String, List<Map<String, Object>>> table = new HashMap<String, List<Map<String, Object>>>();

	public Protocol(String service, String task) {
		this.service = service;
		this.task = task;
	}

	/**
	 * 解析JSON报文
	 */
	public static Protocol jsonToMe(String json) throws Exception {
		Protocol protocol = new Gson().fromJson(json, Protocol.class);
		if (protocol == null) {
			throw new Exception("报文为空");
		}
		return protocol;
	}

	/**
	 * 取表数据，没有时返回null
	 */
	public List<Map<String, Object>> getTable(String name) {
		return table == null ? null : table.get(name);
	}

	public void putData(String name, Map<String, String> map) {
		data.put(name, map);
	}

	public void putTable(String name, List<Map<String, Object>> list) {
		table.put(name, list);
	}
}
