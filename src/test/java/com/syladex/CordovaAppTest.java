package com.syladex;

import static org.junit.Assert.assertEquals;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CordovaAppTest {
	@Test
	public void startsAndResolvesEachPluginOfConfigXml() throws Exception {
		PluginManager plugins = new TestApp().pluginManager();
		assertEquals(CalculateNoRead.class, plugins.getPlugin("CalculateNoRead").getClass());
		assertEquals(CalculateZlmNoRead.class, plugins.getPlugin("CalculateZlmNoRead").getClass());
		assertEquals(QueryQfXx.class, plugins.getPlugin("QueryQfXx").getClass());
	}
}
