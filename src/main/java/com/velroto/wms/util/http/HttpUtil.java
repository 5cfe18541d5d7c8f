/*
 * Sends the app's HTTP calls to the server at SERVER_NAME through two OkHttp clients that share
 * one CookieManager built on a PersistentCookieStore and differ only in timeouts. Each async
 * method checks connectivity, shows one shared progress dialog on the calling thread, and then
 * runs the matching sync method on a new thread. Each sync method builds a request with the same
 * fixed headers, parses the reply into a Map and branches on its ret_code. A ret_code of "999"
 * triggers autoLogin, and if that yields "000" the same request is sent again. Callbacks run on
 * the worker thread, and the dialog is closed through the Activity's UI thread.
 */
package com.velroto.wms.util.http;

import com.velroto.wms.util.android.MyApp;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.velroto.wms.util.CommonUtils;
import com.velroto.wms.util.widget.CustomProgressDialog;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HttpUtil extends BasicConfig{

	/**
	 * Sent as header values on every request built in this class; these fields are public and not
	 * final, so changing one affects all later requests.
	 */
	public static String ACCEPT_CHARSET = "UTF-8";
	public static String MODULE_NAME = "MIF";
	public static String SSO_SYSTEM = "Android";
	public static String USER_AGENT = "MOBEL_REQUEST";
	public static boolean is_auto_login = true;
	/**
	 * Default client with a 10 s connect timeout and 20 s write and read timeouts. The message,
	 * download and auto-login calls use it unless getResponse picks the other client.
	 */
	private static final OkHttpClient client;
	/**
	 * Long-timeout client with 20 s connect, 30 s write and 60 s read timeouts. uploadFile uses
	 * it, and getResponse picks it when isUsedLongtime is "0".
	 */
	private static final OkHttpClient clients;
	/**
	 * The one progress dialog shared by all requests. It is null when none is showing, and only
	 * then does showDialog create a new one.
	 */
	private static CustomProgressDialog dialog;
	/**
	 * Static and written by every response handled on any thread, so it holds whichever ret_msg
	 * was read last.
	 */
	private static String return_msg = "";
	/**
	 * printJson uses this both to join the header to the message and to split the result into
	 * logged lines.
	 */
	public static final String LINE_SEPARATOR=System.getProperty("line.separator");;
	
	static{
		// Config() is inherited and runs here, before the cookie store and clients are built.
		Config();
		PersistentCookieStore persistentCookieStore = new PersistentCookieStore(MyApp.getContext());
		
		// Both clients get this same CookieManager, so a session cookie set by autoLogin's reply
		// is sent by either client. ACCEPT_ALL stores cookies from any host.
		CookieManager  cookie = new CookieManager(persistentCookieStore, CookiePolicy.ACCEPT_ALL);
		
		client = new OkHttpClient();
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setWriteTimeout(20, TimeUnit.SECONDS);
		client.setReadTimeout(20, TimeUnit.SECONDS);// socket timeout;
		client.setCookieHandler(cookie);
		
		clients = new OkHttpClient();
		clients.setConnectTimeout(20, TimeUnit.SECONDS);
		clients.setWriteTimeout(30, TimeUnit.SECONDS);
		clients.setReadTimeout(60, TimeUnit.SECONDS);// socket timeout;
		clients.setCookieHandler(cookie);
	}
	
	/**
	 * 异步登陆接口;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 * @param returnType : 设为0时回传返回json中的ret_data，否则回传整个返回Map
	 */
	public static void login(final String url, final Context context, final Map<String, Object> paramMap, final HttpMsgCallback callBack, final int returnType){
		// login shows no progress dialog, unlike asyncPostMsg; otherwise it takes the same POST
		// path with returnType.
		if(!checkNetwork()){//网络检查不通过,停止网络操作;
			return;
		}
		new Thread(new Runnable(){
			@Override
			public void run() {
				syncPostMsg(url, context, paramMap, callBack, returnType);
			}
		}).start();
	}
	
	/**
	 * The callback runs on the new thread. It gets a Message whose obj is "000" on success, an
	 * error map with error_code and error_msg otherwise, or error_code "010" with the exception.
	 */
	public static void asyncAutoLogin(final HttpMsgCallbackImpl callback){
		if(!checkNetwork()){//网络检查不通过,停止网络操作;
			return;
		}
		new Thread(new Runnable(){
			Map<String, Object> map = new HashMap<String, Object>();
			@Override
			public void run() {
				try{
					String return_code = "";
					// autoLogin can itself return "020" (offline) or "050" (no stored user). These
					// arrive here as error codes with error_msg "null", because that map has no
					// ret_msg entry.
					Map retMap = autoLogin();//调用自动登陆;
					return_code = retMap.get("ret_code")+"";
					return_msg = retMap.get("ret_msg")+"";
					if("000".equals(return_code)){
						Message msg = Message.obtain();
						msg.obj = return_code;
						callback.onSuccess(msg);
					}else{
						map.put("error_code", return_code);
						map.put("error_msg", return_msg);
						callback.onError(map);
					}
				}catch(Exception e){
					map.put("error_code", "010");
					map.put("error_exception", e);
					callback.onError(map);
				}
			}
		}).start();
	}
	
	/**
	 * 异步get方式调用请求;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 */
	public static void asyncGetMsg(final String url, final Context context, final Map<String, Object> paramMap, final HttpCallback callBack){
		
		// When offline, checkNetwork has already reported error_code "020" through MyApp, and the
		// callback is never called.
		if(!checkNetwork()){
			return;
		}
		
		// Shown on the calling thread before the worker starts, so this method must be called on
		// the UI thread, where dialogs are shown.
		showDialog(context);
		new Thread(new Runnable(){
			@Override
			public void run() {
				syncGetMsg(url, paramMap, callBack, context);
			}
		}).start();
	}
	
	/**
	 * 异步post方式调用请求;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 */
	public static void asyncPostMsg(final String url, final Context context, final Map<String, Object> paramMap, final HttpCallback callBack){
		
		if(!checkNetwork()){
			return;
		}
		
		showDialog(context);
		new Thread(new Runnable(){
			@Override
			public void run() {
				syncPostMsg(url, paramMap, callBack, context);
			}
		}).start();
	}
	
	/**
	 * http同步get方式调用请求;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 */
	public static void syncGetMsg(String url, final Map<String, Object> paramMap, final HttpCallback callBack, final Context context){
		
		Map<String, Object> errorMap = new HashMap<String, Object>();
		// handlerGetParamMap adds a version entry to paramMap, so the caller's map is changed. On
		// a retry the same put simply replaces that key.
		String paramUrl = handlerGetParamMap(url, paramMap);//向地址中增加所需的参数；
		
		Request request = new Request.Builder()
					.url(SERVER_NAME+paramUrl)
					.addHeader("Accept-Charset", ACCEPT_CHARSET)
					.addHeader("USER-AGENT", USER_AGENT)
					.addHeader("SSO_MODULE", MODULE_NAME)
					.addHeader("SSO_SYSTEM", SSO_SYSTEM)
					.addHeader("SSO_VERSION", "3.2.6")
					.addHeader("SSO_NUM", String.valueOf(30))
					.build();
		
		String return_code = "";
		String data = "";
		try {
			// This overload always uses the default client and ignores isUsedLongtime.
			// body().string() reads the whole reply into memory.
			data = client.newCall(request).execute().body().string();
			Log.d("【调用URL_GET】", "["+url+"]:"+data);
			Map<String,Object> retMap = CommonUtils.handleMsg(data, Map.class);
			return_msg = retMap.get("ret_msg")+"";
			return_code = retMap.get("ret_code")+"";
			// After a successful auto-login the method calls itself with the original arguments.
			// That inner call closes the dialog and reports to callBack, so this frame does
			// nothing more. If the retry gets "999" again, another auto-login and retry follow.
			if("999".equals(return_code)){//登陆过期，需要重新登陆;
				Map<String,Object> loginMap = autoLogin();
				return_code = loginMap.get("ret_code")+"";
				return_msg = loginMap.get("ret_msg")+"";
				if("000".equals(return_code)){//登陆成功;再次调用请求;
					syncGetMsg(url, paramMap, callBack, context);
				}else{//登陆不成功;
					closeDialog(context);//关闭加载动画;
					errorMap.put("error_code", return_code);
					errorMap.put("error_msg", return_msg);
					callBack.onError(errorMap);
				}
			}else if("000".equals(return_code)){//正常返回信息;
				closeDialog(context);//关闭加载动画;
				// On success the raw JSON text, not the parsed map, is handed over under the key
				// "return_msg".
				errorMap.put("return_msg", data);
				callBack.onSuccess(errorMap);
			}else{//异常返回信息;
				closeDialog(context);//关闭加载动画;
				return_code = retMap.get("ret_code")+"";
				return_msg = retMap.get("ret_msg")+"";
				errorMap.put("error_code", return_code);
				errorMap.put("error_msg", return_msg);
				callBack.onError(errorMap);
			}
		} catch (Exception e) {
			// Any exception thrown while sending, reading or parsing lands here and is reported as
			// "010" together with the exception.
			closeDialog(context);//关闭加载动画;
			errorMap.put("error_code", "010");
			errorMap.put("error_exception", e);
			callBack.onError(errorMap);
		}
	}

	/**
	 * http同步post方式调用请求;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 */
	private static void syncPostMsg(final String url, final Map<String, Object> paramMap, final HttpCallback callBack, final Context context){
		
		Map<String, Object> errorMap = new HashMap<String, Object>();
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Fills the form with paramMap's entries plus a version entry; a null map gives an empty
		// form body.
		handlerPostParamMap(builder, paramMap);
		
		Request request = new Request.Builder()
					.url(SERVER_NAME+url)
					.addHeader("Accept-Charset", ACCEPT_CHARSET)
					.addHeader("USER-AGENT", USER_AGENT)
					.addHeader("SSO_MODULE", MODULE_NAME)
					.addHeader("SSO_SYSTEM", SSO_SYSTEM)
					.addHeader("SSO_VERSION", "3.2.6")
					.addHeader("SSO_NUM", String.valueOf(30))
					.post(builder.build())
					.build();
		
		String return_code = "";
		String data = "";
		try {
			data = client.newCall(request).execute().body().string();
			Log.d("【调用URL_POST】", "["+url+"]:"+data);
			Map<String,Object> retMap = CommonUtils.handleMsg(data, Map.class);
			return_msg = retMap.get("ret_msg")+"";
			return_code = retMap.get("ret_code")+"";
			// Same expired-login handling as the GET variant: log in again, then resend the same
			// form by calling this method again.
			if("999".equals(return_code)){//登陆过期，需要重新登陆;
				Map<String,Object> loginMap = autoLogin();
				return_code = loginMap.get("ret_code")+"";
				return_msg = loginMap.get("ret_msg")+"";
				if("000".equals(return_code)){//登陆成功;再次调用请求;
					syncPostMsg(url, paramMap, callBack, context);
				}else{//登陆不成功;
					closeDialog(context);//关闭加载动画;
					errorMap.put("error_code", return_code);
					errorMap.put("error_msg", return_msg);
					callBack.onError(errorMap);
				}
			}else if("000".equals(return_code)){//正常返回信息;
				closeDialog(context);//关闭加载动画;
				errorMap.put("return_msg", data);
				callBack.onSuccess(errorMap);
			}else{//异常返回信息;
				closeDialog(context);//关闭加载动画;
				return_code = retMap.get("ret_code")+"";
				return_msg = retMap.get("ret_msg")+"";
				errorMap.put("error_code", return_code);
				errorMap.put("error_msg", return_msg);
				callBack.onError(errorMap);
			}
		} catch (Exception e) {
			closeDialog(context);	//关闭加载动画;
			errorMap.put("error_code", "010");
			errorMap.put("error_exception", e);
			callBack.onError(errorMap);
		}
	}
	
	/**
	 * 下载文件;
	 * @param url
	 */
	public static void downloadFile(final String url, final Context context, final HttpStreamCallback callBack){
		if(!checkNetwork()){
			return;
		}
		showDialog(context);
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The server path is fixed here. The caller's url travels as the url query
				// parameter, appended as given.
				String url_file = SERVER_NAME + "ioa/getFile.do?url="+url;
				Request request = new Request.Builder()
						.url(url_file)
						.addHeader("Accept-Charset", ACCEPT_CHARSET)
						.addHeader("USER-AGENT", USER_AGENT)
						.addHeader("SSO_MODULE", MODULE_NAME)
						.addHeader("SSO_SYSTEM", SSO_SYSTEM)
						.addHeader("SSO_VERSION", "3.2.6")
						.addHeader("SSO_NUM", String.valueOf(30))
						.build();
				Response response;
				try {
					response = client.newCall(request).execute();
					// A non-2xx status is turned into an exception so it takes the same "010"
					// error path as a connection failure.
					if(!response.isSuccessful()){
						throw new IOException("HTTP " + response.code());
					}
					closeDialog(context);//关闭加载动画;
					// The body stream is handed over open, and callBack reads it on this worker
					// thread.
					callBack.onSuccess(response.body().byteStream());
				} catch (Exception e) {
					closeDialog(context);//关闭加载动画;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("error_code", "010");
					map.put("error_exception", e);
					callBack.onError(map);
				}
			}
		}).start();
	}
	
	/**
	 * 上传图片;
	 * @param url
	 * @param file
	 */
	public static String uploadFile(final String url, final File file) throws Exception{
		
		// Returns null rather than throwing when offline; checkNetwork has already reported "020".
		if(!checkNetwork()){
			return null;
		}
		
		MediaType type = MediaType.parse("image/jpeg");
		// A single form-data part named imgFile carries the file with content type image/jpeg, and
		// its filename is taken from file.getName().
		RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
				.addPart(Headers.of("Content-Disposition", "form-data; name=\"imgFile\";"+"filename="+file.getName()),
				RequestBody.create(type, file))
				.build();
		
		Request request = new Request.Builder()
						.url(SERVER_NAME + url)
						.addHeader("Accept-Charset", ACCEPT_CHARSET)
						.addHeader("USER-AGENT", USER_AGENT)
						.addHeader("SSO_MODULE", MODULE_NAME)
						.addHeader("SSO_SYSTEM", SSO_SYSTEM)
						.addHeader("SSO_VERSION", "3.2.6")
						.addHeader("SSO_NUM", String.valueOf(30))
						.post(body)
						.build();
		try {
			// The request runs on the caller's thread with the long-timeout client, so Android
			// requires this to be called off the main thread. Failures are thrown to the caller,
			// and on success the raw reply text is returned.
			return clients.newCall(request).execute().body().string();
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * 自动登陆;
	 * @return
	 */
	private static Map autoLogin() throws IOException{
		// Returns a map holding only ret_code, so callers read ret_msg as null. checkNetwork has
		// also sent "020" to MyApp.
		if(!checkNetwork()){//网络检查不通过;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ret_code", "020");
			return map;
		}
		Map<String, Object> data = CommonUtils.getUserInfoFromDB();//从数据库得到用户信息;
		// With no stored user info, no request is sent.
		if(data == null){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ret_code", "050");
			return map;
		}
		FormEncodingBuilder builder = new FormEncodingBuilder();
		if(data != null){
			// The stored user fields, plus the version entry this call adds to that map, become
			// the login form.
			handlerPostParamMap(builder, data);
		}
		
		Request request = new Request.Builder()
							.url(SERVER_NAME + "autoLogin.do")
							.addHeader("Accept-Charset", ACCEPT_CHARSET)
							.addHeader("USER-AGENT", USER_AGENT)
							.addHeader("SSO_MODULE", MODULE_NAME)
							.addHeader("SSO_SYSTEM", SSO_SYSTEM)
							.addHeader("SSO_VERSION", "3.2.6")
							.addHeader("SSO_NUM", String.valueOf(30))
							.post(builder.build())
							.build();
		// IOException propagates to the calling sync method, whose catch reports it as "010".
		String json = client.newCall(request).execute().body().string();
		Map<String, Object> map = CommonUtils.handleMsg(json, Map.class);
		return map;
	}
	
	/**
	 * 检测网络是否连接;
	 */
	private static boolean checkNetwork(){
		// The error goes through MyApp, not through any request callback, so every caller simply
		// stops when this returns false.
		if(!CommonUtils.isNetWorkConnected()){
			Map<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("error_code", "020");
			MyApp.sendErrorMsg(errorMap);
			return false;
		}
		return true;
	}
	
	/**
	 * 显示等待框;
	 * @param context
	 */
	private static void showDialog(Context context){
		// A null context skips the dialog. While a dialog is showing, later requests reuse it and
		// no second one is created.
		if(context != null){
			if(dialog == null){
				dialog = new CustomProgressDialog(context, "正在加载中......");
				dialog.show();
			}
		}
	}
	
	/**
	 * 关闭等待框;
	 * @param context
	 */
	private static void closeDialog(final Context context){
		// A non-null context reaching this point while a dialog is showing must be an Activity,
		// since it is cast. The dismissal is posted to that Activity's UI thread because this
		// method runs on a worker.
		if(dialog != null && context != null){
			((Activity)context).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Checked again on the UI thread because another request's posted dismissal
					// may already have cleared the dialog.
					if(dialog != null){
						dialog.dismiss();
						dialog = null;
					}
				}
			});
		}
	}
	
	/**
	 * 把Map对象中的参数拼接到地址上，
	 * 用于get请求；
	 * @param url
	 * @param paramMap
	 * @return
	 */
	public static String handlerGetParamMap(String url, Map<String, Object> paramMap){
		
		// Example: url "a.do" with paramMap {id=5} gives "a.do?id=5&version=" followed by the
		// version name and a trailing "&", with entries in the map's iteration order. A null map
		// returns url unchanged, with no version.
		if(paramMap != null){
			// Writes version into the caller's map, so it also appears in the later log output and
			// in retries.
			paramMap.put("version", CommonUtils.getVersionName());
			Iterator<Map.Entry<String, Object>> iter= paramMap.entrySet().iterator();
			StringBuffer sb = new StringBuffer();
			while(iter.hasNext()){
				Map.Entry<String, Object> entry = iter.next();
				sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
			
			// A url that already contains "?" gets the pairs after "&"; for example "a.do?x=1"
			// becomes "a.do?x=1&id=5&…".
			if(url.indexOf("?")>-1){
				url = url +"&"+ sb;
			}else{
				url = url +"?"+ sb;
			}
		}
		return url;
	}
	
	/**
	 * 把Map对象中的参数加入okhttp的FormEncodingBuilder，
	 * 用于post请求；
	 * @param builder
	 * @param paramMap
	 */
	private static void handlerPostParamMap(FormEncodingBuilder builder,  Map<String, Object> paramMap){
		
		// A null map adds nothing, not even version.
		if(paramMap == null){
			return;
		}
		paramMap.put("version", CommonUtils.getVersionName());
		
		Iterator<Map.Entry<String, Object>> iter= paramMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, Object> entry = iter.next();
			// Both key and value go through string concatenation, so a null value is sent as the
			// text "null".
			builder.add(entry.getKey()+"", entry.getValue()+"");
		}
	}

	/**
	 * 异步get方式调用请求;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 */
	public static void asyncGetMsg(final String url, final Context context, final Map<String, Object> paramMap, final HttpMsgCallback callBack, final int returnType){
		
		if(!checkNetwork()){
			return;
		}
		
		showDialog(context);
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				syncGetMsg(url, paramMap, callBack, context, returnType);
			}
		}).start();
	}
	
	/**
	 * 异步post方式调用请求;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 */
	public static void asyncPostMsg(final String url, final Context context, final Map<String, Object> paramMap, final HttpMsgCallback callBack, final int returnType){
		if(!checkNetwork()){
			return;
		}
		
		showDialog(context);
		new Thread(new Runnable(){
			@Override
			public void run() {
				syncPostMsg(url, context, paramMap, callBack, returnType);
			}
		}).start();
	}
	
	
	/**
	 * http同步post方式调用请求;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 * @param returnType : 设为0时回传返回json中的ret_data，否则回传整个返回Map
	 */
	public static void syncPostMsg(final String url, final Context context, final Map<String, Object> paramMap, final HttpMsgCallback callBack, final int returnType){
		
		Map<String, Object> errorMap = new HashMap<String, Object>();
		FormEncodingBuilder builder = new FormEncodingBuilder();
		handlerPostParamMap(builder, paramMap);
		
		// Only parameter names are logged, not values. version is already among them because
		// handlerPostParamMap ran first.
		printJson("【输入参数】", (paramMap == null ? null : paramMap.keySet())+"", "["+url+"]");
		
		Request request = new Request.Builder()
					.url(SERVER_NAME+url)
					.addHeader("Accept-Charset", ACCEPT_CHARSET)
					.addHeader("USER-AGENT", USER_AGENT)
					.addHeader("SSO_MODULE", MODULE_NAME)
					.addHeader("SSO_SYSTEM", SSO_SYSTEM)
					.addHeader("SSO_VERSION", "3.2.6")
					.addHeader("SSO_NUM", String.valueOf(30))
					.post(builder.build())
					.build();
		
		String return_code = "";
		String data = "";
		Response response;
		try {
			// Chooses the client from isUsedLongtime in paramMap, unlike the HttpCallback
			// overloads, which always use the default client.
			response = getResponse(paramMap, request);
			data = response.body().string();
			printJson("【调用URL_POST】", data, "["+url+"]");
			Map<String,Object> retMap = CommonUtils.handleMsg(data, Map.class);	
			return_msg = retMap.get("ret_msg")+"";
			return_code = retMap.get("ret_code")+"";
			if("999".equals(return_code)){//登陆过期，需要重新登陆;
				Map<String,Object> loginMap = autoLogin();
				return_code = loginMap.get("ret_code")+"";
				return_msg = loginMap.get("ret_msg")+"";
				if("000".equals(return_code)){//登陆成功;再次调用请求;
					syncPostMsg(url, context, paramMap, callBack,returnType);
				}else{//登陆不成功;
					closeDialog(context);//关闭加载动画;
					errorMap.put("error_code", return_code);
					errorMap.put("error_msg", return_msg);
					callBack.onError(errorMap);
				}
			}else if("000".equals(return_code)){//正常返回信息;
				closeDialog(context);//关闭加载动画;

				Message message = new Message();
				// returnType 0 passes only ret_data, which is null if absent; any other value
				// passes the whole parsed map.
				if(returnType == 0){
					message.obj = retMap.get("ret_data");
				}else{
					message.obj = retMap;
				}
				
				callBack.onSuccess(message);
			}else{//异常返回信息;
				closeDialog(context);//关闭加载动画;
				return_code = retMap.get("ret_code")+"";
				return_msg = retMap.get("ret_msg")+"";
				errorMap.put("error_code", return_code);
				errorMap.put("error_msg", return_msg);
				callBack.onError(errorMap);
			}
		} catch (Exception e) {
			closeDialog(context);//关闭加载动画;
			errorMap.put("error_code", "010");
			errorMap.put("error_exception", e);
			callBack.onError(errorMap);
		}
	}
	
	/**
	 * http同步get方式调用请求;
	 * @param url
	 * @param paramMap
	 * @param callBack
	 * @param returnType : 设为0时回传返回json中的ret_data，否则回传整个返回Map
	 */
	public static void syncGetMsg(String url, final Map<String, Object> paramMap, final HttpMsgCallback callBack, final Context context, final int returnType){
		
		Map<String, Object> errorMap = new HashMap<String, Object>();
		String paramUrl = handlerGetParamMap(url, paramMap);//向地址中增加所需的参数；
		
		// Logs the whole map, values included, as its toString text; it already holds version.
		printJson("【输入参数】", paramMap+"", "["+url+"]");
		
		Request request = new Request.Builder()
					.url(SERVER_NAME+paramUrl)
					.addHeader("Accept-Charset", ACCEPT_CHARSET)
					.addHeader("USER-AGENT", USER_AGENT)
					.addHeader("SSO_MODULE", MODULE_NAME)
					.addHeader("SSO_SYSTEM", SSO_SYSTEM)
					.addHeader("SSO_VERSION", "3.2.6")
					.addHeader("SSO_NUM", String.valueOf(30))
					.build();
		
		String return_code = "";
		String data = "";
		Response response;
		try {
			response = getResponse(paramMap, request);
			data = response.body().string();
			printJson("【调用URL_GET】", data, "["+url+"]");
			Map<String,Object> retMap = CommonUtils.handleMsg(data, Map.class);	
			return_msg = retMap.get("ret_msg")+"";
			return_code = retMap.get("ret_code")+"";
			// On "999" the whole GET, query string included, is rebuilt and resent after a
			// successful auto-login.
			if("999".equals(return_code)){//登陆过期，需要重新登陆;
				Map<String,Object> loginMap = autoLogin();
				return_code = loginMap.get("ret_code")+"";
				return_msg = loginMap.get("ret_msg")+"";
				if("000".equals(return_code)){//登陆成功;再次调用请求;
					syncGetMsg(url, paramMap, callBack, context,returnType);
				}else{//登陆不成功;
					closeDialog(context);//关闭加载动画;
					errorMap.put("error_code", return_code);
					errorMap.put("error_msg", return_msg);
					callBack.onError(errorMap);
				}
			}else if("000".equals(return_code)){//正常返回信息;
				closeDialog(context);//关闭加载动画;
				
				Message message = new Message();
				if(returnType == 0){
					message.obj = retMap.get("ret_data");
				}else{
					message.obj = retMap;
				}
				
				callBack.onSuccess(message);
			}else{//异常返回信息;
				closeDialog(context);//关闭加载动画;
				return_code = retMap.get("ret_code")+"";
				return_msg = retMap.get("ret_msg")+"";
				errorMap.put("error_code", return_code);
				errorMap.put("error_msg", return_msg);
				callBack.onError(errorMap);
			}
		} catch (Exception e) {
			closeDialog(context);//关闭加载动画;
			errorMap.put("error_code", "010");
			errorMap.put("error_exception", e);
			callBack.onError(errorMap);
		}
	}

	/**
	 * 获取图片信息的请求地址;
	 * @param checkFlag
	 * @param path
	 * @return
	 */
	public static String getImageInfo(int checkFlag, String path){
		// Only builds and returns a URL string; no request is sent here.
		String url = "/ifcm/getImgInfo.do";
		Map<String,Object> paramMap = new HashMap<String, Object>();
		paramMap.put("url", path);
		paramMap.put("check_flag", checkFlag);
		
		// SERVER_NAME is prefixed here, so the result is an absolute address. Example: path p with
		// checkFlag 1 gives SERVER_NAME + "/ifcm/getImgInfo.do?" followed by the url=p,
		// check_flag=1 and version pairs in map order.
		String urlPram = handlerGetParamMap(BasicConfig.SERVER_NAME+url, paramMap);
		return urlPram;
	}
	
	/**
	 * isUsedLongtime为"0"时采用clients(长超时)连接；
	 * 默认采用client连接;
	 * @param paramMap
	 * @param request
	 * @return
	 * @throws IOException
	 */
	private static Response getResponse(Map<String, Object> paramMap, Request request)
			throws IOException {
		Response response;
		// Only a result equal to the string "0" selects the long-timeout client; any other result
		// selects the default one.
		if("0".equals(CommonUtils.getO(paramMap, "isUsedLongtime"))){
			response = clients.newCall(request).execute();
		}else{
			response = client.newCall(request).execute();
		}
		
		return response;
	}
	
	/**
	 * 返回服务器地址；
	 * @return
	 */
	public static String getServerName(){
		return SERVER_NAME;
	}
	
	/**
	 * 以json格式打印出输入和返回的数据；
	 * @param tag
	 * @param msg
	 * @param headString
	 */
	public static void printJson(String tag, String msg, String headString) {

		String message;

		try {
			// Text starting with "{" or "[" is re-printed with 4-space indentation, and anything
			// else is logged as given. msg must be non-null, because the NullPointerException from
			// startsWith is not caught here.
			if (msg.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(msg);
				message = jsonObject.toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
			} else if (msg.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(msg);
				message = jsonArray.toString(4);
			} else {
				message = msg;
			}
		} catch (JSONException e) {
			// Text that looks like JSON but fails to parse falls back to being logged unformatted.
			message = msg;
		}

		printLine(tag, true);
		
		// The header becomes the first logged line. Splitting on LINE_SEPARATOR then logs each
		// line of the formatted JSON as its own entry, each with the "║ " prefix.
		message = headString + LINE_SEPARATOR + message;
		String[] lines = message.split(LINE_SEPARATOR);
		for (String line : lines) {
			Log.d(tag, "║ " + line);
		}
		printLine(tag, false);
	}
	
	/**
	 * json对应格式的输出；
	 * @param tag
	 * @param isTop
	 */
	public static void printLine(String tag, boolean isTop) {
		// The top variant logs a spacer line of spaces before the opening border; the bottom
		// variant logs only the closing border.
		if (isTop) {
			Log.d(tag, "           ");
			Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
		} else {
			Log.d(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
		}
	}
}
