package com.syladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** calculateNoRead, calculateZlmNoRead and updateXxyd against the epay stub. */
@RunWith(RobolectricTestRunner.class)
public class ReadStateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File data;
	private Process stub;
	private TestApp app;

	@Before
	public void setUp() throws Exception {
		data = tmp.newFile("notices.csv");
		Files.write(data.toPath(), "xybh,ywbh,xxlx,zlm,rcvtype,date\n".getBytes(StandardCharsets.UTF_8));
		notices("U1,A1,01,0101,消息", "U1,A2,01,0102,消息", "U1,A3,02,,缴费",
				"U2,B1,01,0101,消息");
		app = new TestApp();
	}

	@After
	public void stopStub() {
		if (stub != null) {
			stub.destroy();
		}
	}

	private void notices(String... lines) throws Exception {
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			text.append(line).append(',').append(LocalDate.now()).append('\n');
		}
		Files.write(data.toPath(), text.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
	}

	/** the answer as a map from its first column to num */
	private Map<String, String> counts(String service, String action, String args, String key) throws Exception {
		List<Map<String, String>> rows = new Gson().fromJson(app.exec(service, action, args),
				new TypeToken<List<Map<String, String>>>() {}.getType());
		Map<String, String> counts = new HashMap<String, String>();
		for (Map<String, String> row : rows) {
			counts.put(row.get(key), row.get("num"));
		}
		return counts;
	}

	@Test
	public void firstSyncStoresNoticesReadAndLaterOnesCountUnread() throws Exception {
		stub = TestApp.startStub(data);
		assertEquals("[]", app.exec("CalculateNoRead", "calculateNoRead", "[{\"xybh\":\"U1\"}]"));
		notices("U1,A4,01,0101,消息", "U1,A5,02,0201,缴费");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("01", "1");
		// A3, with an empty zlm, stays read
		expected.put("02", "1");
		assertEquals(expected, counts("CalculateNoRead", "calculateNoRead", "[{\"xybh\":\"U1\"}]", "xxlx"));

		Map<String, String> zlm = new HashMap<String, String>();
		zlm.put("0201", "1");
		String args = "[{\"xybh\":\"U1\",\"xxlx\":\"02\"}]";
		assertEquals(zlm, counts("CalculateZlmNoRead", "calculateZlmNoRead", args, "zlm"));
		new DBService(app.activity).updateXxyd("U1", "A5");
		zlm.remove("0201");
		assertEquals(zlm, counts("CalculateZlmNoRead", "calculateZlmNoRead", args, "zlm"));
	}

	@Test
	public void serverDownAnswersAnErrorAndStoresNothing() throws Exception {
		assertTrue(app.exec("CalculateNoRead", "calculateNoRead", "[{\"xybh\":\"U1\"}]").startsWith("error: "));
		assertTrue(new DBService(app.activity).queryXxdqjl("U1").isEmpty());
	}
}
