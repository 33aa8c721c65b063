package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.utils.ConfigUtils;
import com.ixdelor.ismartandroid2.utils.Encoder;
import com.ixdelor.ismartandroid2.utils.EncryptMD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for the vendor's cloud servers, which this project does not have: the data server
 * (accounts, home configuration, IR code library, IFTTT rules, locks, files), the control server's
 * HTTP side (gateway online state), the music server and the hotel platform (under the path of
 * HOTEL_SERVER_URL); the same handler also answers on a gateway's own HTTP port (IFTTT rules kept
 * on the gateway; its settings service: admin login, factory password "admin", clock, Wi-Fi).
 * One HTTP server on 127.0.0.1, listening on the ports of DATA_SERVER_URL, CONTROL_SERVER_URL,
 * MUSIC_SERVER_URL and GATEWAY_HTTP_PORT from the app's settings (ConfigUtils.serverConfigMap); ControlRelayStandIn is the control server's UDP
 * relay on CONTROL_SERVER_PORT, RouterSyncStandIn answers the router gateway's TCP sync on
 * ROUTER_TCP_PORT. Replies are JSON {"result":bool,"value":...} computed from what
 * it was sent and keeps.
 *
 * Start: java -cp ... standin.cloud.CloudStandIn [settings file] [gatewayMac=lastIp ...]
 */
public class CloudStandIn {
	private static class User {
		String name, pwd, email, mobile, configuration;
		int id, clientVersion;
		final Set<String> sharedTo = new LinkedHashSet<String>();
	}

	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private RouterSyncStandIn router;
	private ControlRelayStandIn relay;
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, JSONObject> gateways = new HashMap<String, JSONObject>();
	private final List<JSONObject> rules = new ArrayList<JSONObject>();
	private final List<JSONObject> irModels = new ArrayList<JSONObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, JSONObject> music = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> blueLocks = new HashMap<String, JSONObject>();
	/** hotel platform: messages from each room's token */
	private final Map<String, JSONArray> hotelMessages = new HashMap<String, JSONArray>();
	/** the gateway's own settings service: admin password (factory "admin"), logins, clock, Wi-Fi */
	private final JSONObject gatewaySettings = new JSONObject();
	private final Set<String> gatewaySessions = new LinkedHashSet<String>();
	private int nextId = 1;

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			System.setProperty(ConfigUtils.CONFIG_PROPERTY, args[0]);
		}
		CloudStandIn cloud = new CloudStandIn().start();
		for (int i = 1; i < args.length; i++) {
			String[] gw = args[i].split("=", 2);
			cloud.setGatewayOnline(gw[0], true, gw.length > 1 ? gw[1] : "127.0.0.1");
		}
		System.out.println("cloud stand-in listening on " + cloud.ports());
	}

	/** Listens on the ports the settings name; the settings file is read when not loaded yet. */
	public CloudStandIn start() throws IOException {
		if (ConfigUtils.serverConfigMap.isEmpty()) {
			ConfigUtils.getServerConfig();
		}
		Set<Integer> ports = new LinkedHashSet<Integer>();
		for (String key : new String[] { "DATA_SERVER_URL", "CONTROL_SERVER_URL", "MUSIC_SERVER_URL" }) {
			String url = ConfigUtils.serverConfigMap.get(key);
			if (url != null) {
				ports.add(URI.create(url).getPort());
			}
		}
		String gwPort = ConfigUtils.serverConfigMap.get("GATEWAY_HTTP_PORT");
		if (gwPort != null) {
			ports.add(Integer.parseInt(gwPort));
		}
		InetAddress lo = InetAddress.getLoopbackAddress();
		try {
			for (int port : ports) {
				HttpServer server = HttpServer.create(new InetSocketAddress(lo, port), 0);
				server.createContext("/", this::handle);
				server.start();
				servers.add(server);
			}
			String udpPort = ConfigUtils.serverConfigMap.get("CONTROL_SERVER_PORT");
			if (udpPort != null) {
				relay = new ControlRelayStandIn(Integer.parseInt(udpPort));
			}
			String tcpPort = ConfigUtils.serverConfigMap.get("ROUTER_TCP_PORT");
			if (tcpPort != null) {
				router = new RouterSyncStandIn(Integer.parseInt(tcpPort));
			}
		} catch (IOException e) {
			// a port taken: give back the ones already bound
			stop();
			throw e;
		}
		return this;
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
		if (router != null) {
			router.close();
		}
		if (relay != null) {
			relay.close();
		}
	}

	public RouterSyncStandIn getRouter() {
		return router;
	}

	private List<Integer> ports() {
		List<Integer> list = new ArrayList<Integer>();
		for (HttpServer server : servers) {
			list.add(server.getAddress().getPort());
		}
		return list;
	}

	/**
	 * What the control server hears from a gateway that reports in (or stops reporting): its
	 * address, "ip" on the gateways' UDP port (GATEWAY_PORT, else 3000) or "ip:port".
	 */
	public synchronized void setGatewayOnline(String mac, boolean online, String address) {
		JSONObject gw = gateway(mac);
		gw.put("online", online);
		if (online) {
			gw.put("lastOnlineIP", address.split(":")[0]);
		}
		if (relay != null) {
			String port = ConfigUtils.serverConfigMap.get("GATEWAY_PORT");
			relay.setGateway(mac, online ? address : null, port != null ? Integer.parseInt(port) : 3000);
		}
	}

	/** A file served under files/name, for downloads. */
	public synchronized void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	/** One model of the IR code library: brand, model id, and its codes. */
	public synchronized void addIrModel(String deviceType, String brand, String modelId, JSONObject codes) {
		JSONObject m = new JSONObject();
		m.put("deviceType", deviceType);
		m.put("brand", brand);
		m.put("modelId", modelId);
		m.put("codes", codes);
		irModels.add(m);
	}

	/** A Bluetooth/NB-IoT lock as its platform reports it. */
	public synchronized void setBlueLock(String mac, int battery, int nbrssi, boolean online) {
		JSONObject lock = blueLocks.get(mac.toLowerCase());
		if (lock == null) {
			lock = new JSONObject();
			lock.put("pwd", new JSONObject());
			lock.put("auth", new JSONObject());
			lock.put("history", new JSONArray());
			lock.put("lockIds", new JSONObject());
			lock.put("lastTime", "");
			blueLocks.put(mac.toLowerCase(), lock);
		}
		lock.put("battery", battery);
		lock.put("nbrssi", nbrssi);
		lock.put("online", online);
	}

	private JSONObject gateway(String mac) {
		String key = mac.toLowerCase();
		JSONObject gw = gateways.get(key);
		if (gw == null) {
			gw = new JSONObject();
			gw.put("mac", mac);
			gw.put("online", false);
			gw.put("lastOnlineIP", "");
			gateways.put(key, gw);
		}
		return gw;
	}

	// ---- HTTP ----

	private static class Request {
		String path;
		final List<String[]> params = new ArrayList<String[]>();
		String session;
		String gatewaySession;
		String body;

		String get(String key) {
			for (String[] p : params) {
				if (p[0].equals(key)) {
					return p[1];
				}
			}
			return null;
		}

		List<String> all(String key) {
			List<String> list = new ArrayList<String>();
			for (String[] p : params) {
				if (p[0].equals(key)) {
					list.add(p[1]);
				}
			}
			return list;
		}
	}

	private static class Reply {
		int code = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		final Map<String, String> headers = new HashMap<String, String>();

		Reply json(boolean result, Object value) {
			JSONObject o = new JSONObject();
			o.put("result", result);
			if (value != null) {
				o.put("value", value);
			}
			body = o.toJSONString().getBytes(StandardCharsets.UTF_8);
			return this;
		}

		Reply status(int code, String text) {
			this.code = code;
			type = "text/plain; charset=UTF-8";
			body = text.getBytes(StandardCharsets.UTF_8);
			return this;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request req = new Request();
			// only the first "/" goes: a doubled slash names no path here
			req.path = ex.getRequestURI().getRawPath().substring(1);
			parse(ex.getRequestURI().getRawQuery(), req);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8), req);
			} else {
				req.body = new String(body, StandardCharsets.UTF_8);
			}
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String c : cookie.split(";\\s*")) {
					if (c.startsWith("SESSION=")) {
						req.session = c.substring(8);
					} else if (c.startsWith("GWSESSION=")) {
						req.gatewaySession = c.substring(10);
					}
				}
			}
			String range = ex.getRequestHeaders().getFirst("Range");
			synchronized (this) {
				reply = route(req, range);
			}
		} catch (Exception e) {
			reply = new Reply().status(500, String.valueOf(e));
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			ex.getResponseHeaders().add(h.getKey(), h.getValue());
		}
		ex.getResponseHeaders().add("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static void parse(String query, Request req) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			req.params.add(new String[] { URLDecoder.decode(k, StandardCharsets.UTF_8),
					URLDecoder.decode(v, StandardCharsets.UTF_8) });
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private Reply route(Request req, String range) throws Exception {
		Reply r = new Reply();
		String p = req.path;
		if (p.startsWith("files/")) {
			return file(p.substring(6), range);
		}
		String hotel = ConfigUtils.serverConfigMap.get("HOTEL_SERVER_URL");
		String hotelPath = hotel != null ? URI.create(hotel).getPath().substring(1) : "";
		if (!hotelPath.isEmpty() && p.startsWith(hotelPath)) {
			p = "hotel/" + p.substring(hotelPath.length());
		}
		switch (p) {
		// ---- accounts ----
		case "api/user/AddUser": {
			String name = req.get("UserName");
			if (name == null || users.containsKey(name.toLowerCase())) {
				return r.json(false, "user exists");
			}
			User u = new User();
			u.name = name;
			u.pwd = password(req, "UserPwd");
			u.email = req.get("Email");
			u.mobile = req.get("MobileNo");
			u.id = nextId++;
			users.put(name.toLowerCase(), u);
			return r.json(true, account(u));
		}
		case "api/user/CheckLogin": {
			User u = users.get(String.valueOf(req.get("UserName")).toLowerCase());
			if (u == null || !u.pwd.equals(password(req, "UserPwd"))) {
				return r.json(false, "wrong user name or password");
			}
			String token = UUID.randomUUID().toString();
			sessions.put(token, u.name.toLowerCase());
			r.headers.put("Set-Cookie", "SESSION=" + token + "; Path=/");
			JSONObject value = account(u);
			value.put("AllowLogin", true);
			return r.json(true, value);
		}
		case "api/user/LogOut":
			sessions.remove(req.session);
			return r.json(true, null);
		case "api/user/modifyPassword": {
			User u = user(req);
			if (u == null) {
				return r.status(401, "not logged in");
			}
			if (!u.pwd.equals(password(req, "OldPwd"))) {
				return r.json(false, "wrong password");
			}
			u.pwd = password(req, "NewPwd");
			return r.json(true, null);
		}
		case "api/user/UploadUserConfiguration": {
			User u = user(req);
			if (u == null) {
				return r.status(401, "not logged in");
			}
			String cfg = req.get("configuration");
			JSONObject.parseObject(cfg);
			u.configuration = cfg;
			u.clientVersion = Integer.parseInt(req.get("clientVersion"));
			return r.json(true, null);
		}
		case "api/user/DownloadUserConfiguration":
		case "api/user/DownloadSharedUserConfiguration": {
			User u = user(req);
			if (u == null) {
				return r.status(401, "not logged in");
			}
			if (p.endsWith("DownloadSharedUserConfiguration")) {
				User owner = users.get(String.valueOf(req.get("sharedUserName")).toLowerCase());
				if (owner == null || !owner.sharedTo.contains(u.name.toLowerCase())) {
					return r.status(403, "not shared with you");
				}
				u = owner;
			}
			if (u.configuration == null) {
				return r.json(false, "no configuration");
			}
			JSONObject value = new JSONObject();
			value.put("ClientVersion", u.clientVersion);
			value.put("Configuration", u.configuration);
			return r.json(true, value);
		}
		case "api/user/AddUserShared":
		case "api/user/DeleteUserShared": {
			User u = user(req);
			User other = users.get(String.valueOf(req.get("sharedUserName")).toLowerCase());
			if (u == null) {
				return r.status(401, "not logged in");
			}
			if (other == null) {
				return r.json(false, "no such user");
			}
			if (p.endsWith("AddUserShared")) {
				u.sharedTo.add(other.name.toLowerCase());
			} else {
				u.sharedTo.remove(other.name.toLowerCase());
			}
			return r.json(true, null);
		}
		case "api/user/GetSharedUsers":
		case "api/user/GetUsersWhoSharedToMe": {
			User u = user(req);
			if (u == null) {
				return r.status(401, "not logged in");
			}
			JSONArray list = new JSONArray();
			for (User other : users.values()) {
				boolean shared = p.endsWith("GetSharedUsers") ? u.sharedTo.contains(other.name.toLowerCase())
						: other.sharedTo.contains(u.name.toLowerCase());
				if (shared) {
					list.add(other.name);
				}
			}
			return r.json(true, list);
		}
		case "api/user/DeleteUserSharedToMe": {
			User u = user(req);
			User other = users.get(String.valueOf(req.get("sharedToMeUserName")).toLowerCase());
			if (u == null) {
				return r.status(401, "not logged in");
			}
			if (other != null) {
				other.sharedTo.remove(u.name.toLowerCase());
			}
			return r.json(other != null, null);
		}
		// ---- gateways (control server) ----
		case "api/srv/BindGateAndMobile": {
			User u = user(req);
			gateway(req.get("gateaddr")).put("user", u != null ? u.name : req.get("uid"));
			return r.json(true, null);
		}
		case "reg/gate/GetGateStatus": {
			JSONArray list = new JSONArray();
			for (String mac : req.all("mac")) {
				list.add(gatewayStatus(mac));
			}
			return r.json(true, list);
		}
		case "api/gate/GetGateStatus":
			return r.json(true, gatewayStatus(req.get("gateaddr")));
		// ---- IR code library ----
		case "api/ir/getIrBrands": {
			Set<String> brands = new LinkedHashSet<String>();
			for (JSONObject m : irModels) {
				if (m.getString("deviceType").equals(req.get("deviceType"))) {
					brands.add(m.getString("brand"));
				}
			}
			return r.json(true, new JSONArray(new ArrayList<Object>(brands)));
		}
		case "api/ir/getIrCodeByBrand": {
			JSONArray list = new JSONArray();
			for (JSONObject m : irModels) {
				if (m.getString("deviceType").equals(req.get("deviceType"))
						&& m.getString("brand").equals(req.get("deviceBrand"))) {
					list.add(m.getString("modelId"));
				}
			}
			return r.json(true, list);
		}
		case "api/ir/downloadIrCodeByModelId":
			for (JSONObject m : irModels) {
				if (m.getString("deviceType").equals(req.get("deviceType"))
						&& m.getString("modelId").equals(req.get("modelId"))) {
					return r.json(true, m.getJSONObject("codes"));
				}
			}
			return r.json(false, "no such model");
		// ---- IFTTT rules (cloud: the session's user; gateway: userName) ----
		case "api/ifttt/custom/build":
		case "api/ifttt/custom/switch":
		case "api/ifttt/custom/query":
		case "api/ifttt/custom/deleteSceneTimer":
		case "api/ifttt/custom/deleteCustomConfig":
			return ifttt(p.substring("api/ifttt/custom/".length()), req, r);
		// ---- Bluetooth/NB-IoT locks: values DES-coded ----
		case "api/smartLock/blueLockQueryStatus":
		case "api/smartLock/blueLockRemoteOpen":
		case "api/smartLock/blueLockAddPwd":
		case "api/smartLock/blueLockDeletePwd":
		case "api/smartLock/blueLockAuthorization":
		case "api/smartLock/blueLockHistory":
			return blueLock(p.substring("api/smartLock/".length()), req, r);
		case "api/smartLock/getLockId":
		case "api/smartLock/queryLockIdConfigForLock":
			return lockIds(p.endsWith("getLockId"), req, r);
		// ---- hotel platform (under HOTEL_SERVER_URL's path) ----
		case "hotel/api/room/sendMessage":
		case "hotel/api/room/queryAdvertise": {
			String token = req.get("userName");
			if (!EncryptMD5.encrytionPlatformData(token, req.get("content"), req.get("time")).equals(req.get("signData"))) {
				return r.json(false, "bad signature");
			}
			JSONArray messages = hotelMessages.get(token);
			if (messages == null) {
				messages = new JSONArray();
				hotelMessages.put(token, messages);
			}
			if (p.endsWith("sendMessage")) {
				messages.add(req.get("content"));
				return r.json(true, null);
			}
			// no advertising is booked for any room
			return r.json(true, new JSONArray());
		}
		// ---- the gateway's own settings service ----
		case "user/login":
		case "user/passwd":
		case "user/logout":
		case "globe/settings/setDateTime":
		case "globe/settings/getDateTime":
		case "wifi/status":
		case "wifi/enable":
		case "wifi/disable":
		case "wifi/connect":
		case "globe/sys/restoreToFactory":
			return gatewaySettings(p, req, r);
		// ---- music ----
		case "api/music/register":
		case "api/music/textControl1":
		case "api/music/textControl":
		case "api/music/playSpecMusic":
		case "api/music/pause":
		case "api/music/addLove":
		case "api/music/getLove":
		case "api/music/uploadStatus":
			return music(p.substring("api/music/".length()), req, r);
		default:
			return r.status(404, "no such path: " + req.path);
		}
	}

	private static String password(Request req, String key) throws Exception {
		String pwd = req.get(key);
		if (pwd != null && "1".equals(req.get("enCrypt"))) {
			pwd = Encoder.decryptDES(pwd);
		}
		return pwd;
	}

	private User user(Request req) {
		String name = req.session != null ? sessions.get(req.session) : null;
		return name != null ? users.get(name) : null;
	}

	private static JSONObject account(User u) {
		JSONObject v = new JSONObject();
		v.put("UserName", u.name);
		v.put("Email", u.email);
		v.put("id", String.valueOf(u.id));
		return v;
	}

	private JSONObject gatewayStatus(String mac) {
		JSONObject gw = gateway(mac);
		JSONObject v = new JSONObject();
		v.put("mac", mac);
		v.put("online", gw.getBooleanValue("online"));
		v.put("lastOnlineIP", gw.getString("lastOnlineIP"));
		v.put("controlServerIP", ConfigUtils.serverConfigMap.get("CONTROL_SERVER_IP"));
		return v;
	}

	private Reply file(String name, String range) {
		Reply r = new Reply();
		byte[] data = files.get(name);
		if (data == null) {
			return r.status(404, "no such file: " + name);
		}
		r.type = "application/octet-stream";
		int from = 0;
		if (range != null && range.startsWith("bytes=")) {
			String[] fromTo = range.substring(6).split("-", -1);
			from = Integer.parseInt(fromTo[0]);
			int to = fromTo[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(fromTo[1]), data.length - 1);
			if (from >= data.length) {
				r.headers.put("Content-Range", "bytes */" + data.length);
				return r.status(416, "");
			}
			r.code = 206;
			r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			r.body = java.util.Arrays.copyOfRange(data, from, to + 1);
			return r;
		}
		r.body = data;
		return r;
	}

	private Reply ifttt(String op, Request req, Reply r) {
		User u = user(req);
		String owner = u != null ? u.name : req.get("userName");
		if (owner == null) {
			return r.status(401, "not logged in");
		}
		String type = req.get("type");
		switch (op) {
		case "build": {
			JSONObject rule = find(owner, req.get("value"), type);
			if (rule == null) {
				rule = new JSONObject();
				rule.put("configId", nextId++);
				rule.put("userName", owner);
				rule.put("value", req.get("value"));
				rule.put("type", Integer.parseInt(type));
				rule.put("enable", 1);
				rules.add(rule);
			}
			return r.json(true, rule);
		}
		case "switch": {
			int n = 0;
			for (JSONObject rule : rules) {
				if (matches(rule, owner, req.get("value"), type) && (req.get("configId") == null
						|| req.get("configId").equals(rule.getString("configId")))) {
					rule.put("enable", Integer.parseInt(req.get("enable")));
					n++;
				}
			}
			return r.json(n > 0, null);
		}
		case "query": {
			List<String> values = req.all("value");
			JSONArray list = new JSONArray();
			for (JSONObject rule : rules) {
				if (matches(rule, owner, null, type)
						&& (values.isEmpty() || values.contains(rule.getString("value")))) {
					list.add(rule);
				}
			}
			return r.json(true, list);
		}
		case "deleteSceneTimer": {
			// type 1: by rule id, 2: by the scene id the rule's value names
			String id = req.get("id");
			boolean removed = false;
			for (Iterator<JSONObject> it = rules.iterator(); it.hasNext();) {
				JSONObject rule = it.next();
				String key = "1".equals(type) ? rule.getString("configId") : rule.getString("value");
				if (rule.getString("userName").equals(owner) && id.equals(key)) {
					it.remove();
					removed = true;
				}
			}
			return r.json(removed, null);
		}
		default: {
			// deleteCustomConfig: onlySelf drops this user's rules for the value, else by type/configId
			boolean removed = false;
			for (Iterator<JSONObject> it = rules.iterator(); it.hasNext();) {
				JSONObject rule = it.next();
				if (matches(rule, owner, req.get("value"), req.get("onlySelf") != null ? null : type)
						&& (req.get("configId") == null || req.get("configId").equals(rule.getString("configId")))) {
					it.remove();
					removed = true;
				}
			}
			return r.json(removed, null);
		}
		}
	}

	private JSONObject find(String owner, String value, String type) {
		for (JSONObject rule : rules) {
			if (matches(rule, owner, value, type)) {
				return rule;
			}
		}
		return null;
	}

	private static boolean matches(JSONObject rule, String owner, String value, String type) {
		return rule.getString("userName").equals(owner) && (value == null || value.equals(rule.getString("value")))
				&& (type == null || type.equals(rule.getString("type")));
	}

	private Reply gatewaySettings(String op, Request req, Reply r) {
		if (gatewaySettings.isEmpty() || op.equals("globe/sys/restoreToFactory")) {
			gatewaySettings.put("password", "admin");
			gatewaySettings.put("wifi", false);
			gatewaySettings.put("ssid", "");
			gatewaySettings.put("auto", "1");
			gatewaySettings.put("timeZone", "UTC");
			gatewaySettings.put("time", "");
			gatewaySessions.clear();
		}
		if (op.equals("user/login")) {
			if (!gatewaySettings.getString("password").equals(req.get("password"))) {
				return r.json(false, "wrong password");
			}
			String token = UUID.randomUUID().toString();
			gatewaySessions.add(token);
			r.headers.put("Set-Cookie", "GWSESSION=" + token + "; Path=/");
			return r.json(true, null);
		}
		if (req.gatewaySession == null || !gatewaySessions.contains(req.gatewaySession)) {
			return r.status(401, "not logged in");
		}
		switch (op) {
		case "user/passwd":
			if (!gatewaySettings.getString("password").equals(req.get("oldPwd"))) {
				return r.json(false, "wrong password");
			}
			gatewaySettings.put("password", req.get("newPwd"));
			break;
		case "user/logout":
			gatewaySessions.remove(req.gatewaySession);
			break;
		case "globe/settings/setDateTime":
			for (String key : new String[] { "auto", "timeZone", "time" }) {
				gatewaySettings.put(key, req.get(key));
			}
			break;
		case "wifi/enable":
		case "wifi/disable":
			gatewaySettings.put("wifi", op.equals("wifi/enable"));
			break;
		case "wifi/connect":
			gatewaySettings.put("ssid", req.get("ssid"));
			gatewaySettings.put("wifi", true);
			break;
		default:
			break;
		}
		JSONObject value = new JSONObject();
		for (String key : op.startsWith("wifi") ? new String[] { "wifi", "ssid" } : new String[] { "auto", "timeZone", "time" }) {
			value.put(key, gatewaySettings.get(key));
		}
		return r.json(true, op.startsWith("user") ? null : value);
	}

	private Reply blueLock(String op, Request req, Reply r) throws Exception {
		// the history call sends the MAC in plain text
		String mac = op.equals("blueLockHistory") ? req.get("mac") : Encoder.decryptDES(req.get("mac"));
		JSONObject lock = blueLocks.get(mac.toLowerCase());
		JSONObject o = new JSONObject();
		if (lock == null) {
			// refused in both shapes the callers read
			o.put("result", false);
			o.put("code", 0);
			r.body = o.toJSONString().getBytes(StandardCharsets.UTF_8);
			return r;
		}
		String now = String.valueOf(System.currentTimeMillis());
		boolean done = true;
		switch (op) {
		case "blueLockQueryStatus":
			JSONObject data = new JSONObject();
			for (String key : new String[] { "battery", "nbrssi", "lastTime", "online" }) {
				data.put(key, lock.get(key));
			}
			o.put("code", 1);
			o.put("data", data);
			break;
		case "blueLockRemoteOpen":
			done = lock.getBooleanValue("online");
			if (done) {
				lock.put("lastTime", now);
				lock.getJSONArray("history").add(Encoder.decryptDES(req.get("userId")) + " opened at " + now);
			}
			break;
		case "blueLockAddPwd": {
			JSONObject pwd = new JSONObject();
			for (String key : new String[] { "userId", "pwd", "startTime", "endTime" }) {
				pwd.put(key, Encoder.decryptDES(req.get(key)));
			}
			lock.getJSONObject("pwd").put(Encoder.decryptDES(req.get("pwdId")), pwd);
			break;
		}
		case "blueLockDeletePwd":
			done = lock.getJSONObject("pwd").remove(Encoder.decryptDES(req.get("pwdId"))) != null;
			break;
		case "blueLockAuthorization": {
			JSONObject auth = new JSONObject();
			for (String key : new String[] { "cmd", "enable", "authorId", "data", "startTime", "endTime" }) {
				auth.put(key, Encoder.decryptDES(req.get(key)));
			}
			lock.getJSONObject("auth").put(Encoder.decryptDES(req.get("userId")), auth);
			o.put("code", 1);
			break;
		}
		default:
			o.put("code", 1);
			o.put("data", lock.getJSONArray("history"));
		}
		if (!o.containsKey("code")) {
			return r.json(done, null);
		}
		r.body = o.toJSONString().getBytes(StandardCharsets.UTF_8);
		return r;
	}

	/**
	 * A lock's user numbers, one for each account: getLockId gives the logged-in account's (the
	 * next free one from 1001 when it has none), the config lists them with the account names.
	 */
	private Reply lockIds(boolean get, Request req, Reply r) {
		String mac = String.valueOf(req.get("deviceAddr"));
		JSONObject lock = blueLocks.get(mac.toLowerCase());
		User u = user(req);
		if (lock == null || u == null) {
			JSONObject o = new JSONObject();
			o.put("result", false);
			// the NB lock page sends a user who is not logged in to the login screen
			o.put("errno", u == null ? 100004 : 0);
			r.body = o.toJSONString().getBytes(StandardCharsets.UTF_8);
			return r;
		}
		JSONObject ids = lock.getJSONObject("lockIds");
		if (get) {
			if (!ids.containsKey(u.name)) {
				ids.put(u.name, 1001 + ids.size());
			}
			return r.json(true, ids.getIntValue(u.name));
		}
		JSONArray list = new JSONArray();
		for (String name : ids.keySet()) {
			JSONObject o = new JSONObject();
			o.put("deviceAddr", mac);
			o.put("lockId", ids.getString(name));
			o.put("userName", name);
			list.add(o);
		}
		return r.json(true, list);
	}

	private Reply music(String op, Request req, Reply r) {
		String name = req.get("userName");
		JSONObject player = music.get(name);
		if (op.equals("register")) {
			player = new JSONObject(new LinkedHashMap<String, Object>());
			player.put("cid", req.get("cid"));
			player.put("playing", false);
			player.put("love", new JSONArray());
			music.put(name, player);
			return r.json(true, null);
		}
		if (player == null) {
			return r.json(false, "not registered");
		}
		switch (op) {
		case "textControl1":
			if (!EncryptMD5.encrytionPlatformData(name, req.get("text"), req.get("time")).equals(req.get("signData"))) {
				return r.json(false, "bad signature");
			}
			// fall through
		case "textControl":
			player.put("text", req.get("text"));
			player.put("playing", !req.get("text").matches(".*(暂停|停止|关闭).*"));
			break;
		case "playSpecMusic":
			player.put("music", req.get("musicName"));
			player.put("volume", Integer.parseInt(req.get("volume")));
			player.put("playing", true);
			break;
		case "pause":
			player.put("playing", false);
			break;
		case "addLove":
			player.getJSONArray("love").add(req.get("songMid"));
			break;
		case "getLove":
			return r.json(true, player.getJSONArray("love"));
		default:
			player.put("status", req.get("value"));
		}
		return r.json(true, player);
	}
}
