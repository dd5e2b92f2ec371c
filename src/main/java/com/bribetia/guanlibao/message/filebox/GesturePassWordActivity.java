/*
 * Guards entry behind a gesture pattern stored per user id. Each resume chooses between a two-draw
 * setup mode and a verify mode. Setup runs through initGesturePwd, which builds a new ContentView
 * after every draw until two draws match. It then saves the pattern, sets the first-time flag to 1
 * and switches to validateGesturePass. A correct draw in verify mode returns result 2000 with
 * "isok" = "1" and finishes, while the forgot and edit paths reset the flag to 0 so that setup
 * runs again.
 */
package com.bribetia.guanlibao.message.filebox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.SharedDataUtil;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.view.gesturepwd.ActivityGesturePassword;
import com.bribetia.guanlibao.view.gesturepwd.ContentView;
import com.bribetia.guanlibao.view.gesturepwd.Drawl;

public class GesturePassWordActivity extends BaseActivity {
	private LinearLayout ll_content,ll_gestrue;
	private FrameLayout fl_gestrue;
	private TextView tv_gesture_title,tv_forget,tv_edit;
	private ContentView content;
	private String password = "";
	/**
	 * 0 means no pattern has been confirmed and setup must run; initGesturePwd writes 1 to shared
	 * data once both draws match.
	 */
	private int isFirstTime = 0;
	private String tmpPassword = "";
	/**
	 * True while the ContentView on screen is the confirming second draw, false while it is the
	 * first draw.
	 */
	private boolean flag = false;
	private LinearLayout ll_pass_area;
	/**
	 * Request code for the edit screen, matched again in onActivityResult.
	 */
	public static final int EDIT_GESTRUE_PASS =3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gesture_password);
		ll_content = (LinearLayout)findViewById(R.id.ll_content);
		fl_gestrue = (FrameLayout)findViewById(R.id.fl_gestrue);
		ll_gestrue =(LinearLayout)findViewById(R.id.ll_gesture);
		tv_gesture_title = (TextView)findViewById(R.id.tv_gesture_title);
		ll_pass_area = (LinearLayout)findViewById(R.id.ll_pass_area);
		tv_forget =(TextView) ll_pass_area.findViewById(R.id.tv_forget);
		tv_edit =(TextView) ll_pass_area.findViewById(R.id.tv_edit);

		tv_forget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets a PassOnClickListener, which checks the typed text against the
				// login password.
				showDlgAction.showInputDialog(new PassOnClickListener(), "",
						"输入登录密码：");

			}
		});
		tv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(GesturePassWordActivity.this,ActivityGesturePassword.class);
				startActivityForResult(intent, EDIT_GESTRUE_PASS);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume so that a reset made in onActivityResult or the forgot dialog takes
		// effect; Android delivers onActivityResult before onResume.
		isFirstTime = SharedDataUtil.getIsFirstTime();
		password = SharedDataUtil.getGesturePassword(MyApplication.getInstance().getUserid());
		if(isFirstTime == 0){
			tv_gesture_title.setText("请输入手势密码");
			// tmpPassword is empty here, so initGesturePwd leaves flag false and this draw counts
			// as the first of two.
			initGesturePwd(tmpPassword);
		}else{//第二次及以后
			if(TextUtils.isEmpty(password)){//用户修改后密码为空
				tv_gesture_title.setText("请输入手势密码");
				initGesturePwd(tmpPassword);
			}else{//用户修改不为空
				validateGesturePass(password);
			}
		}  
	}
	
	public class PassOnClickListener implements View.OnClickListener {
		/**
		 * Must be set through setEt_1 before a click arrives, because onClick reads it without a
		 * null check.
		 */
		private EditText et_1;

		public EditText getEt_1() {
			return et_1;
		}

		public void setEt_1(EditText et_1) {
			this.et_1 = et_1;
		}

		@Override
		public void onClick(View v) {
			String inputPwd = et_1.getText().toString();
			String pass = MyApplication.getInstance().getPass();
			// On a match the stored flag goes back to 0 and a fresh setup with an empty pattern
			// replaces the gesture view, so the user must draw and confirm a new pattern.
			if (pass.equals(inputPwd)) {
				SharedDataUtil.setIsFirstTime(0);
				fl_gestrue.removeAllViews();
				flag = false;
				initGesturePwd("");
				showDlgAction.dismiss();
			} else {
				Tools.showToast("密码不正确", GesturePassWordActivity.this);
			}
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		return true;
	}
	
	private void validateGesturePass(String pwd){
		tv_gesture_title.setText("请输入手势密码");
		tv_forget.setVisibility(View.VISIBLE);
		tv_edit.setVisibility(View.VISIBLE);
		// Here ContentView gets the stored pattern and a GestureCallBack, with null for the
		// draw-finish listener; initGesturePwd passes them the other way round.
		content = new ContentView(this, pwd, new Drawl.GestureCallBack() {
			
			@Override
			public void checkedSuccess(String s) {
				Intent i = new Intent();
				i.putExtra("isok", "1");
				// The caller receives result code 2000 with "isok" = "1" only after a successful
				// check.
				setResult(2000,i);
				finish();
			}
			
			@Override
			public void checkedFail() {
				Tools.showToast("密码错误",GesturePassWordActivity.this);
			}
		},null);
		content.setParentView(fl_gestrue);
	}
	
	private void initGesturePwd(final String orignalPwd){
		// A non-empty pattern means this is the confirming draw; an empty one starts the first
		// draw again.
		flag = false;
		if(!TextUtils.isEmpty(orignalPwd)){
			flag =true;
		} 
		
		content = new ContentView(this, orignalPwd, null, new Drawl.OnDrawPasswordFinishListener() {
			
			@Override
			public void onDrawFinish(String password) {
				// Each draw clears the frame and recursion builds a new ContentView: a first draw
				// P calls initGesturePwd(P), which sets flag true; a second draw other than P
				// shows the mismatch toast and rebuilds with P; a draw equal to P is saved.
				fl_gestrue.removeAllViews();
				if(!flag){
					tv_gesture_title.setText("请再次输入手势密码");
					initGesturePwd(password);
				}else{
					if(!password.equals(orignalPwd)){
				    	Tools.showToast("两次输入不一致", GesturePassWordActivity.this);
						tv_gesture_title.setText("请再次输入手势密码");
						initGesturePwd(orignalPwd);
				    }else{
			    		// The flag, the field and the per-user stored pattern are all updated
			    		// before the switch to verify mode, so the next onResume also verifies.
			    		SharedDataUtil.setIsFirstTime(1);
						Tools.showToast("设置成功！", GesturePassWordActivity.this);
						GesturePassWordActivity.this.password = password; 
						SharedDataUtil.setGesturePassword(MyApplication.getInstance().getUserid(), password);
						
						// The pass area with the forgot and edit links is added to the gesture
						// frame full width at the bottom, raised by the space_frame_large
						// dimension.
						FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
					    		, FrameLayout.LayoutParams.WRAP_CONTENT);
					    lp1.gravity = Gravity.BOTTOM;
					    lp1.setMargins(0, 0, 0, (int)(getResources().getDimension(R.dimen.space_frame_large)));
					    ll_pass_area.setLayoutParams(lp1);
					    
						fl_gestrue.addView(ll_pass_area, lp1);
						validateGesturePass(password);
				    }
				}
				
			}
		});
		content.setParentView(fl_gestrue);
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(null!=data){
    		switch (requestCode) {
		case EDIT_GESTRUE_PASS:
			String res = data.getStringExtra("res");
			if("1".equalsIgnoreCase(res)){
				// Resetting to 0 makes the onResume that follows this callback start setup again;
				// any other "res" value or a null intent leaves the flag unchanged.
				SharedDataUtil.setIsFirstTime(0);
			}
			break;

		default:
			break;
		}
    	}
    }
}
