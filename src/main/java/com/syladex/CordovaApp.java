package com.syladex;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * 启动页，加载config.xml中的页面
 */
public class CordovaApp extends CordovaActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadUrl(launchUrl);
	}
}
