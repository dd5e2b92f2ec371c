/*
 * Static helpers for screens built from repeated row containers. Each looks up a container by id
 * in a parent view, then a fixed child inside it (tv_1, tv_2, et_1, iv_1, tv_status) or a given
 * child id. It then sets or reads text, hints, images, focus, input rules or click handlers.
 * Choice dialogs write the picked label into a text field and store a code in its tag. init must
 * run before the hint helpers, because they read colors through the static resources.
 */
package com.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.solravio.os.view.ViewAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LinearLayoutContain {

	/**
	 * Set by init and used for the hint color; it is null until then, so setFirstEditHint throws
	 * NullPointerException.
	 */
	public static Resources mRes; 
	
	public static void init(Context ct)
	{		
		mRes = ct.getResources();
	}
	
	public static void setText(View vw, int iLayout, int iText, String sText)
	{
		// A missing container or child is skipped silently, so a wrong id leaves the screen
		// unchanged.
		ViewGroup ll = (ViewGroup)vw.findViewById(iLayout);
		if (ll != null){
			TextView tv = (TextView)ll.findViewById(iText);
			if (tv != null){
				tv.setText(sText);
			}
		}		
	}
	
	public static void setFirstText(View vw, int iLayout, String sText)
	{
		ViewGroup ll = (ViewGroup)vw.findViewById(iLayout);
		if (ll != null){
			TextView tv = (TextView)ll.findViewById(R.id.tv_1);
			if (tv != null){
				tv.setText(sText);
			}
		}		
	}
    public static void setRedDotVisiblity(View vw, int idLayout, int idView, boolean visiable)
    {
        ViewGroup ll = (ViewGroup)vw.findViewById(idLayout);
        if (ll != null){
            ImageView iv = (ImageView)ll.findViewById(idView);
            if(iv != null){
               // GONE also frees the icon's layout space, unlike INVISIBLE.
               if(visiable){
                  iv.setVisibility(View.VISIBLE);
               }else{
                  iv.setVisibility(View.GONE);
               }
            }
        }
    }

    /**
     * Takes the row container itself instead of an id, for callers that already hold it.
     */
    public static void setFirstTextByParent(View vw, String sText)
    {
        if (vw != null){
            TextView tv = (TextView)vw.findViewById(R.id.tv_1);
            if (tv != null){
                tv.setText(sText);
            }
        }
    }
	
	public static void  requestFocus(View vw, int iLayout)
	{		
		// The found view is cast to ViewGroup, so the id must name a layout, not a plain widget.
		View ll = (ViewGroup)vw.findViewById(iLayout);
		if (ll != null){
			ll.requestFocus();
		}		
	}
	
	public static void  requestFocus(Activity at, int iLayout)
	{		
		View ll = (ViewGroup)at.findViewById(iLayout);
		if (ll != null){
			ll.requestFocus();
		}		
	}

	/**
	 * Shows a single-choice list with the first item preselected. A pick sets the text, stores an
	 * Integer code in the tag and closes the dialog.
	 */
	public static void TextViewSelectType(final TextView edit,Context context,final String[] tempType,String title){
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(tempType,0,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				edit.setText(tempType[which]);
				// Index to code: 0 gives 1, 1 gives 2, 2 jumps to 4, and every other index gives
				// index plus 1, so 3 gives 4.
				if(which == 2){
					edit.setTag(which+2);
				}else {
					edit.setTag(which + 1);
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Uses the same index-to-code mapping as TextViewSelectType, for an EditText.
	 */
	public static void EditTextSelectType(final EditText edit,Context context,final String[] tempType,String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(tempType,0,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				edit.setText(tempType[which]);
				if(which == 2){
					edit.setTag(which+2);
				}else {
					edit.setTag(which + 1);
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Shows the map's values as choices and stores the matching map key, a String, in the tag.
	 */
	public static void EditTextSelectType2(final EditText edit, Context context, Map<String,String> staffMap, String title) {
		ArrayList<String> values = new ArrayList<String>();
		final ArrayList<String> keysList = new ArrayList<String>();
		Iterator<String> iterable = staffMap.keySet().iterator();
		// Keys and values are added in the same pass, so list position which matches keysList
		// position which; an empty map gives an empty list.
		while(iterable.hasNext()){
			String key = iterable.next();
			String value = staffMap.get(key);
			keysList.add(key);
			values.add(value);
		}
		int count = values.size();
		final String[] tempType = new String[count];
		for(int i = 0;i<count;i++){
			tempType[i] = values.get(i);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(tempType,0,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				edit.setText(tempType[which]);
				edit.setTag(keysList.get(which));
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Leaves text and tag to the caller's listener, which receives the picked index.
	 */
	public static void EditTextSelectType(final EditText edit,Context context,final String[] tempType,String title,DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(tempType,0,listener);
		builder.show();
	}

	public static View findFirstEditById(View vw, int iLayout){
		// The cast requires the container to be a LinearLayout, or ClassCastException is thrown;
		// returns null when the container is absent.
		LinearLayout ll = (LinearLayout)vw.findViewById(iLayout);
		if (ll != null){
			return ll.findViewById(R.id.et_1);
		}else
			return null;
	}
	
	public static void setFirstEdit(View vw, int iLayout, String sText)
	{		
		LinearLayout ll = (LinearLayout)vw.findViewById(iLayout);
		if (ll != null){
			EditText et = (EditText)ll.findViewById(R.id.et_1);
			if (et != null){
				et.setText(sText);
			}
		}	
	}
	
	/**
	 * Restricts et_1 to the characters in c and to at most length characters, while the key
	 * listener reports type as the input type. setFilters replaces any filters the field had.
	 */
	public static void setFirstEditRes(View vw, int iLayout, final int type,
			int length, final char[] c) {
		LinearLayout ll = (LinearLayout) vw.findViewById(iLayout);
		if (ll != null) {
			EditText et = (EditText) ll.findViewById(R.id.et_1);
			if (et != null) {
				et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						length) });
				et.setKeyListener(new NumberKeyListener() {
					protected char[] getAcceptedChars() {
						return c;
					}

					@Override
					public int getInputType() {
						return type;
					}
				});
			}
		}
	}
	
	public static void setFirstEditRes(View vw, int iLayout, final int type,
			int length) {
		LinearLayout ll = (LinearLayout) vw.findViewById(iLayout);
		if (ll != null) {
			EditText et = (EditText) ll.findViewById(R.id.et_1);
			if (et != null) {
				// Sets the input type directly, so unlike the overload above, any character that
				// type allows is accepted.
				et.setInputType(type);
				et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						length) });
				
			}
		}
	}
	
	public static void setLinearLayoutClick(View vw, int iLayout, View.OnClickListener lsn)
	{
		LinearLayout ll = (LinearLayout)vw.findViewById(iLayout);
		if (ll != null){
			ll.setOnClickListener(lsn);
		}
	}
	
	public static boolean checkFirstEdit(View vw, int iLayout)
	{		
		LinearLayout ll = (LinearLayout)vw.findViewById(iLayout);
		if (ll != null){
			EditText et = (EditText)ll.findViewById(R.id.et_1);
			if (et != null){
				// Returns ViewAction.checkEditText's result; a missing container or field counts
				// as false.
				return ViewAction.checkEditText(et);
			}
		}
		return false;
	}
	
	public static String getFirstEdit(View vw, int iLayout)
	{
		LinearLayout ll = (LinearLayout)vw.findViewById(iLayout);
		if (ll != null){
			EditText et = (EditText)ll.findViewById(R.id.et_1);
			if (et != null){
				return et.getText().toString();
			}
		}
		// Returns an empty string, not null, when the row or field is missing.
		return "";
	}

	public static void setFirstEditHint(View vw, int iLayout, String sText)
	{
		// The container is not null-checked: it must exist, or this throws NullPointerException.
		EditText et = (EditText)((LinearLayout)vw.findViewById(iLayout)).findViewById(R.id.et_1);
		if (et != null){
			et.setHint(sText);
			et.setHintTextColor(mRes.getColor(R.color.gray));
		}
	}

	public static void setFirstEditPhone(View vw, int iLayout)
	{
		EditText et = (EditText)((LinearLayout)vw.findViewById(iLayout)).findViewById(R.id.et_1);
		if (et != null){
			et.setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	public static void setTextListener(View vw, int iLayout, String sText,View.OnClickListener lsn) {
		// Requires both the container and its tv_status child to exist; the text becomes the hint,
		// not the content.
		TextView tv = (TextView) ((LinearLayout) vw.findViewById(iLayout)).findViewById(R.id.tv_status);
		tv.setOnClickListener(lsn);
		if (tv != null) {
			tv.setHint(sText);
		}
	}
	
	public static void setFirstEditHint(View vw, int iLayout, String sText,View.OnClickListener lsn)
	{
		// Attaches one listener to both et_1 and iv_1, so tapping the field or its icon triggers
		// the same action; both children must exist.
		LinearLayout ll = (LinearLayout) vw.findViewById(iLayout);
		EditText et = (EditText)ll.findViewById(R.id.et_1);
		ImageView image = (ImageView) ll.findViewById(R.id.iv_1);
	    et.setOnClickListener(lsn);
        image.setOnClickListener(lsn);
		if (et != null){
			et.setHint(sText);
			et.setHintTextColor(mRes.getColor(R.color.gray));
		}
	}
	
	public static void setSecondText(View vw, int iLayout, String sText)
	{
		TextView tv = (TextView)((LinearLayout)vw.findViewById(iLayout)).findViewById(R.id.tv_2);
		if (tv != null){
			tv.setText(sText);
		}
	}
	
	public static String getSecondText(View vw, int iLayout)
	{
		TextView tv = (TextView)((LinearLayout)vw.findViewById(iLayout)).findViewById(R.id.tv_2);
		if (tv != null){
			return tv.getText().toString();
		}else
			return "";
	}
	      
	public static void setSecondText(View vw, int iLayout, Spanned sText)
	{
		TextView tv = (TextView)((LinearLayout)vw.findViewById(iLayout)).findViewById(R.id.tv_2);
		if (tv != null){
			tv.setText(sText);
		}
	}
	
	/**
	 * Accepts styled text, whose spans stay on the TextView.
	 */
	public static void setFirstText(View vw, int iLayout, SpannableString sText)
	{
		TextView tv = (TextView)((LinearLayout)vw.findViewById(iLayout)).findViewById(R.id.tv_1);
		if (tv != null){
			tv.setText(sText);
		}
	}
	
	public static void setfirstTextColor(View vw, int iLayout, int iColor)
	{
		TextView tv = (TextView)((LinearLayout)vw.findViewById(iLayout)).findViewById(R.id.tv_1);
		if (tv != null){
			tv.setTextColor(iColor);
		}
	}
	
	public static void setImage(View vw, int iLayout, int iImage, int iRes)
	{
		// Only the image is null-checked; the container must exist.
		ViewGroup ll = (ViewGroup)vw.findViewById(iLayout);
		ImageView iv = (ImageView)ll.findViewById(iImage);
		if (iv != null){
			iv.setImageResource(iRes);
		}
	}

	public static void setImage(View vw, ViewGroup ll, int iImage, int iRes)
	{
		ImageView iv = (ImageView)ll.findViewById(iImage);
		if (iv != null){
			iv.setImageResource(iRes);
		}
	}
	
	public static void setFirstImage(View vw, int iLayout, int iRes)
	{
		ImageView iv = (ImageView)((ViewGroup)vw.findViewById(iLayout)).findViewById(R.id.iv_1);
		if (iv != null){
			iv.setImageResource(iRes);
		}
	}

	public static void setFirstEditInputType(View vw, int iLayout, int inputtype){
		EditText et = (EditText)((ViewGroup)vw.findViewById(iLayout)).findViewById(R.id.et_1);
		if(et != null){
            et.setInputType(inputtype);
		}
	}
}
