package com.bribetia.guanlibao.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.common.util.Utils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 企信（聊天）页签：会话列表，最近的在前，每条显示对方或群名、最后一条消息、时间和未读数；
 * 点一条进入聊天，"发起聊天" 打开选择成员页。
 */
public class QiXinActivity extends BaseActivity {

	private final Context context = this;
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter adapter;
	private TextView tv_no_chat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qixin);

		tv_no_chat = (TextView) findViewById(R.id.tv_no_chat);
		ListView listview = (ListView) findViewById(R.id.list);
		adapter = new ConversationAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = conversations.get(position);
				Intent intent = new Intent(context, ChatActivity.class);
				if (conversation.isGroup()) {
					// 2 表示群聊
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", conversation.getUserName());
				} else {
					intent.putExtra("userId", conversation.getUserName());
					intent.putExtra("username", MyApplication.getInstance().getTrueName(conversation.getUserName()));
				}
				startActivity(intent);
			}
		});

		findViewById(R.id.rel_start_chat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectMembersActivity.class);
				intent.putExtra("from", "0");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** 重新读取会话：没有消息的会话不显示，按最后一条消息的时间从新到旧排列。 */
	private void refresh() {
		conversations.clear();
		for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
			if (c.getMsgCount() > 0) {
				conversations.add(c);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		tv_no_chat.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/** 会话显示的名字：群聊为群名，单聊为同事姓名。 */
	static String displayName(EMConversation conversation) {
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
			return group == null ? conversation.getUserName() : group.getGroupName();
		}
		return MyApplication.getInstance().getTrueName(conversation.getUserName());
	}

	/** 消息在列表里的摘要：文字原样，图片和语音显示为 [图片]、[语音]。 */
	static String digest(EMMessage message) {
		switch (message.getType()) {
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		default:
			return ((TextMessageBody) message.getBody()).getMessage();
		}
	}

	@Override
	public boolean onRecvData(String recvData, String method) {
		return false;
	}

	private class ConversationAdapter extends BaseAdapter {
		private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_history, parent, false);
			}
			EMConversation conversation = conversations.get(position);
			EMMessage last = conversation.getLastMessage();
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView message = (TextView) convertView.findViewById(R.id.message);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);

			name.setText(displayName(conversation));
			message.setText(digest(last));
			time.setText(format.format(new Date(last.getMsgTime())));
			int count = conversation.getUnreadMsgCount();
			if (count > 0) {
				unread.setText(String.valueOf(count));
				unread.setVisibility(View.VISIBLE);
			} else {
				unread.setVisibility(View.INVISIBLE);
			}
			if (conversation.isGroup()) {
				avatar.setImageResource(R.drawable.default_avatar);
			} else {
				Utils.loadImage(context, avatar, MyApplication.getInstance().getUserLogo(conversation.getUserName()));
			}
			return convertView;
		}
	}
}
