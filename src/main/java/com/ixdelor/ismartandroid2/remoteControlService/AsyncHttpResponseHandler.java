/*
 * Callback for one HTTP request: a status code and body on success, or the error and body on
 * failure.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

public interface AsyncHttpResponseHandler {

	public void onSuccess(int statusCode, String content);
	public void onFailure(Throwable error, String content);

}
