/*
 * Turns an HTTP response into exactly one RemoteAsyhandlerCallBack call. That call carries a
 * sequence number, a success flag and the enable value fixed at construction. Failures, negative
 * results and unparseable bodies all report the constructor's seq with false.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AsyncHttpResponseHandlerRealize implements AsyncHttpResponseHandler {

	private int seq;
	private RemoteAsyhandlerCallBack callBack;
	private boolean enable;

	public AsyncHttpResponseHandlerRealize(int seq, RemoteAsyhandlerCallBack remoteAsyhandlerCallBack,boolean enable) {
		this.seq = seq;
		this.callBack = remoteAsyhandlerCallBack;
		this.enable = enable;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		if (callBack != null) {
			callBack.onCallBack(seq,false,enable);
		}
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		try {
			JSONObject obj = JSONObject.parseObject(content);
			// A null parse result counts as failure. On success, the seq read from the JSON is
			// used instead of the field. For example, when built with seq 5,
			// {"result":true,"seq":7} gives onCallBack(7, true, enable), while {"result":false}
			// gives onCallBack(5, false, enable).
			boolean result = obj != null && obj.getBooleanValue("result");
			if (result) {
				int seq = obj.getIntValue("seq");
				if (callBack != null) {
					callBack.onCallBack(seq,true,enable);
				}
			} else {
				if (callBack != null) {
					callBack.onCallBack(seq,false,enable);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Unparseable content is routed through onFailure, so the callback still fires once,
			// with the constructor's seq and false.
			onFailure(e, content);
		}

	}

}
