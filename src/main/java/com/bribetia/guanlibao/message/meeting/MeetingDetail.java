/*
 * Shows one meeting's details and lets the meeting's initiator delete it. onCreate sends a
 * "GetMeeitingDetail" request for the meeting id from the intent. onRecvData routes each reply by
 * its tag to a parser. The detail parser collects participant names, thumbnail URLs and full-size
 * URLs, builds an AddMeetingDatilBean and passes it to initView, which fills the text views and
 * refreshes the image grid. Tapping a thumbnail opens ImagePagerActivity over the full-size URLs.
 * The grid adapter shares the same listpath list that the parser appends to.
 */
package com.bribetia.guanlibao.message.meeting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.Logs;
import com.common.util.Utils;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ImagePagerActivity;
import com.easemob.chatuidemo.domain.ImageBean;
import com.easemob.chatuidemo.widget.ExpandGridView;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AddMeetingDatilBean;
import com.bribetia.guanlibao.bean.AddMeetingFileBean;
import com.bribetia.guanlibao.bean.JoinPersionBean;
import com.bribetia.guanlibao.common.RoundCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDetail extends BaseActivity {

	TextView tv_name,tv_author,tv_time,tv_person;
	EditText tv_context;
	List<JoinPersionBean>joinbean;
	List<AddMeetingFileBean> filebean;
    AddMeetingDatilBean datilebean;
    LinearLayout returnbutton;
    private TextView delete;
    private TextView  text_photo;
    private RelativeLayout rl_images;
    private ExpandGridView userGridview;
    private ImageGridViewAdapter imageadapter;
    /**
     * Participant names appended by dealGetMeeitingDetail; initView joins them into memberNames
     * when the meeting is not for everyone.
     */
    private ArrayList<String> list ;
    private ArrayList<String> photourl ;
    private String listpersion;
    private ArrayList<String> listpersions ;
    /**
     * Thumbnail URLs, and the same list object the grid adapter holds, so appended entries appear
     * once notifyDataSetChanged runs.
     */
    private ArrayList<String> listpath ;
    /**
     * Full-size URLs, appended in the same loop iteration as listpath, so index i here matches
     * thumbnail i in the grid.
     */
    private ArrayList<String> listbigpaht;
    
    TextView yuhui;
    LinearLayout lin_person,lin_context,lin_time;
    private String mettingid,employeeid;
    ImageView yuying,meeting_fujian,meeting_photo,camera,micImage;
    TextView recordingHint,new_button;
    private String []persion,imageFilePath;
    private List<Bitmap> viewList;
    MyApplication application ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_detail);
	   // The meeting id is sent with both the detail and delete requests; employeeid is compared
	   // to the current user to decide whether delete is shown.
	   mettingid = getIntent().getStringExtra("meetingid");
	   employeeid = getIntent().getStringExtra("employeeid");//发起人
	   application = (MyApplication) getApplication();
	   rl_images = (RelativeLayout) findViewById(R.id.rl_images);
	   list = new ArrayList<String>();
	   photourl = new ArrayList<String>();
		listpersion = "";
		listpersions = new ArrayList<String>();
	   listpath=new ArrayList<String>();
	   listbigpaht = new ArrayList<String>();
	  
	    text_photo = (TextView) findViewById(R.id.text_photo);
	 
	   		// initView, reached from the reply parser, calls imageadapter, so parsing must run
	   		// only after the adapter below is assigned.
	   		MeetingDetil();
	   		userGridview = (ExpandGridView) findViewById(R.id.gridview);
	   		 imageadapter = new ImageGridViewAdapter(context, R.layout.img_grid, listpath);
	   		     userGridview.setAdapter(imageadapter);
	   		     
	   		   /******查看大图******/
	     userGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 大图
				Intent intent = new Intent(
						MeetingDetail.this,
						ImagePagerActivity.class);
				
				// Rebuilt on every tap from listbigpaht; the clicked grid position is passed as
				// the start index, which lines up because both URL lists share order.
				uris = new ArrayList<ImageBean>();
				for(int i=0;i<listbigpaht.size();i++){
					ImageBean bean = new ImageBean();
					bean.setRemotePath(listbigpaht.get(i));
					uris.add(bean);
				}
				intent.putExtra("uris", uris);
				intent.putExtra("position", position);// 位置
				startActivity(intent);
			}
		});
	     
	     
		   	findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		   	
		   	
		   	delete = (TextView) findViewById(R.id.delete);
		   	// Only the user whose id equals the initiator id from the extras sees the delete
		   	// button.
		   	if(application.getUserid().equals(employeeid)){
		   		delete.setVisibility(View.VISIBLE);
		   	}else{
		   		delete.setVisibility(View.GONE);
		   	}
		   	
            delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// dealDelMeeiting also calls finish when the server reports status "0".
					DelMeeting();
					finish();
				}
			});
	}

        private void DelMeeting() {
    		
    		HashMap<String, String> params = new HashMap<String, String>();
    		// The op value and the sendData tag are both "DelMeeiting"; onRecvData matches on that
    		// tag, so renaming one requires renaming the other.
    		params.put("op", "DelMeeiting");
    		params.put("meetingid",mettingid);		
    		sendData(params, "DelMeeiting", "post");
    	}
        
          private void initView(AddMeetingDatilBean datile) {
        	  
        	filebean = new ArrayList<AddMeetingFileBean>();
         	// The freshly allocated list is replaced by the bean's own file list.
         	filebean = datile.getFilebean();
        
        	joinbean = new ArrayList<JoinPersionBean>();
        
        	tv_name = (TextView) findViewById(R.id.tv_name);
        	// Title, author and date come from the intent extras, not from the parsed detail.
        	tv_name.setText(getIntent().getExtras().getString("title"));
        	tv_author = (TextView) findViewById(R.id.tv_author);
        	tv_author.setText(getIntent().getExtras().getString("employeename"));
        	tv_time = (TextView) findViewById(R.id.tv_time);
        	tv_time.setText(getIntent().getExtras().getString("meetingdate"));
        	
        	yuhui = (TextView) findViewById(R.id.yuhui);
        	yuhui.setText("@与会人:");
        	
           tv_person =(TextView) findViewById(R.id.tv_person);
          // An isall value of "1" shows "全体"; otherwise names are joined with a trailing comma,
          // e.g. ["A","B"] gives "A,B,". An empty list leaves the text view unchanged. memberNames
          // is a field that is never reset, so a second call appends to the earlier text.
          if(datile.getIsall().equals("1")){
           	tv_person.setText("全体");
           }else{
           	persion = new String[list.size()];
		       	for(int i = 0;i <list.size();i++){
		       		memberNames+=list.get(i)+",";
		       		tv_person.setText(memberNames);
		       	}
           }   
		       	
           tv_context = (EditText) findViewById(R.id.tv_context);
           tv_context.setText(datile.getMemo());
       	   // Passes the list the adapter already holds; the notify call is what makes the grid
       	   // redraw.
       	   imageadapter.setObjects(listpath);
           imageadapter.notifyDataSetChanged();
           
        }
        String memberNames = "";
          
          private void MeetingDetil(){
      		HashMap<String, String> params = new HashMap<String, String>();
      		params.put("op", "GetMeeitingDetail");
      		params.put("meetingid",mettingid);
      		// The tag "GetMeeitingDetail" routes the reply to dealGetMeeitingDetail in onRecvData.
      		sendData(params, "GetMeeitingDetail", "get");
      	}
         ProgressDialog progressDialog;
        
         private void dealDelMeeiting(String jsonStr){
        		try {
        			JSONObject jb = new JSONObject(jsonStr);
        			String status = jb.getString("status");
        			// Status "0" means success; any other status shows the server's "result" text.
        			// Any exception, including a missing key, shows the generic busy message
        			// instead.
        			if ("0".equals(status)) {				
        				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
        				finish();
        			}else {
				Log.d("", "获取数据失败！status = " + status);
						Toast.makeText(getApplicationContext(),jb.getString("result"), Toast.LENGTH_SHORT).show();
        			}
        		} catch (Exception e) {
        			Logs.p(e);
        			Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
        		} 
        	}
              
         private void dealGetMeeitingDetail(String jsonStr){
        		try {
        			JSONObject jb = new JSONObject(jsonStr);
        			String status = jb.getString("status");
        			// Only JSONException is caught here, and it produces no toast, unlike the
        			// delete handler.
        			if ("0".equals(status)) {
        				
    		    	 JSONObject jb1 = Utils.getObjectValue(jb, "result");
    		    	 
    		    	 String meetingid = Utils.getValue(jb1,"meetingid");
    		    	 String employeeid = Utils.getValue(jb1,"employeeid");
    		    	 String employeename = Utils.getValue(jb1,"employeename");
    		    	 String companycode = Utils.getValue(jb1,"companycode");
    		    	 String isall = Utils.getValue(jb1,"isall");
    		    	 String meetingdate = Utils.getValue(jb1,"meetingdate");
    		    	 String title = Utils.getValue(jb1,"title");
    		    	 String memo = Utils.getValue(jb1,"memo");
    		    	 
    		    joinbean = new ArrayList<JoinPersionBean>();
    		    	
    		    	// Each join entry contributes its joinname to list, in array order.
    		    	JSONArray array = Utils.getArrayValue(jb1,"join");
    	        	for(int i = 0;i<array.length();i++ ){
    	        		JSONObject ob =(JSONObject)array.get(i);
    	        		Utils.getValue(ob,"joinid");
    	        		String  joinname = Utils.getValue(ob,"joinname");
    	        		list.add(joinname);
    	        	}

    	        	filebean = new ArrayList<AddMeetingFileBean>();
    		    	JSONArray arrays = Utils.getArrayValue(jb1,"files");
    		    	// The image area is hidden when the meeting has no files and shown otherwise.
    		    	if(arrays.length()<=0){
    		    		rl_images.setVisibility(View.GONE);
    		    	}else{
    		    		rl_images.setVisibility(View.VISIBLE);
    		    	}
    	        	// For each file, a bean is built from fileid, filetype and fileurl, while
    	        	// downloadurl is turned into a thumbnail URL and a full-size URL by the Utils
    	        	// helpers. Both URL lists are appended in the same order and are never
    	        	// cleared.
    	        	for(int j = 0;j<arrays.length();j++ ){
    	        		JSONObject ob =(JSONObject)arrays.get(j);
    	        		String fileid = Utils.getValue(ob,"fileid");
    	        		String  filetype = Utils.getValue(ob,"filetype");
    	        		String  fileurl= Utils.getValue(ob,"fileurl");
    	        		String key = Utils.getValue(ob,"downloadurl");
    	        	    AddMeetingFileBean bean = new AddMeetingFileBean(fileid, filetype, fileurl);
    	        	     filebean.add(bean);
                         imgpath = Utils.createQiNiuDownLoadThumbUrls(key);
                         String big = Utils.createQiNiuDownLoadUrls(key);
                         listbigpaht.add(big);
    	        		listpath.add(imgpath);
    	        	}
    	      
    	        	// Of this bean, initView reads only isall, memo and the file list.
    	        	datilebean = new AddMeetingDatilBean(title, employeename, meetingdate, meetingid, employeeid, companycode, memo, isall, filebean);
    	      
    	        	 initView(datilebean);
        			}else{
        			Log.d("", "获取数据失败！status = " + status);
        			Toast.makeText(getApplicationContext(), jb.getString("result"), Toast.LENGTH_SHORT).show();
        			}
        		} catch (JSONException e) {
        			e.printStackTrace();
        		} 
        	}
	@Override
	public boolean onRecvData(String result, String tag) {
		// Tags are compared case-insensitively, and true is returned whatever the tag.
		if ("DelMeeiting".equalsIgnoreCase(tag)) {

			dealDelMeeiting(result);
		} else if ("GetMeeitingDetail".equalsIgnoreCase(tag)) {
			dealGetMeeitingDetail(result);
		}
		return true;
	}
    private Context context = this;
    String imgurl = "";
    int index = 0;
    int position = 0;
    private int page = 1;
	    private int imgcount;
		private String imgpath;
	    private ArrayList<ImageBean> uris;  
    
    /**
     * The adapter reads the outer listpath and text_photo directly, as well as its own objects
     * list.
     */
    class ImageGridViewAdapter extends BaseAdapter {

    	private EMConversation conversation;
    	private Context context;
    	private int res;
    	private List<String> objects;
    	private Activity activity;
    	public boolean isInDeleteMode;
    	

    	public List<String> getObjects() {
			return objects;
		}

		public void setObjects(List<String> objects) {
			this.objects = objects;
		}

		public ImageGridViewAdapter(Context context, int textViewResourceId, List<String> objects) {
			this.context = context;
			 res = textViewResourceId;
			 this.objects = objects;
			// The context must be an Activity; any other Context throws ClassCastException here.
			activity = (Activity) context;
			isInDeleteMode = false;
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			// Widths are fractions of the screen width, e.g. 1080 pixels gives 756 for the maximum
			// and 162 for the minimum.
			mMaxItemWidth = (int) (outMetrics.widthPixels * 0.7f);
			mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(res, null);
			RoundCornerImageView iv_logo = (RoundCornerImageView) ((LinearLayout)view.findViewById(R.id.user_icon)).findViewById(R.id.iv_logo);
			// The URL is taken from listpath rather than objects and stored in the outer imgurl
			// field. A null or empty URL skips loading and leaves text_photo as it was. text_photo
			// becomes visible once any non-empty URL is shown.
			imgurl = listpath.get(position);
			if(imgurl!=null &&!"".equals(imgurl)){
				text_photo.setVisibility(View.VISIBLE);
			Utils.loadImage(context, iv_logo, imgurl, R.drawable.icon_photo_galery_btn);
			}
			iv_logo.setVisibility(View.VISIBLE);

			return view;
		}

		

		
		@Override
		public int getCount() {
			// The count comes from objects, which is the same list as listpath, so getView's index
			// stays in range.
			return objects.size();
		}

		@Override
		public Object getItem(int arg0) {
			return objects.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The item id is simply the position.
			return arg0;
		}
		private int mMaxItemWidth;
	    private int mMinItemWidth;

	}

}
