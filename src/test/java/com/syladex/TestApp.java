package com.syladex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;

/** Starts CordovaApp and calls its plug-ins through its own PluginManager, as cordova.exec reaches them. */
final class TestApp {
	final CordovaApp activity = Robolectric.buildActivity(CordovaApp.class).setup().get();

	PluginManager pluginManager() throws Exception {
		Field appView = CordovaActivity.class.getDeclaredField("appView");
		appView.setAccessible(true);
		return ((CordovaWebView) appView.get(activity)).getPluginManager();
	}

	/** The plug-in's answer, or "error: " and its message where it failed. */
	String exec(String service, String action, String rawArgs) throws Exception {
		final PluginResult[] answer = new PluginResult[1];
		final boolean[] onMainThread = new boolean[1];
		final CountDownLatch sent = new CountDownLatch(1);
		pluginManager().getPlugin(service).execute(action, rawArgs, new CallbackContext("1", null) {
			@Override
			public void sendPluginResult(PluginResult result) {
				answer[0] = result;
				onMainThread[0] = Looper.getMainLooper().isCurrentThread();
				sent.countDown();
			}
		});
		assertTrue("no answer", sent.await(30, TimeUnit.SECONDS));
		// a device refuses network calls on the main thread, and a long query there freezes the page
		assertFalse("answered on the main thread", onMainThread[0]);
		return (answer[0].getStatus() == PluginResult.Status.OK.ordinal() ? "" : "error: ") + answer[0].getStrMessage();
	}

	/** Starts stubs/epay_server.py on the port that syladex.properties names, serving the given data file. */
	static Process startStub(File data) throws Exception {
		String port = String.valueOf(new URL(SylaDexConfig.WEBSERVICEURL).getPort());
		Process stub = new ProcessBuilder("python3", "stubs/epay_server.py", port, data.getPath()).start();
		// it prints its first line once it listens
		if (new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine() == null) {
			throw new IllegalStateException("epay stub did not start on port " + port);
		}
		return stub;
	}
}
