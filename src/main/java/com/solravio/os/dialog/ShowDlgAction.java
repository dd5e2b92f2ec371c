/*
 * Shows one alert at a time. Every show method first calls dismiss, which closes and forgets the
 * dialog in curAlertDialog, then builds a non-cancelable AlertDialog that only its buttons can
 * close. dlgCancel is the shared listener that just closes the dialog, and it serves as the
 * default OK or Cancel action. When a required title or message is null, nothing new is shown,
 * though the previous dialog has already been closed.
 */
package com.solravio.os.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ShowDlgAction {
	private Context pContext = null;
	/**
	 * This stays set after a button closes the dialog itself; only dismiss clears it.
	 */
	private AlertDialog curAlertDialog = null;
	
	// 统一处理对话框的OK
	private DialogInterface.OnClickListener dlgCancel = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
        }
    };
	
	/**
	 * 构造
	 * @param ct 上下文
	 */
	public ShowDlgAction(Context ct) {
		pContext = ct;
	}
    
    /**
	 * 关闭对话框
	 */
	public void dismiss(){
		if(curAlertDialog!=null){
			curAlertDialog.dismiss();
			curAlertDialog = null;
		}
	}
	
	/**
	 * 普通模态对话框输出信息
	 * @param sMsg
	 */
	public void showAlertDialog(String sMsg){
		// This runs before the null check, so showAlertDialog(null) just closes the current
		// dialog.
		dismiss();
		if( null != sMsg){
			AlertDialog.Builder WrongDialog = new AlertDialog.Builder(pContext);
			WrongDialog.setIcon(android.R.drawable.ic_dialog_alert);
			WrongDialog.setTitle(android.R.string.dialog_alert_title);
			// The back key and outside touches are ignored, so only OK closes it.
			WrongDialog.setCancelable(false);
			WrongDialog.setMessage(sMsg);
			WrongDialog.setPositiveButton(android.R.string.ok,dlgCancel);
	    	curAlertDialog = WrongDialog.create();
	    	curAlertDialog.show();
		}
	}
	
	/**
	 * 确定对话框
	 * @param sTitle
	 * @param sMsg
	 */
	public void showInfoDialog(String sTitle, String sMsg){
		showInfoDialog(sTitle, sMsg, dlgCancel);
	}
	
	/**
	 * 显示一个带事件参数的对话框
	 * @param sTitle
	 * @param sMsg
	 * @param dlgLsn
	 */
	public void showInfoDialog(String sTitle, String sMsg, DialogInterface.OnClickListener dlgLsn){
		dismiss();
		// Both strings are required; if either is null, no dialog appears.
		if( (null != sTitle) && (null != sMsg) ){
			AlertDialog.Builder infoDialog = new AlertDialog.Builder(pContext);
			infoDialog.setIcon(android.R.drawable.ic_dialog_info);
			infoDialog.setCancelable(false); 
			infoDialog.setTitle(sTitle);
			infoDialog.setMessage(sMsg);
			infoDialog.setPositiveButton(android.R.string.ok,dlgLsn);
	    	curAlertDialog = infoDialog.create();
	    	curAlertDialog.show();
		}
	}
	
	/**
	 * 确定是、否对话框
	 * @param sTitle
	 * @param sMsg
	 * @param dlgLsn
	 */
	public void showInfoDialogConfirm(String sTitle, String sMsg, DialogInterface.OnClickListener dlgLsn){
		// The cancel button only closes the dialog; dlgLsn is called for OK only.
		showInfoDialogConfirmOrCancel(sTitle, sMsg, dlgLsn, dlgCancel);
	}
	
	/**
	 * 确定、取消对话框,点击确定后触发dlgLsn，取消触发 cannelLsn
	 * @param sTitle
	 * @param sMsg
	 * @param dlgLsn
	 * @param cannelLsn
	 */
	public void showInfoDialogConfirmOrCancel(String sTitle, String sMsg, DialogInterface.OnClickListener dlgLsn, DialogInterface.OnClickListener cannelLsn){
		dismiss();
		if( (null != sTitle) && (null != sMsg) ){
			AlertDialog.Builder infoDialog = new AlertDialog.Builder(pContext);
			infoDialog.setIcon(android.R.drawable.ic_dialog_info);
			infoDialog.setCancelable(false); 
			infoDialog.setTitle(sTitle);
			infoDialog.setMessage(sMsg);
			infoDialog.setPositiveButton(android.R.string.ok,dlgLsn);
			infoDialog.setNegativeButton(android.R.string.cancel, cannelLsn);
	    	curAlertDialog = infoDialog.create();
	    	curAlertDialog.show();
		}
	}
}
