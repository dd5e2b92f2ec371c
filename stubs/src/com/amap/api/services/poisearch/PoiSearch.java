/*
 * Stand-in for the AMap search SDK's PoiSearch: searches the stand-in's fixed place list for the
 * query's keyword (in a place's name or street address), in the query's city, nearest to the
 * position setting first, and answers with the first page on the main thread with code 0.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	public interface OnPoiSearchListener {
		void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode);

		void onPoiSearched(PoiResult result, int errorCode);
	}

	public static class Query {

		final String keyword;
		final String category;
		final String city;
		int pageSize = 20;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<PoiItem> found = LocalPlaces.search(query.keyword, query.city);
				ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(0, Math.min(query.pageSize, found.size())));
				if (l != null) {
					l.onPoiSearched(new PoiResult(page), 0);
				}
			}
		});
	}
}
