/*
 * Builds and shows one dialog at a time from the app's custom layouts, wiring each layout's
 * buttons either to a caller's click listener or to the shared close listener. Each show method
 * first calls dismiss() to close whatever this object showed last, then creates an AlertDialog,
 * shows it, and only then swaps its window content for a layout and looks the views up through
 * that window. The curAlertDialog field is the state all methods share: show methods replace it,
 * dismiss() closes and clears it. The cancelable flag must be set before a show call to affect the
 * dialog it builds.
 */
package com.bribetia.guanlibao.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.message.filebox.GesturePassWordActivity;
import com.bribetia.guanlibao.set.EmployeeInforActivity;

public class NewShowDlgAction {
	/**
	 * Used for every builder and for looking up the input method service in shownameInfoDialog.
	 */
	private Context pContext = null;
	/**
	 * The dialog this object showed last; null before any show and after dismiss(). Closing
	 * through dlgCancel leaves it pointing at the closed dialog until the next dismiss() or show
	 * call.
	 */
	private AlertDialog curAlertDialog = null;
	/**
	 * Defaults to false and is read only by showAlertDialog, showAlertDialogIKown,
	 * showAlertConfirm and showVisitAlertConfirm; the other show methods pass their own fixed
	 * value to the builder.
	 */
	private boolean cancelable = false;
	
	/**
	 * Shared close handler bound to close icons and some buttons. It calls dismiss on the dialog
	 * directly rather than this class's dismiss(), so the field is not cleared here.
	 */
	private OnClickListener dlgCancel = new OnClickListener(){
   	 	public void onClick(View v) {
	   		curAlertDialog.dismiss();
		}
   };
   
   public NewShowDlgAction(Context ct) {
	   pContext = ct;
   }
   
   /**
    * Only read when a dialog is built, so changing it does not alter a dialog already on screen.
    */
   public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	/**
	 * Closes and forgets the current dialog; a second call finds the field null and does nothing.
	 * Every show method calls this first, so showing a new dialog replaces the old one.
	 */
	public void dismiss() {
		if (curAlertDialog != null) {
			curAlertDialog.dismiss();
			curAlertDialog = null;
		}
	}
   
   /**
    * A null message shows nothing, but the earlier dialog has already been dismissed by then. The
    * dialog closes through the close icon or the yes button, both bound to dlgCancel.
    */
   public void showAlertDialog(String sMsg) {
	// Builds the message for the dialog
        dismiss();
        if (null!=sMsg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
			builder.setIcon(R.drawable.alert_1);
			// The builder's title and message are replaced when the layout is swapped in at
			// setContentView; the message is written again into alert_msg below.
			builder.setTitle("");
			builder.setCancelable(cancelable);
			builder.setMessage(sMsg);
			curAlertDialog = builder.create();
			// Consumes every key event, including back
			curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}});
			curAlertDialog.show();
			// Content is swapped after show() because AlertDialog installs its own layout while
			// being shown, which would replace content set before that.
			curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog);
			ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
			ic_cancle.setOnClickListener(dlgCancel);
			ImageView iv_1 = (ImageView)curAlertDialog.getWindow().findViewById(R.id.iv_1);
			// Hiding the picture and the no button leaves a single-button message layout.
			iv_1.setVisibility(View.GONE);
			TextView alert_msg = (TextView)curAlertDialog.getWindow().findViewById(R.id.alert_msg);
			alert_msg.setText( sMsg);
			TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
			tv_no.setVisibility(View.GONE);
			TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
			tv_yes.setOnTouchListener(new TouchChangeForeColor());
			tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
			tv_yes.setOnClickListener(dlgCancel);
		}
	}
   
   /**
    * Unlike showAlertDialog no key listener is set, so the back key closes this dialog when
    * cancelable is true. The title is written only into alert_title on the swapped layout.
    */
   public void showAlertDialogIKown(String title,String sMsg) {
		// Builds the message for the dialog
	        dismiss();
	        if (null!=sMsg) {
				AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
				builder.setIcon(R.drawable.alert_1);
				builder.setTitle("");
				builder.setCancelable(cancelable);
				builder.setMessage(sMsg);
				curAlertDialog = builder.create();
				curAlertDialog.show();
				curAlertDialog.getWindow().setContentView(R.layout.layout_alert_i_kown_dialog);
				ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
				ic_cancle.setOnClickListener(dlgCancel);
				TextView alert_title = (TextView)curAlertDialog.getWindow().findViewById(R.id.alert_title);
				alert_title.setText(title);
				TextView alert_msg = (TextView)curAlertDialog.getWindow().findViewById(R.id.alert_msg);
				alert_msg.setText( sMsg);
				TextView tv_i_kown = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_i_kown);
				tv_i_kown.setOnTouchListener(new TouchChangeForeColor());
				tv_i_kown.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
				tv_i_kown.setOnClickListener(dlgCancel);
			}
		}
   
   /**
    * Cancelable is fixed to true regardless of the field. The no button calls dismiss(), which
    * also clears the field, while the yes button only runs dlgLsn, so the caller must close the
    * dialog itself.
    */
   public void showInfoDialog(OnClickListener dlgLsn,String oldName) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    // AlertDialog decides whether the window may take focus and the soft keyboard from its
	    // default content; since the content is swapped after show, these flags are cleared so
	    // views in the new layout can take input.
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    // Asks for the soft keyboard to be shown when the window gains focus.
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.edit_people);
	    TextView set_title=(TextView)curAlertDialog.getWindow().findViewById(R.id.set_title);
	    set_title.setVisibility(View.INVISIBLE);
		TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		TextView et_1 = (TextView)curAlertDialog.getWindow().findViewById(R.id.et_1);
		// oldName is joined in by string concatenation, so a null name appears as the text "null"
		// inside the quotes.
		String name="是否将管理员权限转移给'"+oldName+"'!";
		et_1.setText(name);
		tv_yes.setOnClickListener(dlgLsn);
	}
   
   /**
    * Same flow as showInfoDialog with a fixed question text and no name.
    */
   public void showInfosDialog(OnClickListener dlgLsn) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.edit_people);
		TextView set_title=(TextView)curAlertDialog.getWindow().findViewById(R.id.set_title);
	    set_title.setVisibility(View.INVISIBLE);
		TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		
		TextView et_1 = (TextView)curAlertDialog.getWindow().findViewById(R.id.et_1);
		String name="是否确定以上员工今日都已出勤！";
		et_1.setText(name);
		tv_yes.setOnClickListener(dlgLsn);
	}
   
   /**
    * Same flow as showInfosDialog; only the text placed in et_1 differs.
    */
   public void showAddInfosDialog(OnClickListener dlgLsn) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.edit_people);
		TextView set_title=(TextView)curAlertDialog.getWindow().findViewById(R.id.set_title);
	    set_title.setVisibility(View.INVISIBLE);
		TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		TextView et_1 = (TextView)curAlertDialog.getWindow().findViewById(R.id.et_1);
		String name="您还没有工人哦，请添加！";
		et_1.setText(name);
		tv_yes.setOnClickListener(dlgLsn);
	}
   
   /**
    * Cancelable is false and no close view is wired, so the dialog stays until the caller's
    * listener calls dismiss(). Both rows share one listener, so the clicked View passed to it is
    * what tells them apart.
    */
   public void showPayDialog(OnClickListener dlgLsn) {
		dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setCancelable(false);
			// Set on the builder, so create() attaches it; an event is consumed only when the
			// comparison on its action holds, and all others get normal handling.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return event.getAction()==4;
			}});

		curAlertDialog = builder.create();
		curAlertDialog.show();
		curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		curAlertDialog.getWindow().setContentView(R.layout.show_pay);
		LinearLayout r1=(LinearLayout)curAlertDialog.getWindow().findViewById(R.id.r1);
		r1.setOnTouchListener(new TouchChanForLin());
		r1.setOnClickListener(dlgLsn);
		
		LinearLayout r2=(LinearLayout)curAlertDialog.getWindow().findViewById(R.id.r2);
		r2.setOnTouchListener(new TouchChanForLin());
		r2.setOnClickListener(dlgLsn);
	}
	
	/**
	 * Same flow as showPayDialog on the login_show layout, with both rows sharing one listener.
	 */
	public void showLoginDialog(OnClickListener dlgLsn) {
		dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return event.getAction()==4;
		}});
		curAlertDialog = builder.create();
		curAlertDialog.show();
		curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		curAlertDialog.getWindow().setContentView(R.layout.login_show);
		LinearLayout r1=(LinearLayout)curAlertDialog.getWindow().findViewById(R.id.r1);
		r1.setOnTouchListener(new TouchChanForLin());
		r1.setOnClickListener(dlgLsn);
		
		LinearLayout r2=(LinearLayout)curAlertDialog.getWindow().findViewById(R.id.r2);
		r2.setOnTouchListener(new TouchChanForLin());
		r2.setOnClickListener(dlgLsn);
	}
	
	/**
	 * Uses the same layout and row wiring as showPayDialog, but is cancelable and has no key
	 * listener, so the back key closes it.
	 */
	public void showCallDialog(OnClickListener dlgLsn) {
		dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setCancelable(true);
		curAlertDialog = builder.create();
		curAlertDialog.show();
		curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		curAlertDialog.getWindow().setContentView(R.layout.show_pay);
		LinearLayout r1=(LinearLayout)curAlertDialog.getWindow().findViewById(R.id.r1);
		r1.setOnTouchListener(new TouchChanForLin());
		r1.setOnClickListener(dlgLsn);
		
		LinearLayout r2=(LinearLayout)curAlertDialog.getWindow().findViewById(R.id.r2);
		r2.setOnTouchListener(new TouchChanForLin());
		r2.setOnClickListener(dlgLsn);
	}
	
	/**
	 * Same confirm flow as showInfoDialog with fixed text, except set_title is left as the layout
	 * defines it.
	 */
	public void showEidtplaceDialog(OnClickListener dlgLsn) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.edit_people);
		TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		
		TextView et_1 = (TextView)curAlertDialog.getWindow().findViewById(R.id.et_1);
		String name="为保证员工正常打卡，请先进行考勤设置！ ";
		et_1.setText(name);
		tv_yes.setOnClickListener(dlgLsn);
	}
	
	
	
	
	/**
	 * Same confirm flow on the staff_people layout with fixed text; tv_yes runs dlgLsn and does
	 * not close the dialog.
	 */
	public void showstaffDialog(OnClickListener dlgLsn) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.staff_people);
		TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		
		TextView et_1 = (TextView)curAlertDialog.getWindow().findViewById(R.id.et_1);
		String name="为保证员工正常使用，请先添加员工！ ";
		et_1.setText(name);
		tv_yes.setOnClickListener(dlgLsn);
	}
	
	
	/**
	 * Same confirm flow as showInfosDialog with fixed text; the no button clears the field through
	 * dismiss().
	 */
	public void showDeleteEmplyeeDialog(OnClickListener dlgLsn) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.edit_people);
		TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
		tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		TextView et_1 = (TextView)curAlertDialog.getWindow().findViewById(R.id.et_1);
		String name="是否删除该员工!";
		et_1.setText(name);
		tv_yes.setOnClickListener(dlgLsn);
	}
	
	/**
	 * The only button is yes, since tv_no is removed and the close icon runs dlgCancel.
	 */
	public void showInputDialog(GesturePassWordActivity.PassOnClickListener dlgLsn,String oldName,String title) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.layout_edit_dialog);
	    ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
		ic_cancle.setOnClickListener(dlgCancel);
	    TextView tv_title = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_title);
	    tv_title.setVisibility(View.VISIBLE);
	    tv_title.setText(title);
	    TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
	    tv_no.setVisibility(View.GONE);
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		EditText et_1 = (EditText)curAlertDialog.getWindow().findViewById(R.id.et_1);
		et_1.setText(oldName);
		tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
	    // The field must be handed to the listener before it is bound to tv_yes, so that on click
	    // it can read what was typed.
	    dlgLsn.setEt_1(et_1);
	    tv_yes.setOnClickListener(dlgLsn);
	    
	}
	
	/**
	 * Same input flow as showInputDialog on the voice_pad layout, but with a working no button.
	 */
	public void shownameInfoDialog(EmployeeInforActivity.ShowNameDlg dlgLsn,String oldName) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.voice_pad);
	    ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
		ic_cancle.setOnClickListener(dlgCancel);
	    TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
	    tv_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		
		EditText et_1 = (EditText)curAlertDialog.getWindow().findViewById(R.id.et_1);
		InputMethodManager mInputMethodManager = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Requests the keyboard for et_1 directly in addition to the soft input mode set on the
		// window.
		mInputMethodManager.showSoftInput(et_1, 0);
		et_1.setText(oldName);
	    // Gives the listener the field to read when yes is clicked; closing on success is left to
	    // that listener.
	    dlgLsn.setEt_1(et_1);
	    tv_yes.setOnClickListener(dlgLsn);
	}
	
	/**
	 * Display-only dialog; it closes through the close icon or, being cancelable, the back key.
	 */
	public void showpkInfoDialog() {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.show_pk);
	    ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
		ic_cancle.setOnClickListener(dlgCancel);
	}
	
	/**
	 * Same as showpkInfoDialog on the show_pk2 layout.
	 */
	public void showpkInfoDialog2() {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.show_pk2);
	    ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
		ic_cancle.setOnClickListener(dlgCancel);
	}
	
	/**
	 * No view in the layout is wired here, so it closes through the back key (cancelable is true)
	 * or a call to dismiss().
	 */
	public void showPunchSuccessDialog() {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.show_punch_success);
	}
   
   /**
    * Built like showAlertDialog, but yes runs dlgLsn instead of closing. Keys are consumed and
    * tv_no is hidden, so only the close icon closes it unless dlgLsn calls dismiss().
    */
   public void showAlertConfirm(String sMsg, OnClickListener dlgLsn) {
		// Builds the message for the dialog
	        dismiss();
	        if (null!=sMsg) {
				AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
				builder.setIcon(R.drawable.alert_1);
				builder.setTitle("");
				builder.setCancelable(cancelable);
				builder.setMessage(sMsg);
				curAlertDialog = builder.create();
				curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}});
				curAlertDialog.show();
				curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog);
				ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
				ic_cancle.setOnClickListener(dlgCancel);
				ImageView iv_1 = (ImageView)curAlertDialog.getWindow().findViewById(R.id.iv_1);
				iv_1.setVisibility(View.GONE);
				TextView alert_msg = (TextView)curAlertDialog.getWindow().findViewById(R.id.alert_msg);
				alert_msg.setText( sMsg);
				TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
				tv_no.setVisibility(View.GONE);
				TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
				tv_yes.setOnTouchListener(new TouchChangeForeColor());
				tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
				tv_yes.setOnClickListener(dlgLsn);
	        }
		}
   
   /**
    * The close icon is made INVISIBLE, keeping its space in the layout while blocking taps. tv_no
    * runs dlgCancel and tv_yes runs dlgLsn, so the dialog offers exactly two choices.
    */
   public void showVisitAlertConfirm(String sMsg, OnClickListener dlgLsn) {
		// Builds the message for the dialog
	        dismiss();
	        if (null!=sMsg) {
				AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
				builder.setIcon(R.drawable.alert_1);
				builder.setTitle("");
				builder.setCancelable(cancelable);
				builder.setMessage(sMsg);
				curAlertDialog = builder.create();
				curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						return true;
					}});
				curAlertDialog.show();
				curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog);
				ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
				ic_cancle.setVisibility(View.INVISIBLE);
				ImageView iv_1 = (ImageView)curAlertDialog.getWindow().findViewById(R.id.iv_1);
				iv_1.setVisibility(View.GONE);
				TextView alert_msg = (TextView)curAlertDialog.getWindow().findViewById(R.id.alert_msg);
				alert_msg.setText( sMsg);
				TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
				tv_no.setOnClickListener(dlgCancel);
				TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
				tv_yes.setOnTouchListener(new TouchChangeForeColor());
				tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
				tv_yes.setOnClickListener(dlgLsn);
				
	        }
		}
   
	/**
	 * Uses dlgCancel as the cancel action, so cancelling closes the dialog without clearing the
	 * field.
	 */
	public void showInfoDialogConfirm(String sTitle, String sMsg,OnClickListener dlgLsn) {
		showInfoDialogConfirmOrCancel(sTitle, sMsg, dlgLsn, dlgCancel);
	}
	
	/**
	 * The null check runs after dismiss(), so a null title or message still closes the previous
	 * dialog. The back key is consumed and cancelable is false, so cancelgLsn (close icon and
	 * tv_no) and dlgLsn (tv_yes) are the only ways out.
	 */
	public void showInfoDialogConfirmOrCancel(String sTitle, String sMsg,OnClickListener dlgLsn,OnClickListener cancelgLsn) {
		dismiss();
		if (sTitle == null || sMsg == null) return;
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(false);
	    builder.setTitle(sTitle);
	    builder.setMessage(sMsg);
	    curAlertDialog = builder.create();
	    curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}});
	    curAlertDialog.show();
	    curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog);
	    TextView alert_msg = (TextView)curAlertDialog.getWindow().findViewById(R.id.alert_msg);
		// The message shown is the one written into alert_msg; the builder's title and message are
		// dropped when the content is swapped.
		alert_msg.setText( sMsg);
		ImageView ic_cancle = (ImageView)curAlertDialog.getWindow().findViewById(R.id.ic_cancle);
		ic_cancle.setOnClickListener(cancelgLsn);
		TextView tv_no = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_no);
		tv_no.setOnTouchListener(new TouchChangeForeColor());
		tv_no.setOnClickListener(cancelgLsn);
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnTouchListener(new TouchChangeForeColor());
		tv_yes.setOnClickListener(dlgLsn);
	}
	
	/**
	 * Only sTitle is checked for null; tips, phone and pass are passed on as given. With keys
	 * consumed, cancelable false and only tv_yes wired, the dialog stays open until dlgLsn calls
	 * dismiss().
	 */
	public void showRegeistInfoDialogConfirm(String sTitle,String tips, String phone, String pass,OnClickListener dlgLsn) {
		dismiss();
		if (sTitle == null ) return;
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(false);
	    builder.setTitle(sTitle);
	    curAlertDialog = builder.create();
	    curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}});
	    curAlertDialog.show();
	    curAlertDialog.getWindow().setContentView(R.layout.layout_regeistinfor_dialog);
	    
	    TextView tv_tip = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_tip);
	    // tips is parsed as HTML, so markup in it is rendered rather than shown as text.
	    tv_tip.setText(Html.fromHtml(tips));
	    
	    TextView tv_company_id = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_company_id);
	    tv_company_id.setVisibility(View.GONE);
	    
	    TextView tv_phone = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_phone);
	    // phone and pass are each shown through Utils.getPartBoldStr with the arguments 0 and 4.
	    tv_phone.setText(Utils.getPartBoldStr(phone, 0, 4));
	    		
	    TextView tv_pass = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_pass);
	    tv_pass.setText(Utils.getPartBoldStr(pass, 0, 4));
	   
		TextView tv_yes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
		tv_yes.setOnClickListener(dlgLsn);
	}
	
	
	
	/**
	 * score arrives as the rating's float text, for example "3.5", and scoreContent as the memo
	 * field's text, possibly empty.
	 */
	public interface OnEvaluateSubmitListener{
		public void onEvaluateSubmit(String score, String scoreContent);
	}
	
	/**
	 * Cancelable, with no close view or key listener, so only the back key closes it unless the
	 * submit listener calls dismiss(). Submitting does not close the dialog.
	 */
	public void showEvaluateDialog(final OnEvaluateSubmitListener onEvaluateSubmitListener) {
		dismiss();
	    AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
	    builder.setIcon(android.R.drawable.ic_dialog_info);
	    builder.setCancelable(true);
	    curAlertDialog = builder.create();
	    curAlertDialog.show();
	    curAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    curAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    curAlertDialog.getWindow().setContentView(R.layout.layout_evaluate_task_dialog);
	    final RatingBar rb_score  = (RatingBar)curAlertDialog.getWindow().findViewById(R.id.rb_score);
	    final EditText et_memo = (EditText)curAlertDialog.getWindow().findViewById(R.id.et_memo);
	    final TextView tv_tip = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_tip);
	    TextView tv_submit = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_submit);
	    rb_score.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// intValue truncates, so 3.5 stars gives 3 and picks the third label; 0 and 0.5
				// fall to default and leave the label as it was.
				int rate=Float.valueOf(rating).intValue();
				// Maps each whole star count from 1 to 5 to its own label in tv_tip.
				switch (rate) {
				case 1:
					tv_tip.setText("极不满意");
					break;
				case 2:
					tv_tip.setText("不满意");
					break;
				case 3:
					tv_tip.setText("一般");
					break;
				case 4:
					tv_tip.setText("满意");
					break;
				case 5:
					tv_tip.setText("很满意");
					break;

				default:
					break;
				}
			}
		});
	    tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joining a float with "" gives its decimal text, so four stars become "4.0", not
				// "4".
				String score = rb_score.getRating()+"";
				String scoreContent = et_memo.getText().toString();
				// With a null listener the submit button does nothing.
				if(onEvaluateSubmitListener!=null){
					onEvaluateSubmitListener.onEvaluateSubmit(score, scoreContent);
				}
			}
		});
	    
	}
}
