/*
 * Keeps HTTP cookies in an in-memory map mirrored into a private SharedPreferences file, with one
 * JSON entry per cookie under a name|domain|path key. The constructor reloads stored entries and
 * drops expired ones. add, remove and removeAll update both the map and the file, and after each
 * change the live cookies are rebuilt into one header string saved through MySharedPreferences.
 * All public methods are synchronized on the store.
 */
package com.velroto.wms.util.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velroto.wms.util.MySharedPreferences;
import com.velroto.wms.util.android.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie 持久化：保存在 SharedPreferences 中，应用重启后会话 Cookie 仍然有效
 * 由 HttpUtil 交给 OkHttp 的 CookieManager 使用；
 * 同时把当前 Cookie 拼成 "name=value; ..." 存入 MySharedPreferences（save_cookie），供图片加载器带上
 */
public class PersistentCookieStore implements CookieStore {

	private static final String COOKIE_PREFS = "CookiePrefsFile";

	/**
	 * Null when the store is built without a Context. The store then works in memory only, and
	 * every write to preferences is skipped.
	 */
	private final SharedPreferences cookiePrefs;
	/** key: 名称|域|路径 */
	private final Map<String, HttpCookie> cookies = new LinkedHashMap<String, HttpCookie>();

	public PersistentCookieStore(Context context) {
		if (context == null) {
			cookiePrefs = null;
			return;
		}
		cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		// 读取已保存的 Cookie，丢弃已过期的
		for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
			HttpCookie cookie = decodeCookie(String.valueOf(entry.getValue()));
			if (cookie != null && !cookie.hasExpired()) {
				cookies.put(entry.getKey(), cookie);
			} else {
				// Entries that fail to decode or have expired are deleted from the file at once,
				// so they are not read again on the next launch.
				cookiePrefs.edit().remove(entry.getKey()).commit();
			}
		}
		// Uses the constructor's context here. Later calls pass null and fall back to
		// MyApp.getContext().
		saveCookieHeader(context);
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		if (cookie.getDomain() == null && uri != null && uri.getHost() != null) {
			// A cookie without a domain takes the request host, so both its key and the later
			// domain match in get use that host.
			cookie.setDomain(uri.getHost());
		}
		String key = cookieKey(cookie);
		// Removing first means a cookie with the same key is replaced, and an expired one leaves
		// no entry behind.
		cookies.remove(key);
		// 已过期（含有效期为0，即服务端要求删除）
		if (cookie.hasExpired()) {
			if (cookiePrefs != null) {
				cookiePrefs.edit().remove(key).commit();
			}
		} else {
			cookies.put(key, cookie);
			if (cookiePrefs != null) {
				cookiePrefs.edit().putString(key, encodeCookie(cookie)).commit();
			}
		}
		saveCookieHeader(null);
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		List<HttpCookie> list = new ArrayList<HttpCookie>();
		String host = uri == null ? null : uri.getHost();
		if (host == null) {
			return list;
		}
		removeExpired();
		for (HttpCookie cookie : cookies.values()) {
			String domain = cookie.getDomain();
			// Matches the exact host, the host plus .local, or the standard domain rule. For
			// example, for host api.example.com, a cookie with domain .example.com is returned.
			if (host.equalsIgnoreCase(domain) || (host + ".local").equalsIgnoreCase(domain)
					|| HttpCookie.domainMatches(domain, host)) {
				list.add(cookie);
			}
		}
		return list;
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		removeExpired();
		return new ArrayList<HttpCookie>(cookies.values());
	}

	@Override
	public synchronized List<URI> getURIs() {
		List<URI> uris = new ArrayList<URI>();
		for (HttpCookie cookie : cookies.values()) {
			try {
				URI uri = new URI("http", cookie.getDomain(), cookie.getPath() == null ? "/" : cookie.getPath(), null);
				if (!uris.contains(uri)) {
					uris.add(uri);
				}
			} catch (Exception e) {
				Log.e("PersistentCookieStore", e.toString());
			}
		}
		return uris;
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		if (cookie.getDomain() == null && uri != null) {
			cookie.setDomain(uri.getHost());
		}
		String key = cookieKey(cookie);
		boolean removed = cookies.remove(key) != null;
		if (removed) {
			if (cookiePrefs != null) {
				cookiePrefs.edit().remove(key).commit();
			}
			saveCookieHeader(null);
		}
		return removed;
	}

	@Override
	public synchronized boolean removeAll() {
		boolean had = !cookies.isEmpty();
		cookies.clear();
		if (cookiePrefs != null) {
			// clear() wipes every entry in the CookiePrefsFile preferences, not just the keys this
			// instance loaded.
			cookiePrefs.edit().clear().commit();
		}
		saveCookieHeader(null);
		return had;
	}

	/**
	 * 删除过期的 Cookie
	 */
	private void removeExpired() {
		Iterator<Map.Entry<String, HttpCookie>> it = cookies.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, HttpCookie> entry = it.next();
			if (entry.getValue().hasExpired()) {
				it.remove();
				if (cookiePrefs != null) {
					cookiePrefs.edit().remove(entry.getKey()).commit();
				}
			}
		}
	}

	/**
	 * 当前 Cookie 拼成请求头的值，存入 save_cookie
	 */
	private void saveCookieHeader(Context context) {
		if (context == null) {
			context = MyApp.getContext();
		}
		if (context == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (HttpCookie cookie : cookies.values()) {
			if (cookie.hasExpired()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			// For example, two live cookies a=1 and b=2 become "a=1; b=2". With no cookies, an
			// empty string is saved.
			sb.append(cookie.getName()).append("=").append(cookie.getValue());
		}
		MySharedPreferences.getInstance(context).setCookie(sb.toString());
	}

	private static String cookieKey(HttpCookie cookie) {
		// The name and domain are lowercased, but the path is kept as is. For example, SID on
		// Example.com with path / gives the key sid|example.com|/.
		return cookie.getName().toLowerCase() + "|" + (cookie.getDomain() == null ? "" : cookie.getDomain().toLowerCase()) + "|"
				+ (cookie.getPath() == null ? "" : cookie.getPath());
	}

	/**
	 * Cookie 转为 JSON 字符串；有效期存为到期时间点，会话 Cookie 存 -1
	 */
	private static String encodeCookie(HttpCookie cookie) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("version", cookie.getVersion());
			json.put("secure", cookie.getSecure());
			long maxAge = cookie.getMaxAge();
			// Max-age in seconds becomes an absolute time in milliseconds. For example, max-age
			// 3600 saved at time T stores T + 3,600,000, while a session cookie stores -1.
			json.put("expiry", maxAge < 0 ? -1 : System.currentTimeMillis() + maxAge * 1000);
		} catch (JSONException e) {
			Log.e("PersistentCookieStore", e.toString());
		}
		return json.toString();
	}

	/**
	 * JSON 字符串还原为 Cookie，格式不对返回 null
	 */
	private static HttpCookie decodeCookie(String str) {
		try {
			JSONObject json = new JSONObject(str);
			HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
			if (json.has("domain")) {
				cookie.setDomain(json.getString("domain"));
			}
			if (json.has("path")) {
				cookie.setPath(json.getString("path"));
			}
			cookie.setVersion(json.optInt("version", 0));
			cookie.setSecure(json.optBoolean("secure", false));
			long expiry = json.optLong("expiry", -1);
			if (expiry >= 0) {
				// The stored time becomes a remaining max-age again, clamped at 0. A past expiry
				// therefore makes hasExpired true and the cookie is dropped on load, while -1
				// keeps the default session lifetime.
				cookie.setMaxAge(Math.max(0, (expiry - System.currentTimeMillis()) / 1000));
			}
			return cookie;
		} catch (Exception e) {
			Log.e("PersistentCookieStore", e.toString());
			return null;
		}
	}
}
