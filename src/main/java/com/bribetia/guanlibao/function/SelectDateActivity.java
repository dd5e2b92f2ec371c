/*
 * Lets the user pick a start month and an end month and hands the pair back to whichever screen
 * listens for it. Each text field opens a year-month picker. The picker's callback stores the raw
 * picked string in stardate or enddate and shows a reformatted label. The add button compares the
 * two stored values. If the start is later than the end it shows a warning; otherwise it wraps
 * both in a StarEndDateBean, posts it on mEventBus under the tag EVALUATE_SEARCH_DATE and
 * finishes. Cancel simply finishes.
 */
package com.bribetia.guanlibao.function;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.util.Utils;
import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StarEndDateBean;
import com.bribetia.guanlibao.common.Tools;
import com.bribetia.guanlibao.enums.DATE_TYPE;
import com.bribetia.guanlibao.view.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;

/**
 * 
 * @Description 功能描述: 选择起止时间
 * 
 */
@SuppressLint("NewApi")
public class SelectDateActivity extends BaseActivity {
	@ViewInject(R.id.text_start)
	private TextView text_start;
	@ViewInject(R.id.text_end)
	private TextView text_end;
	@ViewInject(R.id.tv_cancle)
	private TextView tv_cancle;
	@ViewInject(R.id.tv_add)
	private TextView tv_add;
	/**
	 * Raw strings exactly as the picker returned them; the add button compares these and passes
	 * them to the bean.
	 */
	private String stardate;
	private String enddate;
	private StarEndDateBean sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_date);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setEvent();
	}

	private void setEvent() {
		text_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				// The picker opens at the current time, because the calendar was created just now.
				Utils.selectedDateWithOptions(SelectDateActivity.this,
						TimePickerView.Type.YEAR_MONTH, new TimePickerView.OnTimeSelectListener() {

							@Override
							public void onTimeSelect(String time) {
								// The inner getTime call parses the picked string as year-month,
								// and the outer call formats that value as the label with the
								// Chinese year and month characters.
								text_start.setText(Utils.getTime(DATE_TYPE.YYYY_年_MM_月,
										Utils.getTime(DATE_TYPE.YYYY_MM, time)));
								stardate = time;
							}
						}, calendar.getTime());

			}
		});
		text_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				Utils.selectedDateWithOptions(SelectDateActivity.this,
						TimePickerView.Type.YEAR_MONTH, new TimePickerView.OnTimeSelectListener() {

							@Override
							public void onTimeSelect(String time) {
								text_end.setText(Utils.getTime(DATE_TYPE.YYYY_年_MM_月,
										Utils.getTime(DATE_TYPE.YYYY_MM, time)));
								enddate = time;
							}
						}, calendar.getTime());

			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A positive compareTo means the start is later than the end. Equal months give
				// zero and are accepted.
				if (Utils.getTime(DATE_TYPE.YYYY_MM, stardate).compareTo(Utils.getTime(DATE_TYPE.YYYY_MM, enddate)) > 0) {
					Tools.showToast("结束时间不能早于开始时间", SelectDateActivity.this);
				} else {
					sb = new StarEndDateBean();
					sb.setStardate(stardate);
					sb.setEnddate(enddate);
					// Subscribers registered for this tag receive the start and end values; the
					// screen closes only after the post.
					mEventBus.post(sb, "EVALUATE_SEARCH_DATE");
					finish();
				}
			}
		});
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// This screen sends no requests, so any response is ignored and reported as handled.
		return true;
	}
}
