/*
 * Shows the header of a one-to-one chat: it reads userid, hx_userid and username from the
 * launching intent, shows the name and an avatar, and opens StaffDetail when the avatar area is
 * tapped. The avatar URL comes from MyApplication's logo lookup, keyed by hx_userid, and is loaded
 * through AsyncImageLoader. A button opens SelectMembersActivity, and emptyHistoryok opens a
 * confirmation dialog. The results of both child screens can close this activity with a result for
 * its caller: RESULT_OK after a confirmed clear, or 101 after member selection returns 2.
 */
package com.bribetia.guanlibao.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.AlertDialog;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.AsyncImageLoader;
import com.bribetia.guanlibao.common.RoundCornerImageView;
import com.bribetia.guanlibao.manage.staff.StaffDetail;

/**
 * 单聊界面
 */
public class SingleChatActivity extends BaseActivity {

	@Override
	public boolean onRecvData(String result, String selType) {
		// Ignores every result passed through BaseActivity's callback and always reports false.
		return false;
	}

	/**
	 * Request code for the clear-history dialog; it differs from 1, the member-selection request,
	 * so onActivityResult can tell the two apart.
	 */
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	private String userid;
	private String hx_userid;
	/**
	 * Key for the MyApplication lookups; onCreate fills it from the hx_userid extra, and the click
	 * listener reads it at click time.
	 */
	String username = "";
	private Context context = this;

	private FrameLayout user_icon;

	private RoundCornerImageView iv_logo;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Set from smiley_add_btn's intrinsic size and used as the bounds for every avatar drawable;
	 * stays 0 when the user has no logo URL.
	 */
	private int referenceWidth;
	private int referenceHeight;
	private TextView tv_logo_name;
	private TextView tv_user_name;

	private String user_trueName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_chat);

		// getExtras() is dereferenced directly, so starting this screen without extras throws
		// here.
		userid = getIntent().getExtras().getString("userid");
		hx_userid = getIntent().getExtras().getString("hx_userid");

		user_icon = (FrameLayout) findViewById(R.id.user_icon);

		user_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, StaffDetail.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle b = new Bundle();
				// The id is looked up from username when the tap happens, not taken from the
				// userid extra.
				b.putString("userid",
						MyApplication.getInstance().getUserId(username));
				b.putBoolean("isNeedNetWork", true);
				intent.putExtras(b);
				context.startActivity(intent);

			}
		});

		iv_logo = (RoundCornerImageView) user_icon.findViewById(R.id.iv_logo);
		tv_user_name = (TextView) user_icon.findViewById(R.id.tv_user_name);
		tv_logo_name = (TextView) user_icon.findViewById(R.id.tv_logo_name);

		user_trueName = getIntent().getExtras().getString("username");
		// username gets the hx_userid extra; the display name went to user_trueName on the
		// previous line.
		username = getIntent().getExtras().getString("hx_userid");
		tv_user_name.setText(user_trueName);
		String imgurl = MyApplication.getInstance().getUserLogo(username);

		if (imgurl != null && !imgurl.equals("")) {

			// The tag is the last path segment, e.g. ".../img/a1.png" gives "a1.png".
			String tag = imgurl.substring(imgurl.lastIndexOf("/") + 1);
			tv_user_name.setTag(tag);

			asyncImageLoader = new AsyncImageLoader();
			Drawable referenceDrawable = getResources().getDrawable(
					R.drawable.smiley_add_btn);
			referenceWidth = referenceDrawable.getIntrinsicWidth();
			referenceHeight = referenceDrawable.getIntrinsicHeight();

			// A non-null return from loadDrawable is shown now; on null the default avatar is
			// shown, and the callback sets iv_logo if it fires later.
			Drawable cachedImage = null;
			if (MyApplication.getInstance().getUserLogo(username) != null) {
				cachedImage = asyncImageLoader.loadDrawable(
						context,
						MyApplication.getInstance().getUserLogo(username),
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(
									Drawable imageDrawable,
									String image) {
								// A null image is skipped, so the drawable already shown stays.
								if (iv_logo != null && imageDrawable != null) {
									imageDrawable.setBounds(0, 0, referenceWidth,
											referenceHeight);
									iv_logo.setImageDrawable(imageDrawable);
								}

							}
						});
			}
			if (cachedImage == null) {

				Drawable defaultDrawable = getResources().getDrawable(
						R.drawable.default_avatar);
				defaultDrawable.setBounds(0, 0, referenceWidth, referenceHeight);
				iv_logo.setImageDrawable(defaultDrawable);
			} else {

				cachedImage.setBounds(0, 0, referenceWidth, referenceHeight);

				iv_logo.setImageDrawable(cachedImage);
			}

			// A blank name falls back to a fixed placeholder, so the substring below always has at
			// least one character.
			if (TextUtils.isEmpty(user_trueName)) {
				user_trueName = "无名";
			}

			// Takes the last character of the name, e.g. "张三" gives "三"; it is shown only when the
			// URL contains "noface_", otherwise the text is cleared.
			String logo_name = user_trueName.substring(
					user_trueName.length() - 1, user_trueName.length());

			if (imgurl.contains("noface_")) {
				tv_logo_name.setText(logo_name);
			} else {
				tv_logo_name.setText("");
			}
		} else {
			// Without a logo URL the default avatar is shown and tv_logo_name keeps its layout
			// text.
			Drawable defaultDrawable = getResources().getDrawable(
					R.drawable.default_avatar);
			defaultDrawable.setBounds(0, 0, referenceWidth, referenceHeight);
			iv_logo.setImageDrawable(defaultDrawable);

		}

		findViewById(R.id.button_avatar).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("userid",
								userid);
						intent.putExtra("hx_userid",
								hx_userid);
						intent.putExtra("from", "1");
						intent.setClass(
								getApplication(),
								SelectMembersActivity.class);
						// Request code 1 is matched in onActivityResult, where a result code of 2
						// closes this screen with 101.
						startActivityForResult(intent, 1);
					}
				});

	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Public with a View parameter so it can serve as a click handler; the dialog's answer comes
	 * back under REQUEST_CODE_EMPTY_HISTORY.
	 */
	public void emptyHistoryok(View view) {
		startActivityForResult(
				new Intent(this, AlertDialog.class)
						.putExtra("titleIsCancel", true)
						.putExtra("msg", "是否清空所有聊天记录").putExtra("cancel", true),
				REQUEST_CODE_EMPTY_HISTORY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// This screen deletes nothing itself; on confirmation it returns RESULT_OK with an empty
		// intent and finishes.
		if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
			// 清空会话
			if (resultCode == RESULT_OK) {
				Intent ii = new Intent();
				this.setResult(RESULT_OK, ii);
				finish();
			}
		}

		// This check is independent of the one above; only member selection (request 1) returning
		// result 2 produces code 101 for the caller.
		if (requestCode == 1 && resultCode == 2) {

			Intent itent = new Intent();
			SingleChatActivity.this.setResult(101, itent);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

}
