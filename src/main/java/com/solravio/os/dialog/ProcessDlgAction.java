/*
 * Keeps at most one indeterminate progress dialog in dlg: the first show call builds it, and later
 * calls only update it until dismissDialog closes it and sets dlg back to null. showDialog lets
 * the back key cancel when bCancelable is set, and routes that cancel to the stored listener
 * before closing. showDialogCancle builds a non-cancelable dialog that may instead close on back.
 * Exceptions are swallowed, so callers get no signal when a dialog fails to appear.
 */
package com.solravio.os.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class ProcessDlgAction {
	private boolean bCancelable = true;							///< 是否可以取消
	private Context pContext = null;								///< 上下文

	private ProgressDialog dlg = null;							///< 等待对话框

	private onProcessDialogListener oLsner = null;				///< 回调接口

	/**
	 * 构造
	 * @param ct 上下文
	 */
	public ProcessDlgAction(Context ct) {
		pContext = ct;
	}
    
	/**
	 * 设置对话框是否可以撤销
	 * @param b
	 */
	public void setCancelable(boolean b){
		bCancelable = b;
	}
	
	/**
	 * 更改对话框显示内容
	 * @param sMsg
	 */
	public void setMessage(String sMsg){
		if(dlg != null){
			dlg.setMessage(sMsg);
		}
	}
	
	public void showDialog(String sMsg){
		showDialog(sMsg, null);
	}
	
	/**
	 * 以模态窗口的方式显示一个Progress对话框
	 * @param sMsg	等待对话框显示的信息
	 */
	public void showDialog(String sMsg, onProcessDialogListener lsn) {
		try{
			// bCancelable is read only while building, so setCancelable has no effect on a dialog
			// already showing.
			if(dlg==null){
				dlg = new ProgressDialog(pContext);
				dlg.setIndeterminate(true);
				dlg.setCanceledOnTouchOutside(false);

				dlg.setMessage(sMsg);
                
				// The listener is kept in a field rather than captured, so a listener passed later
				// in the update branch is the one onCancel calls.
				oLsner = lsn;
				
				dlg.setCancelable(bCancelable);
				dlg.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								if(oLsner != null){
									oLsner.onCancelled();
								}
								// Clearing dlg here lets the next show call build a new dialog
								// instead of updating a closed one.
								dismissDialog();
							}
				});

				try{
					dlg.show();
				}catch(Exception e){
					// dlg is reset so a later call tries again instead of updating a dialog that
					// never appeared.
					dlg = null;
				}
			}else{
				dlg.setMessage(sMsg);
				oLsner = lsn;
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 显示一个可设置取消侦听的进度对话框
	 * @param sMsg
	 * @param lsn		事件侦听接口,可能为 NULL
	 * @param backDismiss	按下回退键，是否关闭窗口
	 */
	public void showDialogCancle(String sMsg, DialogInterface.OnCancelListener lsn, boolean backDismiss){
		try{
			if(dlg==null){
				dlg = new ProgressDialog(pContext);
				dlg.setIndeterminate(true);
				dlg.setCanceledOnTouchOutside(false);

				dlg.setMessage(sMsg);
				dlg.setCancelable(false);
				if(backDismiss){
					dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode,
								android.view.KeyEvent event) {
							if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
								dismissDialog();
						    }
							return false;
						}
					});
				}
				dlg.setOnCancelListener(lsn);

				try{
					dlg.show();
				}catch(Exception e){
					dlg = null;
				}
			}else{
				// An existing dialog keeps its old listeners, so lsn and backDismiss from this
				// call are ignored.
				dlg.setMessage(sMsg);
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 关闭对话框
	 */
	public void dismissDialog(){
		try{
			if(dlg != null){
				dlg.dismiss();
				dlg = null;
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 对话框回调接口
	 * 
	 */
    public interface onProcessDialogListener{
		void onCancelled();
	}
}
