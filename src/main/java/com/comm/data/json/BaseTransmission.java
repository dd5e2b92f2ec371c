/*
 * Defines the result codes that server replies carry and turns a reply's code into an error
 * verdict, showing a short message through Logs for most codes. dealWithBackResIsError reads
 * getResult from any subclass. For the no-network code it calls setNetworkMethod, which tries to
 * show a dialog offering the device's wireless settings and falls back to a plain message if it
 * cannot.
 */
package com.comm.data.json;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.comm.util.tools.Logs;
import com.comm.util.tools.StringUtil;

/**
 * Subclasses supply the numeric code and message parsed from a server reply; only getResult is
 * read here.
 */
public abstract class BaseTransmission {
	public abstract int getResult();
	public abstract String getMsg();
	
	/**
	 * Code constants compared against getResult; several are negative, and 0 means failure rather
	 * than success.
	 */
	public static class result{
		/** 正确 */
		public static final int suc = 1;
		/** 没有正确，也没错误 */
		public static final int suc_no_res = 2;
		public static final int error_no_mine_result = -101;
		/** 网络连接失败 */
		public static final int error_faild_netconnect = -101;
		/** 网络没有连接 */
		public static final int error_no_netconnect = -100;
		/** 验证码没通过 */
		public static final int task_img_error = -3;
		/** 用户未登录 */
		public static final int failed_user_no_logined = -10;
		/** 用户非本系统的成员 /管理员 */
		public static final int failed_user_no_member = -11;
		/** 失败 */
		public static final int failed = 0;
		/** 参数错误 */
		public static final int failed_error_params = -1;
		/** 网络繁忙错误 */
		public static final int failed_unknown = -2;
	}
	
	/**
	 * Returns true once the dialog has been shown, not when the user picks settings; a null
	 * context or any exception while building or showing it gives false.
	 */
	public static boolean setNetworkMethod(final Context context){
		boolean flag = false;
		if(context!=null){
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
			     builder.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?").setPositiveButton("设置",
					     new DialogInterface.OnClickListener() {
						     @Override
						     public void onClick(DialogInterface dialog, int which) {
								 Intent intent1 = null;
						         // Devices above API level 10 use the public wireless settings
						         // action; older ones get an explicit component aimed at the
						         // settings app's wireless screen.
						         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							         intent1 = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						         }else {
							         intent1 = new Intent();
							         ComponentName component = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
							         intent1.setComponent(component);
							         intent1.setAction("android.intent.action.VIEW");
						         }
						         context.startActivity(intent1);
						     }
					     }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							     @Override
								 public void onClick(DialogInterface dialog, int which) {
									     dialog.dismiss();
								 }
							 }).show();
				flag = true;
			} catch(Exception e){
				Logs.malert("网络连接不可用");
			}
		}
        return flag;
	}
	
	/**
	 * 返回的结果处理错误信息
	 * @param btObj 返回的结果
	 * @param defErrorWord  默认的错误
	 * @param ctx 上下文
	 * @return 是否为错误结果
	 */
	public static boolean dealWithBackResIsError(BaseTransmission btObj, String defErrorWord, Context ctx){
		// Starts as an error, so only the branches that clear it report success.
		boolean flag = true;
		if(btObj.getResult()==BaseTransmission.result.failed_unknown){//网络繁忙，稍后再试！"
			Logs.lalert("网络繁忙，稍后再试！");
		}else if(btObj.getResult()==BaseTransmission.result.failed_error_params){//参数错误
			Logs.lalert("参数错误");
		}else if(btObj.getResult()==BaseTransmission.result.task_img_error){//校验码错误
			Logs.lalert("验证码错误");
		}else if(btObj.getResult()==BaseTransmission.result.error_faild_netconnect){//网络连接不上统一处理
			Logs.lalert("网络连接失败");
		}else if(btObj.getResult()==BaseTransmission.result.error_no_netconnect){//网络没有连接
			// The plain message appears only when no dialog could be shown; either way the result
			// stays an error.
			boolean isDialog = setNetworkMethod(ctx);
			if(!isDialog){
				Logs.lalert("未检测到网络");
			}
		} else if(btObj.getResult() == -31988) {//添加失败，汽车已经存在！
			Logs.lalert("添加失败，汽车已经存在！");
		}else if(btObj.getResult()==BaseTransmission.result.failed){
			// A code of 0 counts as no error when StringUtil.beKong accepts defErrorWord;
			// otherwise that word is shown and the result stays an error.
			if(StringUtil.beKong(defErrorWord)){
				flag = false;
			} else {
				Logs.lalert(defErrorWord);
			}
		}else if(btObj.getResult()==BaseTransmission.result.suc){
			flag = false;
		}else if(btObj.getResult()==BaseTransmission.result.suc_no_res){//已更新，数据未发生变化！
			Logs.lalert("已更新，数据未发生变化！");
			flag = false;
		}else if(btObj.getResult()==BaseTransmission.result.failed_user_no_logined
				|| btObj.getResult()==BaseTransmission.result.failed_user_no_member){
			// Login and membership codes always stay errors; defErrorWord is shown only if it is
			// non-null.
			if(defErrorWord!=null){
				Logs.lalert(defErrorWord);
			}
		}else{
			// Any unlisted code is an error only when defErrorWord is null, e.g. a code of 5 with
			// the word "x" returns false.
			if(defErrorWord!=null){
				flag = false;
			}
		}
		return flag;
	}
}
