/*
 * Lists the cities of one province and saves the tapped city as the company's region. onCreate
 * reads the province id and name from the launching intent and parses the bundled city XML
 * resource through CityPullParse for that province. It then fills a ListView with the city names.
 * A tap sends an EditCmpInfo post carrying the city and province ids with an empty company name
 * and boss. When the reply's status is "0", the province and city ids and names go back to the
 * caller under result code 3 and the screen closes.
 */
package com.bribetia.guanlibao.manage.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.MyApplication;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.CityBean;
import com.bribetia.guanlibao.common.City;
import com.bribetia.guanlibao.common.CityPullParse;
import com.bribetia.guanlibao.common.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class CityActivity extends BaseActivity {

	private Context context = this;
	private String fileName = "city.xml";
	private XmlPullParser provinceandcityParser;
	public ArrayList<City> cityArray;
	public String provinceStr = "";
	public String cityStr = "";
	RelativeLayout rel_fanhui;
	MyApplication application;
	/**
	 * The province id and name arrive in the intent; the city id and name start empty and are set
	 * only by a list tap, just before EditCmpInfo sends them.
	 */
	String getprovinceid, getcityid="",getprovincename,getcityname="";
	/**
	 * Holds one CityBean per parsed city in parse order, so an index here equals a ListView
	 * position.
	 */
	private List<CityBean> citybeanlist;
	ArrayList<String> list;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		application = (MyApplication) getApplication();
		getprovinceid = getIntent().getExtras().getString("provinceid");
		getprovincename = getIntent().getExtras().getString("provincename");
		rel_fanhui = (RelativeLayout) findViewById(R.id.rel_fanhui);
		rel_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		citybeanlist = new ArrayList<CityBean>();
		listview = (ListView) findViewById(R.id.listview);
		provinceandcityParser = getXMLFromResXml(fileName);
		// Integer.valueOf throws NumberFormatException unless the provinceid extra is a decimal
		// integer string, so the caller must supply one.
		cityArray = CityPullParse.ParseXml(provinceandcityParser,
				Integer.valueOf(getprovinceid));
		for (City city : cityArray) {
			this.cityStr += "城市ID[" + city.getCityId() + "], "
					+ city.getCityName() + "\n";
			String getcityid = city.getCityId() + "";
			String getcityname = city.getCityName();
			citybeanlist.add(new CityBean(getcityid, getcityname));
		}
		// 建立数据源
		list = new ArrayList<String>();
		// Names are copied in citybeanlist order, which keeps adapter positions and bean indexes
		// aligned.
		for (int i = 0; i < citybeanlist.size(); i++) {
			list.add(citybeanlist.get(i).getCityName());
		}
		// 使用ArrayAdapter将数据保存在ArrayList中 并显示
		// 声明Adapter
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.local_item, R.id.text, list);
		// 填充数据
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped position; because list mirrors citybeanlist, position 2 picks
				// the third parsed city.
				getcityid = citybeanlist.get(arg2).getCityId();
				getcityname = citybeanlist.get(arg2).getCityName();
				EditCmpInfo();
			}
		});
	}

	/**
	 * Blank companyname and boss go with the region ids; sendData gets the "EditCmpInfo" tag that
	 * onRecvData matches on.
	 */
	private void EditCmpInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("op", "EditCmpInfo");
		params.put("companycode", application.getCompanycode());
		params.put("companyname", "");
		params.put("boss", "");
		params.put("cityid", getcityid);
		params.put("provinceid", getprovinceid);
		sendData(params, "EditCmpInfo", "post");
	}

	public XmlResourceParser getXMLFromResXml(String fileName) {
		XmlResourceParser xmlParser = null;
		try {
			xmlParser = this.getResources().getXml(R.xml.city);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlParser;
	}

	/***
	 * 修改企业信息
	 * 
	 * @param data
	 */
	private void dealEditCmpInfo(String data) {
		// Bad JSON or a missing status key is caught and printed, leaving the screen open with no
		// toast; only status "0" returns a result and closes.
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			if (status.equals("0")) {
				Tools.showToast("修改成功", context);
				Intent intent = new Intent();
				intent.putExtra("getprovinceid", getprovinceid);
				intent.putExtra("getprovincename", getprovincename);
				intent.putExtra("getcityid", getcityid);
				intent.putExtra("getcityname", getcityname);
				setResult(3, intent);
				finish();
			} else {
				Tools.showToast("修改失败", context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		if ("EditCmpInfo".equalsIgnoreCase(method)) {
			dealEditCmpInfo(jsonStr);
		}
		return true;
	}
}
