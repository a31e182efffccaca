/*
 * Cordova plugin that handles the calculateNoRead action by asking the remote service for a user's
 * notice list. It stores that list in the local read-status table and returns unread counts per
 * message type. The work runs on Cordova's thread pool. It reads xybh from the first argument
 * object, sends a JSON request through WebserviceService, merges the reList table via
 * DBService.addLocalXxdqjl, and replies with the JSON form of DBService.queryXxwds.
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

public class CalculateNoRead extends CordovaPlugin {
	
	public static final String ACTION_NAME = "calculateNoRead";

    @Override
    public boolean execute(String action, final JSONArray args,final CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_NAME)) {
        	cordova.getThreadPool().execute(new Runnable(){
				@Override
				public void run() {
					String xybh = null;
			        try {
						xybh = args.getJSONObject(0).getString("xybh");
					} catch (JSONException e1) {
						e1.printStackTrace();
						callbackContext.error(e1.getMessage());
						return;
					}
			     // 服务端XML
			     String xml = "{\"service\":\"epay\",\"task\":\"QueryTZMxList\",\"recode\":\"\",\"remsg\":\"\",\"data\":{\"pageRequest\":{\"xybh\":\""
			     		+xybh+"\"},\"pageSession\":{},\"splitPage\":{}},\"table\":{}}";
			     // 调用webservice
			     String serverMessage = WebserviceService.getDataByXml(xml);
			     // 解析返回XML
				 if(!serverMessage.equals("0")){
					// If parsing fails, the exception is only logged and processing continues with
					// this placeholder protocol.
					Protocol protocol = new Protocol("error","error");
					try {
						protocol = Protocol.jsonToMe(serverMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
					List<Map<String, Object>> listServer = protocol.getTable("reList");
					DBService db = new DBService(cordova.getActivity());
					// Only a non-empty server list is merged; otherwise the counts come from rows
					// already stored locally.
					if (listServer!=null&&listServer.size()>0) {
						db.addLocalXxdqjl(listServer,xybh);
					}
					List<Map<String, String>> listLocal = db.queryXxwds(xybh);
					Gson gson = new Gson();
					callbackContext.success(gson.toJson(listLocal));
				 } else {
					callbackContext.error("调用webservice失败");
				 }
				}
            });
        }

        // Returns true for any action, so an unknown action gets neither an error nor a reply.
        return true;
    }
}
