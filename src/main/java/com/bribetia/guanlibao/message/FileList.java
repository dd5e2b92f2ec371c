/*
 * Fetches a company's files for the type given in the launching Intent's "flag" extra, lists each
 * file's name and upload time, and on tap tries to open the file's URL in an outside viewer chosen
 * by its extension. onCreate sends the request once; the callback builds list and the adapter, and
 * onItemClick reads the same list by position, so taps only work after a successful response has
 * filled it. toUri and isIntentAvailable serve onItemClick: the first turns the stored URL or path
 * into a Uri, the second checks that some installed activity can handle the view Intent before it
 * is started.
 */
package com.bribetia.guanlibao.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.util.http.HttpUtils;
import com.comm.util.http.ICallBackHttp;
import com.comm.util.tools.Logs;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileList extends Activity implements AdapterView.OnItemClickListener {
	private ListView listview;
	FileAdapter adapter;
	/**
	 * Rows from the last successful response, shared by the adapter and onItemClick; null until
	 * the first load and replaced whole on each load.
	 */
	private ArrayList<FileBean> list;
	MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filelist);
		findViewById(R.id.returnbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.file_listview);
		listview.setOnItemClickListener(this);
		application = (MyApplication) getApplication();
		GetCmpFile();
	}

	void GetCmpFile() {
		String method = "GetCmpFile";
		StringBuffer paramBuf = new StringBuffer();
		paramBuf.append("&").append("companycode=" + application.getCompanycode());
		// The launching Intent must carry a "flag" string extra; with no extras at all getExtras()
		// returns null and this line throws before the request is sent.
		paramBuf.append("&").append("filetype=" + getIntent().getExtras().getString("flag"));
		String param = paramBuf.toString();
		HttpUtils.accessInterface(method, param, getApplicationContext(), new ICallBackHttp() {

			@Override
			public void run(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					String status = jsonObject.getString("status");
					if ("0".equals(status)) {
						// A new list is built for each response, so a repeated call never appends
						// duplicates to the old rows.
						list = new ArrayList<FileBean>();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = jsonArray.getJSONObject(i);
							// All seven keys must be present on every entry; one missing key makes
							// getString throw, and the whole load falls to the catch block with no
							// rows shown.
							list.add(new FileBean(jsonObject2.getString("fileid"), jsonObject2.getString("employeeid"),
							        jsonObject2.getString("employeename"), jsonObject2.getString("filename"),
							        jsonObject2.getString("filetype"), jsonObject2.getString("fileurl"),
							        jsonObject2.getString("createtime")));
						}
						// The adapter gets this same list reference, so the positions onItemClick
						// receives match the rows drawn.
						adapter = new FileAdapter(getApplicationContext(), list, listview);
						listview.setAdapter(adapter);
					} else {
						Log.d("", "获取数据失败！status = " + status);
						Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT)
						        .show();
					}
				} catch (Exception e) {
					Logs.p(e);
					Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Adapter over FileBean rows using a view holder: each inflated row keeps its two TextViews in
	 * its tag, so recycled rows skip findViewById.
	 */
	class FileAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private Context context;
		private ArrayList<FileBean> listItems;
		private ListView listview;

		public FileAdapter(Context cnt, ArrayList<FileBean> listItems, ListView listview) {
			this.context = cnt;
			this.listContainer = LayoutInflater.from(this.context);
			this.listItems = listItems;
			this.listview = listview;
		}

		public int getCount() {
			return listItems.size();
		}

		/**
		 * Returns the position itself rather than the bean; this class reads beans from list
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView;

			// A null convertView means no recycled row is available, so one is inflated and its
			// holder stored as the tag; otherwise the holder from the earlier inflation is reused.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.file_item, null);
				listItemView = new ListItemView();
				listItemView.name = (TextView) convertView.findViewById(R.id.file_title);
				listItemView.time = (TextView) convertView.findViewById(R.id.file_time);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}
			FileBean bean = listItems.get(position);
			listItemView.name.setText(bean.getFilename());
			// The label is prefixed to the raw createtime string exactly as the server sent it.
			listItemView.time.setText("上传时间" + bean.getCreatetime());
			return convertView;
		}

		class ListItemView {
			public TextView name;
			public TextView time;
		}
	}

	/**
	 * True when at least one activity resolves the Intent, which lets onItemClick show a toast
	 * instead of starting an Intent that no app can handle.
	 */
	private boolean isIntentAvailable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		return list.size() > 0;
	}

	/**
	 * Web URLs pass through as parsed; anything else, such as "/sdcard/a.pdf", is taken as a local
	 * path and wrapped as a file Uri. The scheme test ignores case, so "HTTPS" also passes
	 * through.
	 */
	private Uri toUri(String filename) {
		Uri parsed = Uri.parse(filename);
		String scheme = parsed.getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			return parsed;
		}
		return Uri.fromFile(new File(filename));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = null;
		// arg2 is the tapped row's position in list.
		String filename = list.get(arg2).getFileurl();
		// The URL is toasted on every tap, even when no branch below matches its extension.
		Toast.makeText(getApplicationContext(), filename, Toast.LENGTH_SHORT).show();
		// The MIME type is chosen from the last characters of the URL: "report.pdf" ends in "pdf"
		// and takes this branch. The match is case-sensitive, so "REPORT.PDF" takes no branch and
		// only the toast appears.
		if (filename.substring(filename.length() - 3, filename.length()).equals("pdf")) {
			try {
				// Every branch builds the Intent the same way and differs only in the MIME type
				// given to setDataAndType.
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = toUri(filename);
				intent.setDataAndType(uri, "application/pdf");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Checking for a handler first means a device with no matching viewer gets a toast
			// instead of a failed start.
			if (isIntentAvailable(getApplicationContext(), intent)) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "请先安装office", Toast.LENGTH_SHORT).show();
			}
		} else if (filename.substring(filename.length() - 3, filename.length()).equals("ppt")) {
			try {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = toUri(filename);
				intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isIntentAvailable(getApplicationContext(), intent)) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "请先安装office", Toast.LENGTH_SHORT).show();
			}
		} else if (filename.substring(filename.length() - 3, filename.length()).equals("xls")) {
			try {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = toUri(filename);
				intent.setDataAndType(uri, "application/vnd.ms-excel");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isIntentAvailable(getApplicationContext(), intent)) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "请先安装office", Toast.LENGTH_SHORT).show();
			}
		} else if (filename.substring(filename.length() - 3, filename.length()).equals("doc")
		        | filename.substring(filename.length() - 4, filename.length()).equals("docx")) {
			try {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = toUri(filename);
				intent.setDataAndType(uri, "application/msword");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isIntentAvailable(getApplicationContext(), intent)) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "请先安装office", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
