/*
 * Shows a list of province names parsed from the bundled province XML resource, and tapping one
 * opens CityActivity with that province's id and name under request code 3. When CityActivity
 * answers with result code 3, the chosen province and the city id and name from its extras go back
 * to this screen's caller with result code 2, and this screen closes. The tapped province is held
 * in getprovinceid and getprovincename between the click and the result, so the result handler
 * relies on a click having come first.
 */
package com.bribetia.guanlibao.manage.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.ProvinceBean;
import com.bribetia.guanlibao.common.Province;
import com.bribetia.guanlibao.common.ProvincePullParse;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProvinceActivity extends Activity {
	ArrayList<String> list;
	ListView listview;
	String getprovinceid;
	String getprovincename;
	RelativeLayout rel_fanhui;
	private XmlPullParser provinceandcityParser;
	public ArrayList<Province> provinceArray;
	private Context context = this;
	private String fileName = "province.xml";
	public String provinceStr = "";
	private List<ProvinceBean> provincebeanlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_province);
		rel_fanhui = (RelativeLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ProvinceActivity.this.finish();
			}
		});
		provincebeanlist = new ArrayList<ProvinceBean>();
		listview = (ListView) findViewById(R.id.local_listview);
		provinceandcityParser = getXMLFromResXml(fileName);
		provinceArray = ProvincePullParse.ParseXml(provinceandcityParser);
		for (Province province : provinceArray) {
			// Each province adds one line of text here; for example, id 11 with name N appends
			// "城市ID[11], N\n".
			provinceStr += "城市ID[" + province.getProvinceId() + "], "
					+ province.getProvinceName() + "\n";
			// Concatenating with an empty string turns the parsed id into its string form,
			// whatever its type, because ProvinceBean takes strings.
			String provinceid = ("" + province.getProvinceId());
			String provincename = province.getProvinceName();
			provincebeanlist.add(new ProvinceBean(provinceid, provincename));// 添加到
																				// listview
		}
		// Names are copied in the same order as provincebeanlist, so a list position is also an
		// index into provincebeanlist.
		list = new ArrayList<String>();
		for (int i = 0; i < provincebeanlist.size(); i++) {
			list.add(provincebeanlist.get(i).getProvinceName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.local_item, R.id.text, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes provincebeanlist directly, which is valid only because the
				// adapter's names were built from it in the same order.
				getprovinceid = provincebeanlist.get(position).getProvinceId();
				getprovincename = provincebeanlist.get(position)
						.getProvinceName();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CityActivity.class);
				Bundle b = new Bundle();
				b.putString("provinceid", getprovinceid);
				b.putString("provincename", getprovincename);
				intent.putExtras(b);
				// Request code 3 must match the check in onActivityResult, or the city result is
				// never forwarded.
				startActivityForResult(intent, 3);
			}
		});

	}

	/**
	 * 读取xml文件
	 */
	public XmlResourceParser getXMLFromResXml(String fileName) {
		// Loads the compiled R.xml.province resource; if getXml throws, the trace is printed and
		// null is returned to onCreate.
		XmlResourceParser xmlParser = null;
		try {
			xmlParser = this.getResources().getXml(R.xml.province);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlParser;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with both request code 3 and result code 3 is forwarded; any other result
		// falls through to super and this screen stays open.
		if (requestCode == 3 && resultCode == 3) {

			String getcityid = data.getExtras().getString("getcityid");
			String getcityname = data.getExtras().getString("getcityname");
			Intent intent = new Intent();
			intent.putExtra("provinceid", getprovinceid);
			intent.putExtra("provincename", getprovincename);
			intent.putExtra("cityid", getcityid);
			intent.putExtra("cityname", getcityname);
			// Result code 2 is what this screen's own caller receives, along with the province and
			// city extras set above.
			setResult(2, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
