/*
 * Edit screen for an existing job position. It receives the record id, position name and role code
 * as intent extras, lets the user change the name and pick one of three roles, and sends the
 * change as an EditCmpJob request. The current choice lives in the role field, which the image
 * click listeners rewrite and the submit button reads. Each role is drawn as an image pair: the
 * first image means unselected and the second means selected. Tapping an unselected image selects
 * that role and resets the others, while tapping the selected image clears the choice. The reply
 * arrives through onRecvData, which hands it to dealEditCmpJob.
 */
package com.bribetia.guanlibao.manage.system;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.Tools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPositionActivity extends BaseActivity{
	TextView tv_address,connect_title;
	private Button add_button;
	private TextView new_button;
	private LinearLayout returnbutton; 
	private Context context = this;
	private ImageView bg_yuan1,bg_yuan2,bg_chuna1,bg_chuna2,bg_boss1,bg_boss2;
	 /**
	  * Role code being edited: "1", "2" or "3" for the three image pairs, or empty when nothing is
	  * selected. Submit refuses an empty value.
	  */
	 String role = "";
	/**
	 * Record id of the position being edited. It is not shown and is only passed on as the
	 * RecordID request parameter.
	 */
	String id="";
	MyApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_position);
		application = (MyApplication)getApplication();
		returnbutton = (LinearLayout) findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_address=(TextView) findViewById(R.id.tv_address);
		// The name field starts with the current position name and is read again on submit, so
		// whatever text it holds then is what gets sent.
		tv_address.setText(getIntent().getExtras().getString("strposion"));
		connect_title=(TextView) findViewById(R.id.connect_title);
		connect_title.setText("修改职位");
		// Both extras must be read before initview(), because initview picks the starting
		// selection from role.
		id=getIntent().getExtras().getString("strid");
	role=getIntent().getExtras().getString("strrole");
		initview();
	}
	/**
	 * Sets the role images to match the incoming role and installs their click listeners, then
	 * wires the submit button. The three role branches install identical listeners and differ only
	 * in which pair starts selected.
	 */
	private void initview() {
		new_button=(TextView) findViewById(R.id.new_button);
		bg_yuan1=(ImageView)findViewById(R.id.bg_yuan1);
		bg_yuan2=(ImageView)findViewById(R.id.bg_yuan2);
		bg_chuna1=(ImageView)findViewById(R.id.bg_chuna1);
		bg_chuna2=(ImageView)findViewById(R.id.bg_chuna2);
		bg_boss1=(ImageView)findViewById(R.id.bg_boss1);
		bg_boss2=(ImageView)findViewById(R.id.bg_boss2);
		// Role "1": the first pair shows its selected image, and the other two pairs show their
		// unselected images.
		if(role.equals("1")){
			bg_yuan1.setVisibility(View.GONE);
			bg_yuan2.setVisibility(View.VISIBLE);
			
			bg_boss1.setVisibility(View.VISIBLE);
		bg_boss2.setVisibility(View.GONE);
		bg_chuna1.setVisibility(View.VISIBLE);
		bg_chuna2.setVisibility(View.GONE);
			role="1";
			// Tapping an unselected image selects that role: its pair flips to the selected image,
			// the other two pairs reset to unselected, and role takes that pair's code.
			bg_yuan1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					bg_yuan1.setVisibility(View.GONE);
					bg_yuan2.setVisibility(View.VISIBLE);
					
					bg_boss1.setVisibility(View.VISIBLE);
					bg_boss2.setVisibility(View.GONE);
					bg_chuna1.setVisibility(View.VISIBLE);
					bg_chuna2.setVisibility(View.GONE);
					role="1";
				}
			});
			// Tapping the selected image clears the choice. Every pair shows its unselected image
			// and role becomes empty, so submit is blocked until another role is picked.
			bg_yuan2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					bg_yuan1.setVisibility(View.VISIBLE);
					bg_yuan2.setVisibility(View.GONE);
					
					bg_boss1.setVisibility(View.VISIBLE);
					bg_boss2.setVisibility(View.GONE);
					bg_chuna1.setVisibility(View.VISIBLE);
					bg_chuna2.setVisibility(View.GONE);
					
					role="";
				}
			});
			// bg_chuna1 selects role "2"; it mirrors the bg_yuan1 listener with the pairs swapped.
			bg_chuna1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					
					bg_yuan1.setVisibility(View.VISIBLE);
					bg_yuan2.setVisibility(View.GONE);
					bg_chuna2.setVisibility(View.VISIBLE);
				
					
					bg_boss1.setVisibility(View.VISIBLE);
					bg_boss2.setVisibility(View.GONE);
					bg_chuna1.setVisibility(View.GONE);
					role="2";
				}
			});
			// Deselecting the second pair leaves all three pairs unselected, the same end state as
			// tapping bg_yuan2 or bg_boss2.
			bg_chuna2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{

					bg_yuan1.setVisibility(View.VISIBLE);
					bg_yuan2.setVisibility(View.GONE);
					bg_chuna2.setVisibility(View.GONE);
				
					bg_boss1.setVisibility(View.VISIBLE);
					bg_boss2.setVisibility(View.GONE);
					bg_chuna1.setVisibility(View.VISIBLE);
					role="";
				}
			});
			// For example, starting from role "1", tapping bg_boss1 hides bg_boss1, shows
			// bg_boss2, shows bg_yuan1 again, hides bg_yuan2 and sets role to "3".
			bg_boss1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					bg_yuan1.setVisibility(View.VISIBLE);
					bg_yuan2.setVisibility(View.GONE);
					bg_boss2.setVisibility(View.VISIBLE);
		
					bg_boss1.setVisibility(View.GONE);
					bg_chuna1.setVisibility(View.VISIBLE);
					bg_chuna2.setVisibility(View.GONE);
					role="3";
				}
			});
			bg_boss2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					bg_yuan1.setVisibility(View.VISIBLE);
					bg_yuan2.setVisibility(View.GONE);
			
					 bg_boss2.setVisibility(View.GONE);
					bg_boss1.setVisibility(View.VISIBLE);
					bg_chuna1.setVisibility(View.VISIBLE);
					bg_chuna2.setVisibility(View.GONE);
					role="";
				}
			});
		}

		// Role "2" starts with the second pair selected. The listeners below behave exactly like
		// those in the role "1" branch, so a later tap gives the same result whichever role the
		// screen opened with.
		if(role.equals("2")){
			bg_yuan1.setVisibility(View.VISIBLE);
			bg_yuan2.setVisibility(View.GONE);
			bg_chuna2.setVisibility(View.VISIBLE);
				
			
				bg_boss1.setVisibility(View.VISIBLE);
			bg_boss2.setVisibility(View.GONE);
			bg_chuna1.setVisibility(View.GONE);
				role="2";
				bg_yuan1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						bg_yuan1.setVisibility(View.GONE);
						bg_yuan2.setVisibility(View.VISIBLE);
						
						bg_boss1.setVisibility(View.VISIBLE);
						bg_boss2.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.VISIBLE);
						bg_chuna2.setVisibility(View.GONE);
						role="1";
					}
				});
				bg_yuan2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
						
						bg_boss1.setVisibility(View.VISIBLE);
						bg_boss2.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.VISIBLE);
						bg_chuna2.setVisibility(View.GONE);
						
						role="";
					}
				});
				bg_chuna1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						
						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
						bg_chuna2.setVisibility(View.VISIBLE);
					
						
						bg_boss1.setVisibility(View.VISIBLE);
						bg_boss2.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.GONE);
						role="2";
					}
				});
				bg_chuna2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{

						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
						bg_chuna2.setVisibility(View.GONE);
					
						bg_boss1.setVisibility(View.VISIBLE);
						bg_boss2.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.VISIBLE);
						role="";
					}
				});
				bg_boss1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
						bg_boss2.setVisibility(View.VISIBLE);
			
						bg_boss1.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.VISIBLE);
						bg_chuna2.setVisibility(View.GONE);
						role="3";
					}
				});
				bg_boss2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
				
						 bg_boss2.setVisibility(View.GONE);
						bg_boss1.setVisibility(View.VISIBLE);
						bg_chuna1.setVisibility(View.VISIBLE);
						bg_chuna2.setVisibility(View.GONE);
						role="";
					}
				});
		}
		// Role "3" starts with the third pair selected, with the same six listeners as the other
		// branches.
		if(role.equals("3")){
			bg_yuan1.setVisibility(View.VISIBLE);
			bg_yuan2.setVisibility(View.GONE);
				bg_boss2.setVisibility(View.VISIBLE);
	
					bg_boss1.setVisibility(View.GONE);
					bg_chuna1.setVisibility(View.VISIBLE);
				bg_chuna2.setVisibility(View.GONE);
				role="3";
				bg_yuan1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						bg_yuan1.setVisibility(View.GONE);
						bg_yuan2.setVisibility(View.VISIBLE);
						
						bg_boss1.setVisibility(View.VISIBLE);
						bg_boss2.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.VISIBLE);
						bg_chuna2.setVisibility(View.GONE);
						role="1";
					}
				});
				bg_yuan2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
						
						bg_boss1.setVisibility(View.VISIBLE);
						bg_boss2.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.VISIBLE);
						bg_chuna2.setVisibility(View.GONE);
						
						role="";
					}
				});
				bg_chuna1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						
						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
						bg_chuna2.setVisibility(View.VISIBLE);
					
						
						bg_boss1.setVisibility(View.VISIBLE);
						bg_boss2.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.GONE);
						role="2";
					}
				});
				bg_chuna2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{

						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
						bg_chuna2.setVisibility(View.GONE);
					
						bg_boss1.setVisibility(View.VISIBLE);
						bg_boss2.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.VISIBLE);
						role="";
					}
				});
				bg_boss1.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
						bg_boss2.setVisibility(View.VISIBLE);
			
						bg_boss1.setVisibility(View.GONE);
						bg_chuna1.setVisibility(View.VISIBLE);
						bg_chuna2.setVisibility(View.GONE);
						role="3";
					}
				});
				bg_boss2.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						bg_yuan1.setVisibility(View.VISIBLE);
						bg_yuan2.setVisibility(View.GONE);
				
						 bg_boss2.setVisibility(View.GONE);
						bg_boss1.setVisibility(View.VISIBLE);
						bg_chuna1.setVisibility(View.VISIBLE);
						bg_chuna2.setVisibility(View.GONE);
						role="";
					}
				});
		}
		// The submit button checks in order: first a non-empty position name, then a selected
		// role. Only when both pass does it send the request.
		new_button=(TextView) findViewById(R.id.new_button);
		new_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The name is compared with the empty string exactly, so text made only of spaces
				// passes this check.
				if ("".equals(tv_address.getText().toString()))
				{
					Tools.showToast("请输入职位名", context);
					
				}else if ("".equals(role))
				{
					Tools.showToast("请选择角色", context);
				}
				else
				{
					EditCmpJob();
				}
			}
		});
	}
	
	/** 修改职位  op:EditCmpJob  RecordID  jobname  role*/
	void EditCmpJob() {
		// Each value is sent as a string: op names the server operation, RecordID the position,
		// jobname the field's current text, and role the selected code.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "EditCmpJob");
		params.put("RecordID", id);
		params.put("jobname", tv_address.getText().toString());
		params.put("role", role);
		// The tag "EditCmpJob" given here must equal the one onRecvData checks, or the reply is
		// not passed to dealEditCmpJob.
		sendData(params, "EditCmpJob", "get");
		
	}
	/**
	 * Parses the server reply. A status of "0" counts as success: it shows a confirmation toast
	 * and closes the screen. Any other status shows the whole JSON reply as a toast and keeps the
	 * screen open for another try.
	 */
	private void dealEditCmpJob(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			if (jsonObject.getString("status").equals("0")) {
				Tools.showToast("修改成功", context);
				finish();
			} else {
				Tools.showToast(jsonObject.toString(), context);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON or has no status field is only logged. The screen
			// stays open and the user sees no message.
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// The tag is compared without regard to case, so a reply tagged "editcmpjob" is handled
		// the same way.
		if ("EditCmpJob".equalsIgnoreCase(method)) {
			dealEditCmpJob(jsonStr);
		}
		// Returns true for every reply, including replies whose tag matches nothing here.
		return true;
	}

}
