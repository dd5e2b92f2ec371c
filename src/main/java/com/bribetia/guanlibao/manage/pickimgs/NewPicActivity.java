/*
 * First step of picking images. It lists the albums from NewAlbumHelper in a grid, each with a
 * cover and an image count. Tapping an album sends that album's images, its name and the limits to
 * NewImageGridActivity. A successful result from there is forwarded unchanged to this screen's
 * caller, and this screen closes. A cancelled grid screen returns here, so the user can try
 * another album.
 */
package com.bribetia.guanlibao.manage.pickimgs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.AsyncImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图第一步：列出手机里的相册，点开一个相册进入 NewImageGridActivity 勾选图片，
 * 选好的路径（"imagelists"）原样带回给打开本页的页面。
 * extras：imgCount 最多可选张数，alreadyHave 已有张数，都转交给图片格子页。
 */
public class NewPicActivity extends BaseActivity {
	private static final int REQUEST_PICK = 1;

	private List<NewImageBucket> dataList;
	private int imgCount;
	private int alreadyHave;
	private final AsyncImageLoader imageLoader = new AsyncImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_image_bucket);

		// Without extras, the defaults are 8 selectable images and 0 already held.
		imgCount = getIntent().getIntExtra("imgCount", 8);
		alreadyHave = getIntent().getIntExtra("alreadyHave", 0);

		((TextView) findViewById(R.id.tv_contract_name)).setText("相册");
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		NewAlbumHelper helper = NewAlbumHelper.getHelper();
		// Passing true rereads the media store every time this screen opens, so recently added
		// photos appear.
		helper.init(getApplicationContext());
		dataList = helper.getImagesBucketList(true);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new BucketAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewImageBucket bucket = dataList.get(position);
				Intent intent = new Intent(NewPicActivity.this, NewImageGridActivity.class);
				// The album's image list goes to the grid screen as a Serializable extra under
				// that screen's key.
				intent.putExtra(NewImageGridActivity.EXTRA_IMAGE_LIST,
						(Serializable) bucket.imageList);
				intent.putExtra("mPhotName", bucket.bucketName);
				intent.putExtra("imgCount", imgCount);
				intent.putExtra("alreadyHave", alreadyHave);
				startActivityForResult(intent, REQUEST_PICK);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data is forwarded. Anything else leaves this screen open on the
		// album list.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			// Passes the grid screen's intent through as it is, so its "imagelists" extra reaches
			// the caller.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		// This screen sends no requests, so there is nothing to handle here.
		return true;
	}

	class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Guards against a list that has not been loaded yet.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(NewPicActivity.this, R.layout.new_item_image_bucket, null);
			}
			final ImageView image = (ImageView) convertView.findViewById(R.id.image);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView count = (TextView) convertView.findViewById(R.id.count);

			NewImageBucket bucket = dataList.get(position);
			name.setText(bucket.bucketName);
			count.setText("(" + bucket.count + ")");

			// Resets to the placeholder first, so a recycled row does not keep showing the
			// previous album's cover while the new one loads.
			image.setImageResource(R.drawable.signin_local_gallry);
			String cover = null;
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				NewImageItem item = bucket.imageList.get(0);
				// The first image of the sorted album is the cover; its thumbnail is used if there
				// is one, otherwise the full image.
				cover = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
			}
			// The tag records which cover this view currently wants. The callback compares against
			// it, so a late load for a recycled row is not drawn over the wrong album.
			image.setTag(cover);
			if (cover != null) {
				Drawable d = imageLoader.loadDrawable(NewPicActivity.this, cover,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								if (imageDrawable != null && imageUrl.equals(image.getTag())) {
									image.setImageDrawable(imageDrawable);
								}
							}
						});
				// A non-null return is shown at once; otherwise only the callback can set the
				// image.
				if (d != null) {
					image.setImageDrawable(d);
				}
			}
			return convertView;
		}
	}
}
