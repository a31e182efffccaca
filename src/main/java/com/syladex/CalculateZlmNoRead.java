/*
 * Cordova plugin for the calculateZlmNoRead action that reports unread counts per zlm within one
 * message type, using only the local table and no server call. On a pool thread it reads xybh and
 * xxlx from the first argument object, queries DBService.queryXxZwds and returns the list as a
 * JSON string.
 */
package com.syladex;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalculateZlmNoRead extends CordovaPlugin {
	public static final String ACTION_NAME = "calculateZlmNoRead";

	@Override
	public boolean execute(String action, final JSONArray args,final CallbackContext callbackContext) throws JSONException {
		if (action.equals(ACTION_NAME)) {
			cordova.getThreadPool().execute(new Runnable(){
				@Override
				public void run() {
					JSONObject arg_object;
					String xybh = null;
					String xxlx = null;
					try {
						arg_object = args.getJSONObject(0);
						xybh = arg_object.getString("xybh");
						xxlx = arg_object.getString("xxlx");
					} catch (JSONException e) {
						e.printStackTrace();
						callbackContext.error(e.getMessage());
						return;
					}
					DBService db = new DBService(cordova.getActivity());
					List<Map<String, String>> listLocal = db.queryXxZwds(xybh,xxlx);
					Gson gson = new Gson();
					callbackContext.success(gson.toJson(listLocal));
				}
			});
		}

		// True for every action, even ones this plugin ignores.
		return true;
	}
}
