/*
 * Shows a full-screen, non-cancelable dialog with the given layout and, for a positive delay,
 * closes it later by posting dismissAction to handler. show first calls cancel, which drops any
 * pending close, so an old timer cannot close a new dialog.
 */
package com.solravio.os.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

public class SplashDialog {

	private Dialog mSplashDialog = null;
	private Handler handler = new Handler();
	
	public void show(Context ct, int iLayout, int iDelay){
		cancel();
		mSplashDialog = new Dialog(ct, android.R.style.Theme_NoTitleBar);
		mSplashDialog.setContentView(iLayout);
		mSplashDialog.setCancelable(false);
		mSplashDialog.show();
		
		if(iDelay > 0){
			handler.postDelayed(dismissAction, iDelay);
		}
	}
	
 	private void dismiss(){
 		if (mSplashDialog != null)
 			mSplashDialog.dismiss();
		mSplashDialog = null;
 	}
 	
 	private Runnable dismissAction = new Runnable(){
		   public void run(){
			   dismiss();
		   }
	};
	
	public void cancel(){
		handler.removeCallbacks(dismissAction);
		dismiss();
	}
}
