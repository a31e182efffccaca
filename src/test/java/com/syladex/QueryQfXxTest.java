package com.syladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrenix.page.SplitPage;
import com.zalrenix.sca.service.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryQfXxTest {
	private static Map<String, Object> row(String key, String value) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put(key, value);
		return row;
	}

	@Test
	public void answersTheRowsStoredLocallyWithTheirReadFlag() throws Exception {
		TestApp app = new TestApp();
		Map<String, Object> notice = row("YWBH", "TZ1");
		notice.put("XXLX", "01");
		notice.put("ZLM", "0101");
		new DBService(app.activity).addLocalXxdqjl(Collections.singletonList(notice), "U1");

		SplitPage page = SplitPage.getInstance(Collections.singletonMap("page", "1"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(row("TZBH", "TZ1"));
		rows.add(row("TZBH", "TZ9"));
		page.setListResult(rows);
		Protocol protocol = new Protocol("epay", "QueryTZList");
		page.buildProtocol(protocol);
		String returnxml = "[{\"returnxml\":" + new Gson().toJson(new Gson().toJson(protocol));
		String args = returnxml + ",\"xybh\":\"U1\",\"xxlx\":\"01\"}]";
		List<Map<String, String>> answer = new Gson().fromJson(app.exec("QueryQfXx", "queryQfXx", args),
				new TypeToken<List<Map<String, String>>>() {}.getType());

		Map<String, String> stored = new HashMap<String, String>();
		stored.put("TZBH", "TZ1");
		stored.put("DQBZ", "1");
		assertEquals(Collections.singletonList(stored), answer);

		assertTrue(app.exec("QueryQfXx", "queryQfXx", "[{\"returnxml\":\"not json\",\"xybh\":\"U1\",\"xxlx\":\"01\"}]").startsWith("error: "));
		// without xxlx
		assertTrue(app.exec("QueryQfXx", "queryQfXx", returnxml + ",\"xybh\":\"U1\"}]").startsWith("error: "));
	}
}
