/*
 * Sends GET requests to the server's interface pages on a background thread and hands the outcome
 * to an ICallBackHttp. Each accessInterface variant delegates to a gotoUrl variant, which checks
 * connectivity, builds the query URL and starts a MyAsyncTask. The task fetches the body in
 * doInBackground and passes it to the callback in onPostExecute. The callback therefore receives
 * an Object: a TransJsonObject carrying the no-network code, the body String, "" or null.
 */
package com.comm.util.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.comm.data.json.BaseTransmission;
import com.comm.data.json.TransJsonObject;
import com.comm.util.IConstants;
import com.comm.util.phone.AnUtils;
import com.comm.util.tools.Logs;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {


   public static final String METHOD = "op=";

   /**
    * URL and URL3 resolve to the same address; URL2 targets a different page.
    */
   public static final String URL = IConstants.DOMAIN_jk + "/API/interface.aspx?";
       
    public static final String URL2 = IConstants.DOMAIN_jk + "/API/Shopinterface.aspx?";
    
   public static final String URL3 = IConstants.DOMAIN_jk + "/API/interface.aspx?";

    /**
     * Builds base + "op=" + op + params with no separator, so params must carry its own '&': op
     * "login" with "&id=7" gives ".../interface.aspx?op=login&id=7". A null params adds nothing.
     * If an exception is caught here, the callback is never called.
     */
    private static void gotoUrl(String op, String params, Context context, ICallBackHttp callback) {
		try {
			// 没有网络的情况
			if (!AnUtils.isNetWorkConnect(context)) {
				TransJsonObject transObj = new TransJsonObject();
				// In this case the callback runs synchronously on the caller's thread before
				// returning.
				transObj.setResult(BaseTransmission.result.error_no_netconnect);
				callback.run(transObj);
				return;
			}

			String param = "";
			if (params != null) {
				param = params;
			}
			// The fields are filled in before execute; the task reads them instead of execute
			// arguments.
			MyAsyncTask myAsyncTask = new MyAsyncTask();
			myAsyncTask.requestURL = URL + METHOD + op + param;
			myAsyncTask.callback = callback;
			myAsyncTask.execute();
			Logs.p(myAsyncTask.requestURL);
		} catch (Exception e) {
			Logs.p(e);
		}
	}
    
    /**
     * Same as gotoUrl except that it uses URL2.
     */
    private static void gotoUrl2(String op, String params, Context context, ICallBackHttp callback) {
  		try {
  			// 没有网络的情况
  			if (!AnUtils.isNetWorkConnect(context)) {
  				TransJsonObject transObj = new TransJsonObject();
  				transObj.setResult(BaseTransmission.result.error_no_netconnect);
  				callback.run(transObj);
  				return;
  			}

  			String param = "";
  			if (params != null) {
  				param = params;
  			}
  			MyAsyncTask myAsyncTask = new MyAsyncTask();
  			myAsyncTask.requestURL = URL2 + METHOD + op + param;
  			myAsyncTask.callback = callback;
  			myAsyncTask.execute();
  			Logs.p(myAsyncTask.requestURL);
  		} catch (Exception e) {
  			Logs.p(e);
  		}
  	}
    
    /**
     * Same as gotoUrl except that it uses URL3.
     */
    private static void gotoUrl3(String op, String params, Context context, ICallBackHttp callback) {
		try {
			// 没有网络的情况
			if (!AnUtils.isNetWorkConnect(context)) {
				TransJsonObject transObj = new TransJsonObject();
				transObj.setResult(BaseTransmission.result.error_no_netconnect);
				callback.run(transObj);
				return;
			}

			String param = "";
			if (params != null) {
				param = params;
			}
			MyAsyncTask myAsyncTask = new MyAsyncTask();
			myAsyncTask.requestURL = URL3 + METHOD + op + param;
			myAsyncTask.callback = callback;
			myAsyncTask.execute();
			Logs.p(myAsyncTask.requestURL);
		} catch (Exception e) {
			Logs.p(e);
		}
	}
   
    public static void accessInterface(String op, String params,Context context, ICallBackHttp callback) {
    	gotoUrl(op, params, context, callback);
    }
    
    public static void accessInterface2(String op, String params,Context context, ICallBackHttp callback) {
    	gotoUrl2(op, params, context, callback);
    }
    
    public static void accessInterface3(String op, String params,Context context, ICallBackHttp callback) {
    	gotoUrl3(op, params, context, callback);
    }
    
    /**
     * A new instance is needed for each request, since an AsyncTask can execute only once.
     */
    private static class MyAsyncTask extends AsyncTask<String, Void, Object> {
		String requestURL;
		ICallBackHttp callback;

		MyAsyncTask() {

		}

		/**
		 * Returns the UTF-8 body for status 200, "" for any other status, and null on a protocol
		 * or I/O failure. The client is built per call without the IHttp parameters and shut down
		 * in finally.
		 */
		@Override
		protected Object doInBackground(String... params) {
			HttpGet httpRequest = null;
			httpRequest = new HttpGet(requestURL);
			org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
			try {

				HttpResponse httpResponse = httpClient.execute(httpRequest);

				// 请求和响应都成功了
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 获得响应信息
					String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					Log.d("ReadHttpGet", "strResult = " + strResult);
					return strResult;
				}
				return "";
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground, so the callback can touch views directly.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			callback.run(result);
		}
	}
}
