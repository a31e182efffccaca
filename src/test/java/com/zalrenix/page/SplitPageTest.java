package com.zalrenix.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalrenix.exception.MyException;
import com.zalrenix.sca.service.Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SplitPageTest {
	@Test
	public void pagingAndRowsRoundTripThroughProtocolJson() throws Exception {
		Map<String, String> paging = new HashMap<String, String>();
		paging.put("page", "2");
		paging.put("pagesize", "5");
		paging.put("size", "12");
		SplitPage page = SplitPage.getInstance(paging);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("TZBH", "TZ1");
		rows.add(row);
		page.setListResult(rows);
		Protocol protocol = new Protocol("epay", "QueryTZList");
		page.buildProtocol(protocol);
		String json = new Gson().toJson(protocol);

		assertEquals(rows, Protocol.jsonToMe(json).getTable("spliteList"));
		JsonObject splitPage = new Gson().fromJson(json, JsonObject.class).getAsJsonObject("data").getAsJsonObject("splitPage");
		SplitPage back = SplitPage.getInstance(new Gson().fromJson(splitPage, new TypeToken<Map<String, String>>() {}.getType()));
		assertEquals(2, back.getCurrPage());
		assertEquals(5, back.getPageSize());
		assertEquals(12, back.getTotalCount());
	}

	@Test
	public void emptyPagingRaises1201() throws Exception {
		try {
			SplitPage.getInstance(new HashMap<String, String>());
			fail();
		} catch (MyException e) {
			assertEquals("1201", e.getCode());
		}
	}
}
