/*
 * Shows a single-field name editing dialog and keeps a reference to it, so at most one is open at
 * a time. The caller passes a listener from EmployeeInforActivity. The dialog gives that listener
 * its EditText and uses it as the confirm button's click handler, so saving the name is up to the
 * listener.
 */
package com.bribetia.guanlibao.set;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.R;

/*名字编辑对话框*/
public class ShowNameDig {
	private Context pContext=null;
	/**
	 * The open dialog, or null; dismiss() closes it and resets this to null.
	 */
	private  AlertDialog curAlertDialog=null;

	public ShowNameDig(Context ct) {
		this.pContext=ct;
	}

	/*关闭编辑框*/
	public void dismiss(){
		if(curAlertDialog!=null){
			curAlertDialog.dismiss();
			curAlertDialog=null;
		}
	}
	

	/*单条名字编辑框*/
	public void shownameInfoDialog(EmployeeInforActivity.ShowNameDlg dlgLsn, String oldName) {
			// Closes any earlier dialog first so only one stays open.
			dismiss();
			AlertDialog.Builder builder= new AlertDialog.Builder( pContext );
			builder.setIcon( android.R.drawable.ic_dialog_info );
			builder.setCancelable( true );
			curAlertDialog = builder.create();
			// The dialog must be shown before its window content is replaced and searched for
			// views; clearing the two flags lets the EditText take focus and open the keyboard.
			curAlertDialog.show();//显示窗口
			curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许获取焦点和输入法
			curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//软键盘显示			
			curAlertDialog.getWindow().setContentView(R.layout.voice_pad);//加载样式和组件
			
			ImageView ic_cancle= (ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
			ic_cancle.setOnClickListener(dlgCancel);
			TextView tv_no=(TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
			tv_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();					
				}
			});
			TextView tv_yes=(TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);	
			tv_yes.setOnTouchListener(TouchChangeForeColor);
			EditText et_1=(EditText) curAlertDialog.getWindow().findViewById(R.id.et_1);
			// Starts with the current name so the user edits it rather than retyping it.
			et_1.setText(oldName);
			
			// The listener needs the field to read the new name when confirm is tapped.
			dlgLsn.setEt_1(et_1);
			tv_yes.setOnClickListener(dlgLsn);//绑定事件
	}
	

	private View.OnClickListener dlgCancel=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			curAlertDialog.dismiss();
		}};
	/**
	 * Darkens the confirm text while pressed and restores it on release; returning false lets the
	 * click listener still receive the tap.
	 */
	private View.OnTouchListener TouchChangeForeColor =new View.OnTouchListener() {	
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int e_id = event.getAction();
			TextView tv=(TextView)v;
		    switch (e_id) { 
		        case MotionEvent.ACTION_DOWN:
		          tv.setTextColor(pContext.getResources().getColor(R.color.cTitle));
		          break; 		        
		        case MotionEvent.ACTION_UP:
		            //恢复-原色
		           tv.setTextColor(pContext.getResources().getColor(R.color.cMain)); 
		          break;
		         }
			return false;
		}};

}
