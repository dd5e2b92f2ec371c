/*
 * Two-level picker in one list: it first lists provinces parsed from an XML resource, then, after
 * a tap, the cities of that province parsed from another. The province field tells which level is
 * showing. A city tap returns result code 2 with the ids as strings and the names. Back, from
 * either the key or the header button, goes up a level before leaving.
 */
package com.bribetia.guanlibao;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bribetia.guanlibao.common.City;
import com.bribetia.guanlibao.common.CityPullParse;
import com.bribetia.guanlibao.common.Province;
import com.bribetia.guanlibao.common.ProvincePullParse;

import java.util.ArrayList;

/**
 * 选省份再选城市（res/xml/province.xml、city.xml）。选定后以结果码 2 返回
 * provinceid、provincename、cityid、cityname；选城市时返回键回到省份列表。
 */
public class SelectProvince extends Activity {

	private ListView listview;
	private ArrayList<Province> provinces;
	private ArrayList<City> cities;
	/**
	 * Null while provinces are listed and set while its cities are listed; the click and back
	 * handlers switch on it.
	 */
	private Province province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_province);
		findViewById(R.id.rel_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listview = (ListView) findViewById(R.id.local_listview);
		provinces = ProvincePullParse.ParseXml(getResources().getXml(R.xml.province));
		showProvinces();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap position indexes whichever list is showing, which holds because each
				// adapter is built from that list in the same order.
				if (province == null) {
					province = provinces.get(position);
					showCities();
				} else {
					City city = cities.get(position);
					Intent intent = new Intent();
					intent.putExtra("provinceid", "" + province.getProvinceId());
					intent.putExtra("provincename", province.getProvinceName());
					intent.putExtra("cityid", "" + city.getCityId());
					intent.putExtra("cityname", city.getCityName());
					setResult(2, intent);
					finish();
				}
			}
		});
	}

	private void showProvinces() {
		// Reset here, so going back to the province list also returns taps to province mode.
		province = null;
		ArrayList<String> names = new ArrayList<String>();
		for (Province p : provinces) {
			names.add(p.getProvinceName());
		}
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void showCities() {
		// Re-parsed on each province choice, with the chosen province id passed to the parser.
		cities = CityPullParse.ParseXml(getResources().getXml(R.xml.city), province.getProvinceId());
		ArrayList<String> names = new ArrayList<String>();
		for (City c : cities) {
			names.add(c.getCityName());
		}
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onBackPressed() {
		if (province != null) {
			showProvinces();
		} else {
			super.onBackPressed();
		}
	}
}
