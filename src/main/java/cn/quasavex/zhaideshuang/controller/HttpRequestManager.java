/*
 * Sends form POST requests through xUtils HttpUtils for four server services (SMS code, password
 * change with the old password, direct password set, phone lookup) and reports each outcome to the
 * caller's Handler. Each success callback first stores the raw reply text in a static field, then
 * parses it on a new thread, reads data.code and maps it to a Message whose what is an HttpStatus
 * constant and whose Bundle carries fields from the reply's "data" object. Transport failures and
 * JSON errors both end in sendDefault, which sends STATUS_DEFAULT. The request methods are static.
 */
package cn.quasavex.zhaideshuang.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网请求管理者
 */
public class HttpRequestManager {
	/**
	 * Raw JSON text of the latest successful phoneNumberIsExist reply; empty until then, and
	 * written from the library's callback.
	 */
	public static String phoneForUser = ""; 

	/**
	 * Created lazily by the first getInstance call and then reused.
	 */
	private static HttpRequestManager httpRequestManager = null;
	/**
	 * Static, so every constructor call, including a direct new, replaces it for all holders.
	 */
	private static Context mhttpContext;
	
	public HttpRequestManager(Context mContext) {
		mhttpContext = mContext;
	}

	/**
	 * 创建httpRequestManager对象
	 * 
	 * @param mContext
	 * @return
	 */
	public static HttpRequestManager getInstance(Context mContext) {
		// Only the first caller's context is kept; later calls return the same object even when
		// given a different context.
		if (httpRequestManager == null) {
			httpRequestManager = new HttpRequestManager(mContext);
		}
		return httpRequestManager;
	}

	/**
	 * Raw reply text of the last successful getSecurityCode, changePassword and changePassword1
	 * calls, in that order of the three fields.
	 */
	static  String security_code;
	static  String changePwd;
	static  String changePwd1;
	/**
	 * 获取手机短信验证码
	 */
	public static void getSecurityCode(final Handler handler,String phoneNumber) {
		// send is asynchronous, so this method returns before any Message reaches the handler.
		HttpUtils httpUtils = new HttpUtils();
	    // 请求服务器的路径
        String url = "http://api.example/api1/Public/demo/?service=User.sellerSms1";
        RequestParams params = new RequestParams();
        // 添加请求参数
        params.addBodyParameter("tell", phoneNumber);
        // onFailure handles transport-level failures; onSuccess gets the body whatever the
        // server's own code says.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("这次的请求 响应异常:"+"error---"+error+" || msg---"+msg);
                // The caller gets STATUS_DEFAULT with the library's message under "msg".
                sendDefault(handler, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	final String result = responseInfo.result;
            	// Stored before parsing, so it also holds replies that later fail to parse.
            	security_code = result;
            	// Parsing runs on a fresh thread; sendMessage queues the Message to the handler's
            	// Looper, so handleMessage runs on the handler's thread, not this one.
            	new Thread(){
            		public void run() {
            			Message message = new Message();
            			try {
        					JSONObject root = new JSONObject(result);
        					// Stays 100 when data.code is missing or JSON null; if "data" itself
        					// is missing, getJSONObject throws and the catch sends STATUS_DEFAULT.
        					int codeStatus = HttpStatus.STATUS_NO_FEEDBACK;
        					if(!root.getJSONObject("data").isNull("code")){
        						codeStatus = root.getJSONObject("data").getInt("code");
        					}
        					// Example: {"data":{"code":0,"info":"x","msg":"ok"}} gives
        					// STATUS_SUCCESS with info and msg; code 1 or a missing code (100)
        					// falls to default and sends what 3 with msg.
        					switch (codeStatus) {
        					case HttpStatus.STATUS_SUCCESS:
        						// Root is serialized and parsed again by the helper, which returns
        						// null when info or msg is missing; that null is what setData
        						// receives.
        						Bundle data2 = parseSecurityCodeJSONObjectSucceed(root.toString());
        						message.what = HttpStatus.STATUS_SUCCESS;
        						message.setData(data2);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					default:
        						message.what = HttpStatus.STATUS_DEFAULT;
        						Bundle data = new Bundle();
        						// A missing msg throws here, so the catch sends STATUS_DEFAULT
        						// with a null msg instead.
        						String msg = root.getJSONObject("data").getString("msg");
        						data.putString("msg", msg);
        						message.setData(data);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					}
        				} catch (JSONException e1) {
        					e1.printStackTrace();
        					// JSON errors reach the caller as STATUS_DEFAULT with a null "msg".
        					sendDefault(handler, null);
        				}
            		}
            	}.start();
            }
        });
	}

	/**
	 * Tells the caller that a request ended without a usable reply; msg may be null.
	 */
	private static void sendDefault(Handler handler, String msg) {
		// With a null handler the outcome is dropped without the log line the success paths write.
		if (handler != null) {
			Message message = new Message();
			message.what = HttpStatus.STATUS_DEFAULT;
			Bundle data = new Bundle();
			// msg may be null; the key is still written.
			data.putString("msg", msg);
			message.setData(data);
			handler.sendMessage(message);
		}
	}

	/**
	 * 解析验证码响应信息
	 * @param json
	 * @return
	 */
	public static Bundle parseSecurityCodeJSONObjectSucceed(String json) {
		// Stays null if parsing fails, so callers must allow a null return.
		Bundle bundle = null;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject data = root.getJSONObject("data");
			// Both info and msg are required; getString throws when either is absent, and the
			// catch leaves the bundle null.
			String info = data.getString("info");
			String msg = data.getString("msg");
			bundle = new Bundle();
			bundle.putString("info", info);
			bundle.putString("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}
	
	/**
	 * 重置密码
	 */
	public static void changePassword(final Handler handler,String id,String opwd,String pwd) {
		// Sends the user id, the old password opwd and the new password pwd.
		HttpUtils httpUtils = new HttpUtils();
	    // 请求服务器的路径
        String url = "http://api.example/api1/Public/demo/?service=Password.changePassWord";
        RequestParams params = new RequestParams();
        // 添加请求参数
        params.addBodyParameter("id", id);
        params.addBodyParameter("opwd", opwd);
        params.addBodyParameter("pwd", pwd);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("这次的请求 响应异常:"+"error---"+error+" || msg---"+msg);
                sendDefault(handler, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	final String result = responseInfo.result;
            	changePwd = result;
            	new Thread(){
            		public void run() {
            			Message message = new Message();
            			try {
        					JSONObject root = new JSONObject(result);
        					// The value is discarded, but the call requires data.msg: a reply
        					// without it, even one with code 0, throws here and goes to the catch.
        					root.getJSONObject("data").getString("msg");
        					int codeStatus = HttpStatus.STATUS_NO_FEEDBACK;
        					if(!root.getJSONObject("data").isNull("code")){
        						codeStatus = root.getJSONObject("data").getInt("code");
        					}
        					// STATUS_USER_RESET is 1 and STATUS_SUCCESS is 0, so code 1 takes the
        					// first case, 0 the second, a missing code (100) the third with no
        					// bundle, and any other code, e.g. 2, the default with msg.
        					switch (codeStatus) {
        					
        					case HttpStatus.STATUS_USER_RESET:
        						message.what = HttpStatus.STATUS_USER_RESET;
        						Bundle data3 = new Bundle();
        						data3.putString("msg", root.getJSONObject("data").getString("msg"));	
        						message.setData(data3);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					case HttpStatus.STATUS_SUCCESS:
        						Bundle data2 = new Bundle();
        						// The success case needs code, info and msg; a missing info throws
        						// and ends in the catch.
        						data2.putInt("code", root.getJSONObject("data").getInt("code"));	
        						data2.putString("info", root.getJSONObject("data").getString("info"));
        						data2.putString("msg", root.getJSONObject("data").getString("msg"));
        						message.what = HttpStatus.STATUS_SUCCESS;
        						message.setData(data2);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					case HttpStatus.STATUS_NO_FEEDBACK:
        						message.what = HttpStatus.STATUS_NO_FEEDBACK;
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					default:
        						message.what = HttpStatus.STATUS_DEFAULT;
        						Bundle data = new Bundle();
        						data.putString("msg", root.getJSONObject("data").getString("msg"));	
        						message.setData(data);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					}
        				} catch (JSONException e1) {
        					e1.printStackTrace();
        					// The caller sees STATUS_DEFAULT with a null msg, the same as for a
        					// transport failure with no message.
        					sendDefault(handler, null);
        				}
            		}
            	}.start();
            }
        });
	}
	
	/**
	 * 直接重置密码
	 */
	public static void changePassword1(final Handler handler,String id,String pwd) {
		// Same as changePassword but without an old password; only id and pwd are posted.
		HttpUtils httpUtils = new HttpUtils();
	    // 请求服务器的路径
        String url = "http://api.example/api1/Public/demo/?service=Password.changePassWord1";
        RequestParams params = new RequestParams();
        // 添加请求参数
        params.addBodyParameter("id", id);
        params.addBodyParameter("pwd", pwd);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("这次的请求 响应异常:"+"error---"+error+" || msg---"+msg);
                sendDefault(handler, msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	final String result = responseInfo.result;
            	changePwd1 = result;
            	new Thread(){
            		public void run() {
            			Message message = new Message();
            			try {
        					JSONObject root = new JSONObject(result);
        					// Same msg requirement as in changePassword: a reply without data.msg
        					// goes straight to the catch.
        					root.getJSONObject("data").getString("msg");
        					int codeStatus = HttpStatus.STATUS_NO_FEEDBACK;
        					if(!root.getJSONObject("data").isNull("code")){
        						codeStatus = root.getJSONObject("data").getInt("code");
        					}
        					// Mapping matches changePassword: 1 to STATUS_USER_RESET, 0 to
        					// STATUS_SUCCESS, missing code to STATUS_NO_FEEDBACK, others to
        					// STATUS_DEFAULT.
        					switch (codeStatus) {
        					case HttpStatus.STATUS_USER_RESET:
        						message.what = HttpStatus.STATUS_USER_RESET;
        						Bundle data3 = new Bundle();
        						data3.putString("msg", root.getJSONObject("data").getString("msg"));	
        						message.setData(data3);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					case HttpStatus.STATUS_SUCCESS:
        						Bundle data2 = new Bundle();
        						data2.putInt("code", root.getJSONObject("data").getInt("code"));	
        						data2.putString("info", root.getJSONObject("data").getString("info"));
        						data2.putString("msg", root.getJSONObject("data").getString("msg"));
        						message.what = HttpStatus.STATUS_SUCCESS;
        						message.setData(data2);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					case HttpStatus.STATUS_NO_FEEDBACK:
        						message.what = HttpStatus.STATUS_NO_FEEDBACK;
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					default:
        						message.what = HttpStatus.STATUS_DEFAULT;
        						Bundle data = new Bundle();
        						data.putString("msg", root.getJSONObject("data").getString("msg"));	
        						message.setData(data);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					}
        				} catch (JSONException e1) {
        					e1.printStackTrace();
        					sendDefault(handler, null);
        				}
            		}
            	}.start();
            }
        });
	}
	
	/**
	 * 测试手机号码是否可用  用户注册用
	 */
	public static void phoneNumberIsExist(final Handler handler,String phone) {
		HttpUtils httpUtils = new HttpUtils();
	    // 请求服务器的路径
        String url = "http://api.example/api1/Public/demo/?service=User.getUser";
        RequestParams params = new RequestParams();
        // 添加请求参数
        if (!phone.equals("")) {
			params.addBodyParameter("tell", phone);
		}
        
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("这次的请求 响应异常:"+"error---"+error+" || msg---"+msg);
                sendDefault(handler, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	final String result = responseInfo.result;
            	phoneForUser = result;
            	new Thread(){
            		public void run() {
            			Message message = new Message();
            			try {
        					JSONObject root = new JSONObject(result);
        					root.getJSONObject("data").getString("msg");
        					int codeStatus = HttpStatus.STATUS_NO_FEEDBACK;
        					if(!root.getJSONObject("data").isNull("code")){
        						codeStatus = root.getJSONObject("data").getInt("code");
        					}
        					switch (codeStatus) {
        					// There is no STATUS_USER_RESET case here, so code 1 falls to the
        					// default branch.
        					case HttpStatus.STATUS_NO_FEEDBACK:
        						message.what = HttpStatus.STATUS_NO_FEEDBACK;
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					case HttpStatus.STATUS_SUCCESS:
        						Bundle data2 = new Bundle();
        						data2.putInt("code", root.getJSONObject("data").getInt("code"));	
        						data2.putString("msg", root.getJSONObject("data").getString("msg"));
        						// Missing info or id only logs; the SUCCESS message is still sent,
        						// just without "id".
        						try {
        							data2.putString("id", root.getJSONObject("data").getJSONObject("info").getString("id"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
        						
        						message.what = HttpStatus.STATUS_SUCCESS;
        						message.setData(data2);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					default:
        						message.what = HttpStatus.STATUS_DEFAULT;
        						Bundle data = new Bundle();
        						data.putString("msg", root.getJSONObject("data").getString("msg"));	
        						message.setData(data);
        						if (handler != null) {
        							handler.sendMessage(message);
        						}else {
        							Log.e("http", "成功,依赖的上下文handler已经死亡");
        						}
        						break;
        					}
        				} catch (JSONException e1) {
        					e1.printStackTrace();
        					// Parse errors give the caller STATUS_DEFAULT with a null msg.
        					sendDefault(handler, null);
        				}
            		}
            	}.start();
            }
        });
	}

}
