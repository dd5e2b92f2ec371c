package com.solravio.os.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

	/**
	 * 获取布局控件的动作类
	 * 
 */

public class ViewAction {

	/**
	 * Every mode, including UNSPECIFIED, returns the size packed in the spec, so the result is
	 * always the parent's figure.
	 */
	public static int measure(int measureSpec) {

		int mode = View.MeasureSpec.getMode(measureSpec);
		int size = View.MeasureSpec.getSize(measureSpec);

		if (mode == View.MeasureSpec.EXACTLY) {
			return size; // 由size来决定View的大小,即父容器建议其为这个值要多大就是多大。
		} else {
			if (mode == View.MeasureSpec.AT_MOST) {
				return Math.min(size, size); // 由特定的值来决定子view的大小。
			}
			return size; // 由子View来决定大小。
		}
	}

	/**
	 * 系统TitleBar高度，即内容区域view的顶部位置
	 * 
	 * @param at
	 *            Activity参数
	 * @return TitleBar高度
	 */
	public static int getSystemTitleBarHeight(Activity at) {
		// The content view's top edge sits just below the title bar, so its top offset is taken as
		// the bar height. Before the first layout pass getTop() is still 0.
		View v = at.getWindow().findViewById(android.R.id.content);

		return v.getTop();

	}

	/**
	 * 获取RadioGroup当中的特定序号的RadioButton实例
	 * 
	 * @param rg
	 *            RadioGroup参数
	 * @param iTag
	 *            序号
	 * @return RadioButton实例对象
	 */
	public static RadioButton getRadioButton(RadioGroup rg, int iTag) {
		RadioButton rb = null;

		// Only RadioButton children advance index, so other views in the group are skipped.
		// Example: children [TextView, RadioButton, RadioButton] with iTag 1 give the third child.
		for (int i = 0, index = 0; i < rg.getChildCount(); i++) {
			View v = rg.getChildAt(i);
			if (v instanceof RadioButton) {
				if (index == iTag) {
					rb = (RadioButton) v;
					break;
				}
				index++;
			}
		}

		// Null when iTag is negative or at least the number of RadioButtons.
		return rb;
	}

	/**
	 * 根据RadioButton的id来获取相应RadioButton的序号值。
	 * 
	 * @param rg
	 *            RadioGroup参数。
	 * @param id
	 *            RadioButton的id号码对象
	 * @return RadioButton序号值
	 */
	public static int getRadioButtonIndexById(RadioGroup rg, int id) {
		// Stays -1 when no RadioButton child has this id.
		int rs = -1;

		// The index counts RadioButtons only, matching the numbering used by getRadioButton.
		for (int i = 0, index = 0; i < rg.getChildCount(); i++) {
			View v = rg.getChildAt(i);
			if (v instanceof RadioButton) {
				if (v.getId() == id) {
					rs = index;
					break;
				}
				index++;
			}
		}

		return rs;
	}

	/**
	 * 检测从Activity布局当中获取的EditText的内容选项
	 * 
	 * @param at
	 *            Activity参数
	 * @param iLayout
	 *            EditText对象的R值
	 * @return 内容是否为空,false-为空，true-不为空
	 */
	public static boolean checkEditText(Activity at, int iLayout) {
		// The cast throws ClassCastException if the id names a view that is not an EditText. A
		// missing id yields null, which the single-argument overload handles.
		EditText et = (EditText) at.findViewById(iLayout);
		return checkEditText(et);
	}

	/**
	 * 检测一个vw的控件中R.id中的值为iLayout的EditText的内容选项
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            R.id子项
	 * @return 内容是否为空,false-为空，true-不为空
	 */
	public static boolean checkEditText(View vw, int iLayout) {
		EditText et = (EditText) vw.findViewById(iLayout);
		return checkEditText(et);
	}

	/**
	 * 检测EditText的内容选项
	 * 
	 * @param et
	 *            EditText控件变量
	 * @return 内容是否为空,false-为空，true-不为空
	 */
	public static boolean checkEditText(EditText et) {
		String sText = getEditText(et);

		// True only for non-blank text: a missing view, empty text or whitespace-only text all
		// give false.
		return (sText != null);
	}

	/**
	 * 获取从Activity布局当中获取的EditText的内容选项
	 * 
	 * @param at
	 *            Activity参数
	 * @param iLayout
	 *            EditText对象的R值
	 * @return 内空字符串（为空返回null）
	 */
	public static String getEditText(Activity at, int iLayout) {
		EditText et = (EditText) at.findViewById(iLayout);
		return getEditText(et);
	}

	/**
	 * 获取一个vw的控件中R.id中的值为iLayout的EditText的内容选项
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            R.id子项
	 * @return 内空字符串（为空返回null）
	 */
	public static String getEditText(View vw, int iLayout) {
		EditText et = (EditText) vw.findViewById(iLayout);
		return getEditText(et);
	}

	/**
	 * 获取EditText的内容选项
	 * 
	 * @param et
	 *            EditText对象
	 * @return 内空字符串（为空返回null）
	 */
	public static String getEditText(EditText et) {
		String sText = null;

		// Checking length() first skips the string conversion for empty fields.
		if ((et != null) && (et.length() > 0)) {
			sText = et.getText().toString().trim();
			// Blank text counts as empty. Example: "  ab " becomes "ab", and "   " becomes null.
			if (sText.length() == 0)
				sText = null;
		}

		return sText;
	}

	/**
	 * 设置从Activity布局当中获取的EditText的内容选项
	 * 
	 * @param at
	 *            Activity参数
	 * @param iLayout
	 *            EditText对象的R值
	 * @param sText
	 *            需要设置的内容字符串
	 */
	public static void setEditText(Activity at, int iLayout, String sText) {
		EditText et = (EditText) at.findViewById(iLayout);

		// A missing view is ignored silently.
		if (et != null) {
			et.setText(sText);
		}
	}

	/**
	 * 设置一个vw的控件中得到R.id中的值为iLayout的EditText的内容选项
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            R.id子项
	 * @param sText
	 *            需要设置的内容字符串
	 */
	public static void setEditText(View vw, int iLayout, String sText) {
		EditText et = (EditText) vw.findViewById(iLayout);

		if (et != null) {
			et.setText(sText);
		}
	}

	/**
	 * 获取从Activity布局当中获取的TextView的内容选项
	 * 
	 * @param at
	 *            Activity参数
	 * @param iLayout
	 *            TextView对象的R值
	 * @return 内空字符串（为空返回null）
	 */
	public static String getTextView(Activity at, int iLayout) {
		TextView tv = (TextView) at.findViewById(iLayout);
		return getTextView(tv);
	}

	/**
	 * 获取一个vw的控件中R.id中的值为iLayout的TextView的内容选项
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            R.id子项
	 * @return 内空字符串（为空返回null）
	 */
	public static String getTextView(View vw, int iLayout) {
		TextView tv = (TextView) vw.findViewById(iLayout);
		return getTextView(tv);
	}

	/**
	 * 获取TextView的内容选项
	 * 
	 * @param tv
	 *            TextView对象
	 * @return 内空字符串（为空返回null）
	 */
	public static String getTextView(TextView tv) {
		String sText = null;

		// Same rule as getEditText: trimmed text, or null for a missing view or blank text.
		if ((tv != null) && (tv.length() > 0)) {
			sText = tv.getText().toString().trim();
			if (sText.length() == 0)
				sText = null;
		}

		return sText;
	}

	/**
	 * 设置从Activity布局当中获取的TextView的内容选项
	 * 
	 * @param at
	 *            Activity参数
	 * @param iLayout
	 *            TextView对象的R值
	 * @param sText
	 *            需要设置的内容字符串
	 */
	public static void setTextView(Activity at, int iLayout, String sText) {
		TextView tv = (TextView) at.findViewById(iLayout);

		if (tv != null) {
			tv.setText(sText);
		}
	}

	/**
	 * 设置一个vw的控件中得到R.id中的值为iLayout的TextView的内容选项
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            R.id子项
	 * @param sText
	 *            需要设置的内容字符串
	 */
	public static void setTextView(View vw, int iLayout, String sText) {
		TextView tv = (TextView) vw.findViewById(iLayout);

		if (tv != null) {
			tv.setText(sText);
		}
	}

	/**
	 * 设置从Activity布局当中获取的TextView的颜色
	 * 
	 * @param at
	 *            Activity参数
	 * @param iLayout
	 *            TextView对象的R值
	 * @param iColor
	 *            需要设置的颜色值
	 */
	public static void setTextViewColor(Activity at, int iLayout, int iColor) {
		TextView tv = (TextView) at.findViewById(iLayout);

		if (tv != null) {
			tv.setTextColor(iColor);
		}
	}

	/**
	 * 设置TextView的颜色选项
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            R.id子项
	 * @param iColor
	 *            需要设置的颜色值
	 */
	public static void setTextViewColor(View vw, int iLayout, int iColor) {
		TextView tv = (TextView) vw.findViewById(iLayout);

		if (tv != null) {
			tv.setTextColor(iColor);
		}
	}

	/**
	 * 设置CheckBox的值
	 * 
	 * @param at
	 *            activity变量
	 * @param iLayout
	 *            CheckBox在布局中的值
	 * @param b
	 *            需要设置的值
	 */
	public static void setCheckBox(Activity at, int iLayout, boolean b) {
		CheckBox cb = (CheckBox) at.findViewById(iLayout);

		if (cb != null) {
			cb.setChecked(b);
		}
	}

	/**
	 * 设置CheckBox的值
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            CheckBox在布局中的值
	 * @param b
	 *            需要设置的值
	 */
	public static void setCheckBox(View vw, int iLayout, boolean b) {
		CheckBox cb = (CheckBox) vw.findViewById(iLayout);

		if (cb != null) {
			cb.setChecked(b);
		}
	}

	/**
	 * 获取CheckBox的值
	 * 
	 * @param at
	 *            activity变量
	 * @param iLayout
	 *            CheckBox在布局中的值
	 * @return 需要获取的值
	 */
	public static boolean getCheckBox(Activity at, int iLayout) {
		CheckBox cb = (CheckBox) at.findViewById(iLayout);
		// A missing CheckBox reads as unchecked.
		return (cb != null) ? cb.isChecked() : false;
	}

	/**
	 * 获取CheckBox的值
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            CheckBox在布局中的值
	 * @return 需要获取的值
	 */
	public static boolean getCheckBox(View vw, int iLayout) {
		CheckBox cb = (CheckBox) vw.findViewById(iLayout);
		return (cb != null) ? cb.isChecked() : false;
	}

	/**
	 * 显示TOAST
	 * 
	 * @param ct
	 *            上下文参数
	 * @param iRes
	 *            在string.xml中的值
	 */
	public static void showToast(Context ct, int iRes) {
		Resources rs = ct.getResources();
		// An id with no matching string resource throws Resources.NotFoundException.
		String s = rs.getString(iRes);
		Toast.makeText(ct, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示TOAST
	 * 
	 * @param ct
	 *            上下文参数
	 * @param s
	 *            显示的字符串
	 */
	public static void showToast(Context ct, String s) {
		Toast.makeText(ct, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置控件是否显示
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            布局文件中控件的id
	 * @param v
	 *            View 是否可见，常量如下 VISIBLE 可见 INVISIBLE 占位 GONE 不显示
	 */
	public static void setVisibility(View vw, int iLayout, int v) {
		View c = vw.findViewById(iLayout);

		if (c != null) {
			// v must be View.VISIBLE, View.INVISIBLE or View.GONE.
			c.setVisibility(v);
		}
	}

	/**
	 * 设置ImageView控件的图片
	 * 
	 * @param vw
	 *            父控件
	 * @param iLayout
	 *            布局文件中控件的id
	 * @param iRes
	 *            图片资源的ID
	 */
	public static void setImageView(View vw, int iLayout, int iRes) {
		ImageView iv = (ImageView) vw.findViewById(iLayout);

		if (iv != null) {
			iv.setImageResource(iRes);
		}
	}
}
