/*
 * Logs the current user into the Easemob chat server, started either by a start intent carrying
 * "name" and "pass" or by a bound caller invoking loginHX directly. Binding returns a binder that
 * hands back this service, so a caller can register the success listener. The listener receives
 * the chat account name and password on success, and on failure the application's login flag is
 * set to "0". loginHX reads the application field, which only onStartCommand assigns.
 */
package com.bribetia.guanlibao.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;

public class LoginHxService extends Service {
	private OnHxLoginSuccessListener onHxLoginSuccessListener;
	private MyApplication application;
	@Override
	public IBinder onBind(Intent intent) {
		return new LoginHxBinder();
	}
	
	
	/**
	 * 开启startService()
	 * @param intent
	 * @param flags
	 * @param startId
	 * @return
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		application = (MyApplication) getApplication();
		 // A sticky restart by the system brings no intent, so no name or password to log in with.
		 String username = intent == null ? null : intent.getStringExtra("name");
		 String pass = intent == null ? null : intent.getStringExtra("pass");
		 loginHX(username,pass);
		return super.onStartCommand(intent, flags, startId);
	}

	 public void loginHX(final String username, final String password) {
			// Without a network the user gets a toast and no login is attempted.
			if (!CommonUtils.isNetWorkConnected(LoginHxService.this)) {
				Toast.makeText(LoginHxService.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The nickname is set as soon as a network exists, even if the credential check
				// below then stops the login.
				MyApplication.currentUserNick = application.getEmployeename();
			}
			
	        // The username is only checked for emptiness; it is not used as the login name.
	        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
	            return;
	        }
			// The login name is phone and user id joined by an underscore, e.g. phone "138" and id
			// "7" give "138_7".
			String s = MyApplication.getInstance().getPhone()+"_"+MyApplication.getInstance().getUserid();
			System.out.println(s+"-----------------");
			final String name = s;
			EMChatManager.getInstance().login(name, password, new EMCallBack() {
				@Override
				public void onSuccess() {
					onHxLoginSuccessListener.onHxLoginSuccess(name, password);
				}

				@Override
				public void onProgress(int i, String s) {

				}

				@Override
				public void onError(int i, String s) {
					// A failed login marks the application as not logged into chat.
					application.setIsloginHx("0");
				}
			});
		}
	
	 public void setOnHxLoginSuccessListener(OnHxLoginSuccessListener onHxLoginSuccessListener){
		 this.onHxLoginSuccessListener=onHxLoginSuccessListener;
	 }
	 
	public class LoginHxBinder extends Binder {

		public LoginHxService getService() {
			return LoginHxService.this;
		}

	}

	/**
	 * 登录成功后的名字和密码回调接口
	 */
	public interface OnHxLoginSuccessListener {
		  void onHxLoginSuccess(String name,String passWord);
	}
	
}
