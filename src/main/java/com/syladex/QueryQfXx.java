/*
 * Cordova plugin for the queryQfXx action that takes a server reply already fetched by the caller,
 * together with xybh and xxlx. It returns the rows of the reply's spliteList table that also exist
 * locally, each tagged with its read flag DQBZ. Parsing runs on the thread pool, a parse error
 * goes to the error callback, and DBService.queryQfXx does the matching.
 */
package com.syladex;

import com.google.gson.Gson;
import com.zalrenix.sca.service.Protocol;

import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryQfXx extends CordovaPlugin {
	public static final String ACTION_NAME = "queryQfXx";

	@Override
	public boolean execute(String action, final JSONArray args,final CallbackContext callbackContext) throws JSONException {
		if (action.equals(ACTION_NAME)) {
			cordova.getThreadPool().execute(new Runnable(){
				@Override
				public void run() {
					JSONObject arg_object;
					String returnxml=null;
					String xybh=null;
					String xxlx=null;
					try {
						arg_object = args.getJSONObject(0);
						returnxml = arg_object.getString("returnxml");
						xybh = arg_object.getString("xybh");
						xxlx = arg_object.getString("xxlx");
					} catch (JSONException e1) {
						e1.printStackTrace();
						callbackContext.error(e1.getMessage());
						return;
					}
					Protocol protocol;
					try {
						// Unlike CalculateNoRead, a parse failure here ends the call with an error
						// callback.
						protocol = Protocol.jsonToMe(returnxml);
					} catch (Exception e) {
						e.printStackTrace();
						callbackContext.error(e.getMessage());
						return;
					}
					List<Map<String, Object>> listServer = protocol.getTable("spliteList");
					DBService db = new DBService(cordova.getActivity());
					List<Map<String, Object>> newlist = db.queryQfXx(listServer,xybh,xxlx);
					Gson gson = new Gson();
					callbackContext.success(gson.toJson(newlist));
				}
			});
		}

		return true;
	}
}
