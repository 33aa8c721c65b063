package com.ixdelor.ismartandroid2.remoteControlService.ifttt;

import java.util.Map;

/**
 * A place IFTTT rules are kept (the cloud or a gateway): its base URL and the request values,
 * which a server may trim before they are sent.
 */
public abstract class BaseServer implements IServer {
	protected Map<String, String> params;

	public void setParams(Map<String, String> params) {
		// The map is stored, not copied, so edits made through params reach the caller's map.
		this.params = params;
	}

	public Map<String, String> getParams() {
		return params;
	}
}
