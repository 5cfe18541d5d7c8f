/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WMS 后台服务的替身：绑定 127.0.0.1 的空闲端口，地址为 http://127.0.0.1:PORT/MOA/
 * 状态在内存中，启动时由种子文件 seed.json 载入，App 的提交会修改它。
 * 每个接口在注册表中登记（路径 -> Handler），回复 HttpUtil 读取的信封
 * {"ret_code":"000","ret_msg":…,"ret_data":…}；需要会话的接口在没有有效会话时回 999。
 * 会话靠 Cookie JSESSIONID（登录、自动登录时下发，Path=/，不带 Domain）。
 *
 * 用法：WmsServer s = WmsServer.shared();  // 启动一次并设置系统属性 wms.server
 *       或 new WmsServer().start() 得到基地址，用完 stop()
 */
public class WmsServer {

	/** 接口处理：返回 ret_data（Map、List、字符串… 或 Raw 原样回复），出错抛 ApiError */
	public interface Handler {
		Object handle(Call call) throws ApiError;
	}

	/** 非 JSON 的原样回复（图片、文件） */
	public static class Raw {
		public final byte[] bytes;
		public final String contentType;

		public Raw(byte[] bytes, String contentType) {
			this.bytes = bytes;
			this.contentType = contentType;
		}
	}

	/** 种子文件（相对项目根目录 /work/main，测试在此目录运行） */
	public static final String SEED = "stubs/server/com/velroto/wms/server/seed.json";
	/** 会话 Cookie 名 */
	public static final String COOKIE = "JSESSIONID";
	/** 应用上下文 */
	public static final String CONTEXT = "/MOA/";

	private static WmsServer shared;

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private final SecureRandom random = new SecureRandom();
	private final File seedFile;
	private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
	private final Set<String> publicPaths = new HashSet<String>();
	/** 会话 id -> user_code */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** 收到的调用，如 "POST login.do" */
	private final List<String> calls = new ArrayList<String>();
	private final AtomicInteger active = new AtomicInteger();
	private Map<String, Object> state;
	private HttpServer http;
	private ExecutorService executor;

	public WmsServer() {
		this(new File(SEED));
	}

	public WmsServer(File seedFile) {
		this.seedFile = seedFile;
		reset();
		AccountEndpoints.register(this);
		FileEndpoints.register(this);
		ReportEndpoints.register(this);
		RepayEndpoints.register(this);
		CollateralEndpoints.register(this);
		ExtensionReviewEndpoints.register(this);
		LoanBillEndpoints.register(this);
		LoanEndpoints.register(this);
		HouseCheckEndpoints.register(this);
		HomeEndpoints.register(this);
		LoanApprovalEndpoints.register(this);
	}

	/**
	 * 本 JVM（类加载器）共用的服务：第一次调用时启动；每次调用都把系统属性 wms.server 设为它的地址
	 */
	public static synchronized WmsServer shared() {
		if (shared == null) {
			WmsServer s = new WmsServer();
			s.start();
			shared = s;
		}
		System.setProperty("wms.server", shared.baseUrl());
		return shared;
	}

	/** 启动，返回基地址 http://127.0.0.1:PORT/MOA/ */
	public synchronized String start() {
		if (http != null) {
			return baseUrl();
		}
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("替身服务无法启动", e);
		}
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "wms-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		http.start();
		return baseUrl();
	}

	/** 基地址 http://127.0.0.1:PORT/MOA/（未启动时为 null） */
	public synchronized String baseUrl() {
		return http == null ? null : "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
		if (shared == this) {
			shared = null;
		}
	}

	/** 重新载入种子，清空会话与调用记录 */
	public synchronized void reset() {
		try {
			Reader in = new InputStreamReader(openSeed(), StandardCharsets.UTF_8);
			try {
				state = gson.fromJson(in, new TypeToken<LinkedHashMap<String, Object>>() {
				}.getType());
			} finally {
				in.close();
			}
			// 各业务的种子放在同目录的 seed_*.json，顶层键并入
			File[] parts = seedFile.getAbsoluteFile().getParentFile().listFiles();
			for (File part : parts == null ? new File[0] : parts) {
				if (part.getName().startsWith("seed_") && part.getName().endsWith(".json")) {
					Reader partIn = new InputStreamReader(new FileInputStream(part), StandardCharsets.UTF_8);
					try {
						Map<String, Object> more = gson.fromJson(partIn, new TypeToken<LinkedHashMap<String, Object>>() {
						}.getType());
						state.putAll(more);
					} finally {
						partIn.close();
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("种子文件读取失败：" + seedFile.getAbsolutePath(), e);
		}
		sessions.clear();
		calls.clear();
	}

	private InputStream openSeed() throws IOException {
		if (seedFile.isFile()) {
			return new FileInputStream(seedFile);
		}
		InputStream in = WmsServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IOException("没有种子文件：" + seedFile.getAbsolutePath());
		}
		return in;
	}

	// ---------------- 注册表 ----------------

	/** 登记需要会话的接口，path 如 "getUser.do"、"ifcm/getHomePageInfo.do"（前导 / 可有可无） */
	public synchronized void on(String path, Handler handler) {
		handlers.put(normalize(path), handler);
	}

	/** 已登记的接口（后登记的同名接口可把其他记录交给它） */
	public synchronized Handler handler(String path) {
		return handlers.get(normalize(path));
	}

	/** 登记不需要会话的接口（登录、自动登录、注销、版本检查） */
	public synchronized void onPublic(String path, Handler handler) {
		on(path, handler);
		publicPaths.add(normalize(path));
	}

	/** 去掉上下文与前导 /，合并重复的 / */
	static String normalize(String path) {
		String p = path.replaceAll("/{2,}", "/");
		if (p.startsWith(CONTEXT)) {
			p = p.substring(CONTEXT.length());
		}
		while (p.startsWith("/")) {
			p = p.substring(1);
		}
		return p;
	}

	// ---------------- 状态（测试可查看、修改） ----------------

	/** 整个状态（种子的顶层对象） */
	public synchronized Map<String, Object> state() {
		return state;
	}

	/** 名为 name 的记录表（如 "users"），可直接修改；没有时新建空表 */
	@SuppressWarnings("unchecked")
	public synchronized List<Map<String, Object>> records(String name) {
		Object v = state.get(name);
		if (!(v instanceof List)) {
			v = new ArrayList<Map<String, Object>>();
			state.put(name, v);
		}
		return (List<Map<String, Object>>) v;
	}

	/** 名为 name 的单个对象（如 "app_version"）；没有时新建空对象 */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, Object> object(String name) {
		Object v = state.get(name);
		if (!(v instanceof Map)) {
			v = new LinkedHashMap<String, Object>();
			state.put(name, v);
		}
		return (Map<String, Object>) v;
	}

	/** 表 name 中 key 等于 value 的第一条记录（按字符串比较），没有时为 null */
	public synchronized Map<String, Object> record(String name, String key, Object value) {
		for (Map<String, Object> r : records(name)) {
			if (str(r.get(key)).equals(str(value))) {
				return r;
			}
		}
		return null;
	}

	/** 同 record，找不到时回错误“what不存在：value” */
	public Map<String, Object> need(String name, String key, Object value, String what) throws ApiError {
		Map<String, Object> r = record(name, key, value);
		if (r == null) {
			throw new ApiError(what + "不存在：" + str(value));
		}
		return r;
	}

	/** 用户记录（users 表中 user_code 相同者） */
	public Map<String, Object> user(String userCode) {
		return record("users", "user_code", userCode);
	}

	/** 使所有会话失效：下一次需要会话的调用回 999 */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** 收到的调用记录，如 "POST login.do"、"GET ifcm/getHomePageInfo.do" */
	public synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	synchronized String newSession(String oldId, String userCode) {
		if (oldId != null) {
			sessions.remove(oldId);
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b) {
			id.append(String.format("%02X", x & 0xff));
		}
		sessions.put(id.toString(), userCode);
		return id.toString();
	}

	synchronized void endSession(String id) {
		if (id != null) {
			sessions.remove(id);
		}
	}

	// ---------------- 列表辅助 ----------------

	/** 字段等于条件值的记录；条件值为空（null、""）的条件不参与过滤 */
	public static List<Map<String, Object>> filter(List<Map<String, Object>> list, Map<String, ?> criteria) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : list) {
			boolean ok = true;
			for (Map.Entry<String, ?> c : criteria.entrySet()) {
				String want = str(c.getValue());
				if (!want.isEmpty() && !want.equals(str(r.get(c.getKey())))) {
					ok = false;
					break;
				}
			}
			if (ok) {
				out.add(r);
			}
		}
		return out;
	}

	/** 任一字段包含 text 的记录（模糊查询，如 many_column_like）；text 为空时全部 */
	public static List<Map<String, Object>> like(List<Map<String, Object>> list, String text, String... keys) {
		String t = text == null ? "" : text.trim();
		if (t.isEmpty() || "null".equals(t)) {
			return new ArrayList<Map<String, Object>>(list);
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : list) {
			for (String k : keys) {
				if (str(r.get(k)).contains(t)) {
					out.add(r);
					break;
				}
			}
		}
		return out;
	}

	/**
	 * 按 App 传的 page（从 1 起）、pagesize 取一页；is_need_paging 传了且不为 1 时不分页
	 */
	public static List<Map<String, Object>> page(List<Map<String, Object>> list, Call call) {
		if (!call.p("is_need_paging").isEmpty() && !"1".equals(call.p("is_need_paging"))) {
			return new ArrayList<Map<String, Object>>(list);
		}
		int size = Math.max(1, call.num("pagesize", 10));
		int page = Math.max(1, call.num("page", 1));
		int from = Math.min(list.size(), (page - 1) * size);
		int to = Math.min(list.size(), from + size);
		return new ArrayList<Map<String, Object>>(list.subList(from, to));
	}

	/** 按 key 排序：App 传的 sortorder 为 asc 时正序，否则倒序 */
	public static List<Map<String, Object>> sort(List<Map<String, Object>> list, Call call, final String key) {
		final boolean asc = "asc".equalsIgnoreCase(call.p("sortorder").trim());
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = str(a.get(key)).compareTo(str(b.get(key)));
				return asc ? c : -c;
			}
		});
		return list;
	}

	/** 总页数（按 pagesize） */
	public static int pageCount(int total, Call call) {
		int size = Math.max(1, call.num("pagesize", 10));
		return (total + size - 1) / size;
	}

	/** 记录的浅拷贝，去掉给定的键（如 password） */
	public static Map<String, Object> copy(Map<String, Object> r, String... without) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(r);
		for (String k : without) {
			out.remove(k);
		}
		return out;
	}

	/** null 为 ""，整数值的浮点数不带 .0 */
	public static String str(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
			return String.valueOf(((Double) v).longValue());
		}
		return String.valueOf(v);
	}

	// ---------------- HTTP ----------------

	private void serve(HttpExchange ex) throws IOException {
		active.incrementAndGet();
		try {
			answer(ex);
		} finally {
			active.decrementAndGet();
		}
	}

	/** 正在处理的调用数 */
	public int active() {
		return active.get();
	}

	private void answer(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json;charset=UTF-8";
		try {
			String rawPath = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
			Map<String, String> params = new LinkedHashMap<String, String>();
			Map<String, Call.Upload> files = new LinkedHashMap<String, Call.Upload>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] in = readAll(ex.getRequestBody());
			if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(in, ctype, params, files);
			} else if (in.length > 0) {
				parseForm(new String(in, StandardCharsets.UTF_8), params);
			}
			Call call = new Call(this, ex.getRequestMethod(), normalize(rawPath), params, files,
					sessionIdOf(ex.getRequestHeaders().get("Cookie")));
			Object reply;
			synchronized (this) {
				calls.add(call.method + " " + call.path);
				Handler h = rawPath.startsWith(CONTEXT) ? handlers.get(call.path) : null;
				String userCode = call.sessionId == null ? null : sessions.get(call.sessionId);
				call.user = userCode == null ? null : user(userCode);
				if (h == null) {
					status = 404;
					reply = envelope("404", "接口不存在：" + rawPath, null);
				} else if (call.user == null && !publicPaths.contains(call.path)) {
					reply = envelope(ApiError.SESSION_OUT, "会话已过期，请重新登录", null);
				} else {
					try {
						Object data = h.handle(call);
						reply = data instanceof Raw ? data : envelope("000", "成功", data);
					} catch (ApiError e) {
						reply = envelope(e.getCode(), e.getMessage(), null);
					} catch (RuntimeException e) {
						e.printStackTrace();
						reply = envelope("500", "服务内部错误：" + e, null);
					}
				}
				if (reply instanceof Raw) {
					body = ((Raw) reply).bytes;
					type = ((Raw) reply).contentType;
				} else {
					body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
				}
			}
			if (call.setCookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", call.setCookie);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			status = 500;
			body = gson.toJson(envelope("500", "服务内部错误：" + t, null)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, Object> envelope(String code, String msg, Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ret_code", code);
		m.put("ret_msg", msg);
		m.put("ret_data", data);
		return m;
	}

	/** Cookie 头中的 JSESSIONID；有几个时取仍有效的那个 */
	private synchronized String sessionIdOf(List<String> headers) {
		String found = null;
		if (headers == null) {
			return null;
		}
		for (String h : headers) {
			for (String part : h.split("[;,]")) {
				String s = part.trim();
				if (s.startsWith(COOKIE + "=")) {
					String id = s.substring(COOKIE.length() + 1).replace("\"", "");
					if (found == null || sessions.containsKey(id)) {
						found = id;
					}
				}
			}
		}
		return found;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** a=1&b=2 形式（查询串、表单），UTF-8 解码；App 的 GET 参数未编码，解码失败时取原文 */
	private static void parseForm(String s, Map<String, String> params) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static final Pattern NAME = Pattern.compile("[; ]name=\"?([^\";]*)\"?", Pattern.CASE_INSENSITIVE);
	private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]*)\"?", Pattern.CASE_INSENSITIVE);

	/** multipart/form-data：文本部分并入参数，带 filename 的部分放入 files */
	private static void parseMultipart(byte[] in, String ctype, Map<String, String> params,
			Map<String, Call.Upload> files) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
		if (!bm.find()) {
			return;
		}
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(in, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(in, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = Math.max(dataStart, next - 2); // 去掉分隔符前的 CRLF
			byte[] data = new byte[dataEnd - dataStart];
			System.arraycopy(in, dataStart, data, 0, data.length);
			String name = null;
			String fileName = null;
			String partType = "application/octet-stream";
			for (String line : head.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					Matcher m = NAME.matcher(line);
					if (m.find()) {
						name = m.group(1);
					}
					m = FILENAME.matcher(line);
					if (m.find()) {
						fileName = m.group(1);
					}
				} else if (lower.startsWith("content-type:")) {
					partType = line.substring(13).trim();
				}
			}
			if (name != null) {
				if (fileName != null) {
					files.put(name, new Call.Upload(fileName, partType, data));
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		outer:
		for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (in[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
