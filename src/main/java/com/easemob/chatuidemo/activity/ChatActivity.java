/*
 * Chat screen for one conversation, single or group, keyed by toChatUsername (the peer's chat user
 * name or the group id). onCreate picks the mode from the "chatType" extra, binds the conversation
 * and wires three senders: text, album pictures returned through onActivityResult, and
 * hold-to-talk voice through PressToSpeakListen. Every send goes through sendMessage, which sets
 * the receiver and group type, hands the message to the chat manager and calls refresh. refresh
 * copies the conversation's messages into the list that MessageAdapter reads and marks them read.
 * In group mode the member list is fetched from the server, and onRecvData saves it before
 * reloading the title.
 */
package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.chat.MyGroupActivity;
import com.bribetia.guanlibao.chat.SingleChatActivity;
import com.bribetia.guanlibao.manage.pickimgs.NewPicActivity;
import com.common.util.Utils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.domain.ImageBean;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 聊天页：单聊（extras "userId" 对方环信名，"username" 对方姓名）或群聊（"chatType" 为 2，"groupId"）。
 * 显示会话的消息，发送文字、相册图片和按住说话的语音；单聊右上角进入聊天设置（SingleChatActivity）。
 */
public class ChatActivity extends BaseActivity {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/**
	 * Request codes that tell the settings page apart from the picture picker in onActivityResult.
	 */
	private static final int REQUEST_CODE_SETTING = 4;
	private static final int REQUEST_CODE_PICTURE = 5;
	/** 一次最多发送的图片张数 */
	private static final int MOST_PIC_COUNT = 9;

	/**
	 * Held once so that anonymous listeners and the adapter can use the activity as a Context.
	 */
	private final Context context = this;
	private int chatType;
	private String toChatUsername;
	private String toChatNickname;
	private EMConversation conversation;
	/**
	 * Snapshot of the conversation that refresh refills. The adapter reads only this list, so new
	 * messages appear only after refresh runs.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private ListView listView;
	private EditText et_sendmessage;
	private TextView tv_title;
	private View recordingContainer;
	private ImageView micImage;
	private TextView recordingHint;
	private VoiceRecorder voiceRecorder;

	/**
	 * Receives updates from VoiceRecorder while recording; msg.what is used directly as an index
	 * into Utils.micImages to swap the microphone picture.
	 */
	private final Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			micImage.setImageResource(Utils.micImages[msg.what]);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// Any value other than 2 is treated as single chat, including a missing extra.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		tv_title = (TextView) findViewById(R.id.tv_chat_title);
		View setting = findViewById(R.id.iv_setting);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupId");
			// The title comes from the locally stored group first; onRecvData sets it again after
			// the server copy is saved.
			tv_title.setText(EMGroupManager.getInstance().getGroup(toChatUsername).getGroupName());
			setting.setVisibility(View.GONE);
			// 群成员以服务器为准，取回后存进本地群组，发出的消息才能送到每个成员
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("op", "GetGroupChat");
			params.put("companycode", MyApplication.getInstance().getCompanycode());
			params.put("userid", MyApplication.getInstance().getUserid());
			params.put("groupid", toChatUsername);
			sendDataNoBlock(params, "GetGroupChat", "get");
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			toChatNickname = getIntent().getStringExtra("username");
			// Falls back to the app's stored real name when the caller passed no display name.
			if (TextUtils.isEmpty(toChatNickname)) {
				toChatNickname = MyApplication.getInstance().getTrueName(toChatUsername);
			}
			tv_title.setText(toChatNickname);
			setting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SingleChatActivity.class);
					// 环信名为 "手机号_员工id"
					intent.putExtra("userid", toChatUsername.substring(toChatUsername.lastIndexOf("_") + 1));
					intent.putExtra("hx_userid", toChatUsername);
					intent.putExtra("username", toChatNickname);
					startActivityForResult(intent, REQUEST_CODE_SETTING);
				}
			});
		}
		// Both modes key the conversation by toChatUsername, so it must already be set above.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);

		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		voiceRecorder = new VoiceRecorder(micImageHandler);

		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_sendmessage.getText().toString();
				// Blank or whitespace-only input is not sent, and the box keeps its text.
				if (text.trim().length() == 0) {
					return;
				}
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				message.addBody(new TextMessageBody(text));
				sendMessage(message);
				et_sendmessage.setText("");
			}
		});
		findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewPicActivity.class);
				// The picker may return up to nine images, with none counted as already chosen.
				intent.putExtra("imgCount", MOST_PIC_COUNT);
				intent.putExtra("alreadyHave", 0);
				startActivityForResult(intent, REQUEST_CODE_PICTURE);
			}
		});
		findViewById(R.id.btn_press_to_speak).setOnTouchListener(new PressToSpeakListen());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the page, so messages that arrived while away and a cleared
		// history both show.
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice still playing so that it does not continue after the page leaves the
		// screen.
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
	}

	/** 重新读取会话的消息并标为已读，列表停在最后一条。 */
	private void refresh() {
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		// Everything now shown is counted as read.
		conversation.resetUnreadMsgCount();
		adapter.notifyDataSetChanged();
		if (!messages.isEmpty()) {
			// Scrolls to the newest message; this is skipped when the list is empty.
			listView.setSelection(messages.size() - 1);
		}
	}

	private void sendMessage(EMMessage message) {
		// Group messages need the GroupChat type; single chat leaves the type as created.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		// The receiver is the same toChatUsername that keys the conversation.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, null);
		// Refreshing right after the send makes the new message appear at the bottom at once.
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SETTING) {
			if (resultCode == RESULT_OK) {
				// 聊天设置里确认了清空聊天记录
				EMChatManager.getInstance().clearConversation(toChatUsername);
				refresh();
			} else if (resultCode == 101) {
				// 从聊天设置发起了群聊
				finish();
			}
		} else if (requestCode == REQUEST_CODE_PICTURE && resultCode == RESULT_OK && data != null
				&& data.getExtras() != null) {
			// Each picked path becomes its own image message, sent in the picker's order.
			ArrayList<String> paths = data.getExtras().getStringArrayList("imagelists");
			if (paths != null) {
				for (String path : paths) {
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
					message.addBody(new ImageMessageBody(new File(path)));
					sendMessage(message);
				}
			}
		}
	}

	@Override
	public boolean onRecvData(String recvData, String method) {
		// The server's group data is saved first, so the title below reads the updated local
		// group.
		if ("GetGroupChat".equalsIgnoreCase(method)) {
			MyGroupActivity.saveGroups(recvData);
			tv_title.setText(EMGroupManager.getInstance().getGroup(toChatUsername).getGroupName());
		}
		return true;
	}

	/** 按住说话：松开发送，手指上滑到按钮外松开则取消。 */
	private class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Recording needs mounted external storage. Returning false on DOWN gives up the
				// gesture, so no MOVE or UP follows.
				if (!CommonUtils.isExitsSdcard()) {
					Toast.makeText(context, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					v.setPressed(true);
					// Any playing voice is stopped before recording starts.
					if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
						VoicePlayClickListener.currentPlayListener.stopPlayVoice();
					}
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, toChatUsername, getApplicationContext());
				} catch (Exception e) {
					v.setPressed(false);
					voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					return false;
				}
				// Consuming DOWN is what delivers the later MOVE and UP events to this listener.
				return true;
			case MotionEvent.ACTION_MOVE:
				// A negative y means the finger is above the button's top edge, so the hint
				// switches to release-to-cancel.
				if (event.getY() < 0) {
					recordingHint.setText(getString(R.string.release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
				} else {
					recordingHint.setText(getString(R.string.move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				// When the finger is released above the button, the recording is thrown away.
				if (event.getY() < 0) {
					voiceRecorder.discardRecording();
				} else {
					int length = voiceRecorder.stopRecoding();
					// stopRecoding returns the length; zero or less counts as too short, and
					// nothing is sent.
					if (length > 0) {
						EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
						message.addBody(new VoiceMessageBody(new File(voiceRecorder.getVoiceFilePath()), length));
						sendMessage(message);
					} else {
						Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			default:
				// Any other action, such as a cancelled gesture, drops the recording and hides the
				// indicator.
				recordingContainer.setVisibility(View.INVISIBLE);
				voiceRecorder.discardRecording();
				return false;
			}
		}
	}

	/** 消息列表：自己发的与收到的用两种行布局，行内按消息类型显示文字、图片或语音。 */
	private class MessageAdapter extends BaseAdapter {
		/**
		 * Month-day hour:minute, e.g. 03-15 09:07.
		 */
		private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two row types, so that recycled views always match the sent or received layout;
		 * getItemViewType must return only 0 or 1.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return messages.get(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final EMMessage message = messages.get(position);
			boolean send = message.direct == EMMessage.Direct.SEND;
			if (convertView == null) {
				// Inflated only when no view can be reused; the view type ensures a reused view
				// already has the right layout.
				convertView = LayoutInflater.from(context).inflate(
						send ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
			}
			TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			TextView nick = (TextView) convertView.findViewById(R.id.tv_userid);
			TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			ImageView picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			View voiceArea = convertView.findViewById(R.id.ll_voice);
			ImageView voice = (ImageView) convertView.findViewById(R.id.iv_voice);
			TextView voiceLength = (TextView) convertView.findViewById(R.id.tv_length);

			// 与上一条相隔一分钟以上才显示时间
			if (position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > 60 * 1000) {
				// Compared with the previous message only. At 10:00:00 and 10:00:50 the gap is
				// 50000 ms, so the second row hides its time. A next message at 10:02:00 is 70000
				// ms later, so its time shows. Row 0 always shows its time.
				timestamp.setText(format.format(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			} else {
				timestamp.setVisibility(View.GONE);
			}
			// Sent rows use the logged-in chat user for avatar and name; received rows use the
			// sender.
			String from = send ? EMChatManager.getInstance().getCurrentUser() : message.getFrom();
			Utils.loadImage(context, head, MyApplication.getInstance().getUserLogo(from));
			nick.setText(MyApplication.getInstance().getTrueName(from));
			// Sender names show only on received rows in group chat.
			nick.setVisibility(!send && chatType == CHATTYPE_GROUP ? View.VISIBLE : View.GONE);

			// All three content views are hidden first, because a recycled row may still show the
			// previous message's type.
			content.setVisibility(View.GONE);
			picture.setVisibility(View.GONE);
			voiceArea.setVisibility(View.GONE);
			switch (message.getType()) {
			case IMAGE:
				// The local file path is kept final for the click handler, which opens it as a
				// one-image pager.
				final String imagePath = ((ImageMessageBody) message.getBody()).getLocalUrl();
				picture.setVisibility(View.VISIBLE);
				Utils.loadImage(context, picture, "file://" + imagePath, R.drawable.chat_image_placeholder);
				picture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageBean bean = new ImageBean();
						bean.setImagePath(imagePath);
						ArrayList<ImageBean> uris = new ArrayList<ImageBean>();
						uris.add(bean);
						Intent intent = new Intent(context, ImagePagerActivity.class);
						intent.putExtra("uris", uris);
						intent.putExtra("position", 0);
						startActivity(intent);
					}
				});
				break;
			case VOICE:
				VoiceMessageBody body = (VoiceMessageBody) message.getBody();
				voiceArea.setVisibility(View.VISIBLE);
				// The length is shown with a trailing double quote, so a length of 5 reads 5".
				voiceLength.setText(body.getLength() + "\"");
				// A new listener is made on each bind. Playback state lives in
				// VoicePlayClickListener's static fields, so stopping still works across recycled
				// rows.
				voiceArea.setOnClickListener(new VoicePlayClickListener(context, voice, body.getLocalUrl()));
				break;
			default:
				// Every other type is read as a text body.
				content.setVisibility(View.VISIBLE);
				content.setText(((TextMessageBody) message.getBody()).getMessage());
				break;
			}
			return convertView;
		}
	}
}
