/*
 * Shows a column of letter entries, each a String2Struct whose s1 is the displayed text and whose
 * s2 marks selection: "1" draws it red and anything else draws it white. Clicking an entry reports
 * three things to the registered listener: the index of the first staff entry with that sort
 * letter, the clicked view, and the entry's own position. The index comes from a linear scan of
 * the list given through setStaffLists. With no staff data the listener receives 0 instead. The
 * listener must be set before any entry is clicked, because onClick calls it directly.
 */
package com.bribetia.guanlibao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.bean.StaffList;
import com.solravio.common.String2Struct;

import java.util.List;

public class AlphabetListAdapter extends BaseAdapter {

	private LayoutInflater listContainer; 
	private Context context;
	private List<String2Struct> alphabets ; 
	private List<StaffList> staffLists;
	
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * The section argument is the staff index found by getPositionForSection, which is -1 when no
	 * staff entry matches. It is 0 when the staff list is null or empty.
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(int section, View v, int positionInAdapter);
	}

	public AlphabetListAdapter(Context cnt, List<String2Struct> alphabets) { 
		context = cnt; 
		listContainer = LayoutInflater.from(context);	
		this.alphabets = alphabets;
	}
	
	@Override
	public int getCount() {
		return alphabets.size();
	}

	@Override
	public Object getItem(int position) {
		return alphabets.get(position);
	}

	public void setStaffLists(List<StaffList> staffLists) {
		this.staffLists = staffLists;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view is ignored, so each row gets
		// its own click listener bound to its own position.
		view = listContainer.inflate(R.layout.alphabet_list_item, null);
		ListItemView listItemView = new ListItemView();
		listItemView.tv_alphabet = (TextView) view.findViewById(R.id.tv_alphabet);	
		view.setTag(listItemView);

		String2Struct tmp = alphabets.get(position);
		final String sorter = tmp.s1;
		String isSelected = tmp.s2;
		listItemView.tv_alphabet.setText(sorter);
		// Calling equalsIgnoreCase on the constant means a null s2 picks the white branch instead
		// of throwing.
		if ("1".equalsIgnoreCase(isSelected)) {
			listItemView.tv_alphabet.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			listItemView.tv_alphabet.setTextColor(context.getResources().getColor(R.color.cWhite));
		}
		listItemView.tv_alphabet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty staff list short-circuits to section 0, because the scan would
				// throw on null and find nothing in an empty list.
				if (null == staffLists || staffLists.size() == 0) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(0, v, position);
				} else {
					int p = getPositionForSection(sorter);
					onTouchingLetterChangedListener.onTouchingLetterChanged(p, v, position);
				}
			}
		});
		return view;
	}
	
	/**
	 * Returns the index of the first staff entry whose sort letters equal sorter, ignoring case,
	 * or -1 if none does. Example: with sort letters [A, A, B], "b" gives 2 and "C" gives -1.
	 * staffLists must be non-null, and getSortLetters must not return null.
	 */
	public int getPositionForSection(String sorter) {
		int position = -1;
		for (int i = 0; i < staffLists.size(); i++) {
            String sortStr = staffLists.get(i).getSortLetters();
            if (sortStr.equalsIgnoreCase(sorter)) {
                position = i;
                break;
            }
        }
        return position;
	}
	
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
	
	class ListItemView{
		TextView tv_alphabet;	
	}
}
