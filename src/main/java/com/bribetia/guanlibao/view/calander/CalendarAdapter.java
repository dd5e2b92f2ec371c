/*
 * Builds the 42 cells of one month view once, in the constructor. It moves a Calendar to the 1st
 * of the shown month, steps back to that week's Sunday, then records each day's date string, day
 * number and whether it falls in the shown month. getView colours the cells, highlights
 * currentFlag and, for days of the shown month, labels the attendance result from punchDatasMap,
 * looked up by the same date strings.
 */
package com.bribetia.guanlibao.view.calander;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.AttendancePunchBean;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 一个月的日历格（6 周 x 7 天，周日开头）。显示的月份为今天的年月加上 jumpYear/jumpMonth；
 * 每格的 tag 是它的日期 "yyyy-MM-dd"，有考勤记录的日子在数字下标出当天结果。
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private Resources res;
	private int showYear;
	private int showMonth;
	private String todayStr;
	private String[] dates = new String[42];
	private int[] dayNumbers = new int[42];
	private boolean[] inMonth = new boolean[42];
	private int currentFlag = -1;
	private HashMap<String, AttendancePunchBean> punchDatasMap = new HashMap<String, AttendancePunchBean>();

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c) {
		this.context = context;
		this.res = res;
		Calendar cal = Calendar.getInstance();
		// Clearing zeroes every field, so only the year, month and day set next count.
		cal.clear();
		cal.set(year_c + jumpYear, month_c - 1, 1);
		// month_c is 1-based and the offsets may be negative; Calendar.add carries overflow into
		// the year, e.g. month 12 plus one gives month 1 of the next year.
		cal.add(Calendar.MONTH, jumpMonth);
		showYear = cal.get(Calendar.YEAR);
		showMonth = cal.get(Calendar.MONTH) + 1;
		// Today comes from the unshifted arguments, so the highlight falls wherever today's cell
		// is among the 42, spill-over days included; when it is absent, currentFlag stays -1.
		todayStr = format(year_c, month_c, day_c);
		// 第一格退到本月 1 日所在周的周日
		cal.add(Calendar.DAY_OF_MONTH, -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int i = 0; i < 42; i++) {
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DAY_OF_MONTH);
			dates[i] = format(y, m, d);
			dayNumbers[i] = d;
			inMonth[i] = (y == showYear && m == showMonth);
			if (dates[i].equals(todayStr)) {
				currentFlag = i;
			}
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private static String format(int y, int m, int d) {
		// Zero-pads the month and day to two digits; the same form serves as the cell tag and the
		// map key.
		return y + "-" + (m < 10 ? "0" + m : "" + m) + "-" + (d < 10 ? "0" + d : "" + d);
	}

	public void setPunchDatasMap(HashMap<String, AttendancePunchBean> punchDatasMap) {
		// The new map is read only by later getView calls, so cells already drawn keep their old
		// marks until they are redrawn.
		this.punchDatasMap = punchDatasMap;
	}

	public void setCurrentFlag(int position) {
		this.currentFlag = position;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** 2迟到 3早退 4异常 */
	private static boolean isOff(String status) {
		// Any of these codes marks a punch as off.
		return "2".equals(status) || "3".equals(status) || "4".equals(status);
	}

	@Override
	public int getCount() {
		return dates.length;
	}

	@Override
	public Object getItem(int position) {
		return dates[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the item layout's root layout params are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
		}
		TextView tvtext = (TextView) convertView.findViewById(R.id.tvtext);
		TextView mark = (TextView) convertView.findViewById(R.id.tv_punch_mark);
		convertView.setTag(dates[position]);
		tvtext.setText(String.valueOf(dayNumbers[position]));
		// Spill-over days from neighbouring months are greyed.
		tvtext.setTextColor(res.getColor(inMonth[position] ? R.color.cText : R.color.gray2));
		if (position == currentFlag) {
			tvtext.setBackgroundColor(res.getColor(R.color.cMainBlue));
			// The highlighted cell's white text replaces the grey, even outside the shown month.
			tvtext.setTextColor(res.getColor(R.color.white));
		} else {
			tvtext.setBackgroundColor(res.getColor(android.R.color.transparent));
		}
		// Only days of the shown month look up attendance.
		AttendancePunchBean bean = inMonth[position] ? punchDatasMap.get(dates[position]) : null;
		if (bean == null) {
			mark.setText("");
		} else if (isOff(bean.getIn()) || isOff(bean.getOut())) {
			mark.setText("异常");
			mark.setTextColor(res.getColor(R.color.cOrangeBtn));
		} else if ("1".equals(bean.getIn()) || "1".equals(bean.getOut())) {
			mark.setText("正常");
			mark.setTextColor(res.getColor(R.color.cTextGreen));
		} else {
			mark.setText("未打卡");
			mark.setTextColor(res.getColor(R.color.gray));
		}
		return convertView;
	}
}
