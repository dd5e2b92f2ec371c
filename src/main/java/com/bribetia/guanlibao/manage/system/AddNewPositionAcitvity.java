/*
 * Lets the user enter a position name and pick exactly one of three roles, then submits both to
 * the server for the current company. The three role options each use a pair of images, an
 * unselected one (suffix 1) and a selected one (suffix 2), and their click handlers keep the
 * shared role field in step with which pair is showing. The submit button checks the name, then
 * the role, and only then calls AddNewposion, which posts the request. The reply comes back
 * through onRecvData to dealAddCmpjob, which closes the screen on success.
 */
package com.bribetia.guanlibao.manage.system;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 添加新职位
 */
public class AddNewPositionAcitvity extends BaseActivity {
	
	/**
	 * Kept so the anonymous click listeners can pass this activity to Tools.showToast.
	 */
	private Context context = this;
	private LinearLayout returnbutton;
	
	private Button add_button;
	TextView tv_address;
	TextView new_button;
	
	
	private ImageView bg_yuan1;
	private ImageView bg_yuan2;
	
	private ImageView bg_chuna1;
	private ImageView bg_chuna2;
	
	private ImageView bg_boss1;
	private ImageView bg_boss2;
	
	
	MyApplication application;
	/**
	 * Empty means no role is chosen; the option images set it to "1", "2" or "3", and the submit
	 * button refuses to send while it is empty.
	 */
	String role = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_position);
		application=(MyApplication)getApplication();
		returnbutton = (LinearLayout)findViewById(R.id.returnbutton);
		returnbutton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
                finish();
            }
        });
		
		initview();
	}
	
	private void initview() {
		
		tv_address=(TextView)findViewById(R.id.tv_address);
		new_button=(TextView)findViewById(R.id.new_button);
		
		bg_yuan1=(ImageView)findViewById(R.id.bg_yuan1);
		bg_yuan2=(ImageView)findViewById(R.id.bg_yuan2);
		
		bg_chuna1=(ImageView)findViewById(R.id.bg_chuna1);
		bg_chuna2=(ImageView)findViewById(R.id.bg_chuna2);
		
		bg_boss1=(ImageView)findViewById(R.id.bg_boss1);
		bg_boss2=(ImageView)findViewById(R.id.bg_boss2);
		
		
		
		// Choosing an option shows its selected image and puts the other two options back to their
		// unselected image, so at most one option looks selected and role always matches it.
		bg_yuan1.setOnClickListener(new OnClickListener()
        {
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
		// Clicking an option that is already selected clears the choice: all three options show
		// unselected and role returns to "", which blocks submission until a role is picked again.
		bg_yuan2.setOnClickListener(new OnClickListener()
        {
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

		
		
		

		
		// Same pattern as above, for the option that stores role "2".
		bg_chuna1.setOnClickListener(new OnClickListener()
        {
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
		bg_chuna2.setOnClickListener(new OnClickListener()
        {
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

		// Same pattern again, for the option that stores role "3".
		bg_boss1.setOnClickListener(new OnClickListener()
        {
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
		bg_boss2.setOnClickListener(new OnClickListener()
        {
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
		
		
		new_button=(TextView)findViewById(R.id.new_button);
		new_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The name is checked before the role, so with both missing only the name prompt
				// is shown; the text is not trimmed, so a name made only of spaces passes.
				if("".equals(tv_address.getText().toString())){
					Tools.showToast("请输入职位名", context);
				}else if("".equals(role)){
					Tools.showToast("请选择角色", context);
				}else{
					AddNewposion();
				}
			}
		});
	}
	
	
	//添加新职位
	void AddNewposion(){
		// The request carries the company code from the application object, the typed name and the
		// chosen role, and is tagged "AddCmpjob" so that onRecvData can route the reply.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "AddCmpjob");
		params.put("companycode",application.getCompanycode());
		params.put("jobname",tv_address.getText().toString());
		params.put("role",role);
		sendData(params,"AddCmpjob","post");
	}
	
	
	/**
	 * A status of "0" shows a success toast and finishes; the list screen beneath reloads its
	 * positions in onResume, so the new one appears there. Any other status shows the whole reply
	 * JSON as the toast. A reply that is not JSON, or has no status, is only printed, and the
	 * screen stays open.
	 */
	private void dealAddCmpjob(String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			if(jsonObject.getString("status").equals("0")){
				Tools.showToast("添加成功", context);
				finish();
			}else{
				Tools.showToast(jsonObject.toString(), context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// Only replies tagged AddCmpjob are handled, and the tag is compared case-insensitively;
		// true is returned for every reply.
		if ("AddCmpjob".equalsIgnoreCase(method)) {
			dealAddCmpjob(jsonStr);
		}
		return true;
	}
	
	
	
	
	

}
