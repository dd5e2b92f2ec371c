/*
 * Shows a grid of the NewImageItem list passed in under EXTRA_IMAGE_LIST and lets the user tick
 * images up to a limit, then returns their compressed file paths. The inner adapter records each
 * ticked image's original path in its map and counts ticks in selectTotal. The confirm button runs
 * each mapped path through CameraUtils.compressImgFile into the shared static NewBimp.drr list,
 * returns that list as "imagelists" with RESULT_OK, and clears drr. The left button and the back
 * key also clear drr. When a tap would pass the limit, the adapter posts message 0 to this
 * activity's handler, which shows a toast.
 */
package com.bribetia.guanlibao.manage.pickimgs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.guanlibao.BaseActivity;
import com.bribetia.guanlibao.R;
import com.bribetia.guanlibao.common.CameraUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 这个类主要是用来进行显示整个list 图片的数据
 */
public class NewImageGridActivity extends BaseActivity {

	NewAlbumHelper helper;
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	List<NewImageItem> dataList;
	GridView gridView;
	NewImageGridAdapter adapter;

	TextView bt;

	private int imgCount;// 可以选择的总的图片数量
	private int alreadyHave;// 已经选择的图片数量

	private ProgressDialog mDialog;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;// 返回按钮
	@ViewInject(R.id.btn_more)
	private TextView tv_more;// 确定按钮
	@ViewInject(R.id.tv_contract_name)
	private TextView tv_title;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_image_grid);
		ViewUtils.inject(this);

		// If the caller omits them, imgCount defaults to 8 and alreadyHave to 0; together with the
		// size of drr and selectTotal they bound how many images can be ticked.
		imgCount = getIntent().getIntExtra("imgCount", 8);
		alreadyHave = getIntent().getIntExtra("alreadyHave", 0);

		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// drr is static and shared, so it is cleared here to keep leftover paths from
				// reaching the next launch.
				NewBimp.drr.clear();
			}
		});

		tv_title.setText("相册");// 设置标题
		tv_more.setText("确定");// 设置确定按钮文字

		mDialog = new ProgressDialog(this);
		mDialog.setMessage("选择图片中，请稍后。。");

		helper = NewAlbumHelper.getHelper();
		helper.init(getApplicationContext());

		dataList = (List<NewImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		// This replaces the fixed title set above with the album name the caller passes as
		// "mPhotName".
		tv_title.setText(getIntent().getStringExtra("mPhotName"));

		initView();

		tv_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.show();
				// The map's values are the original paths of the ticked images; HashMap iteration
				// means the result order need not match tap order.
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					if (NewBimp.drr.size() < imgCount) {
						// The result gets the absolute path of the File that compressImgFile
						// returns for each ticked original, not the original path.
						String tmpPath = CameraUtils.compressImgFile(it.next())
								.getAbsolutePath();
						NewBimp.drr.add(tmpPath);
					}
				}

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// 存储已选中的照片地址
				bundle.putStringArrayList("imagelists", (ArrayList<String>) NewBimp.drr);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				NewBimp.drr.clear();
			}

		});

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 comes from the adapter when an unticked image is tapped after the limit is
			// reached.
			case 0:
				Toast.makeText(NewImageGridActivity.this, "最多选择" + imgCount + "张图片", 400)
						.show();

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 初始化，给listView 绑定数据
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview_content);
		// 透明的选择器
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		Log.v("==dataList.size()=", dataList.size()+"");
		adapter = new NewImageGridAdapter(this, dataList, mHandler);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ticking is handled by the per-image click listener set in getView, so a cell
				// click here only redraws the grid.
				adapter.notifyDataSetChanged();
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The progress dialog shown on confirm is dismissed once the activity leaves the
		// foreground, for example after finish().
		mDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back clears the shared drr before finishing, the same as the left button.
			NewBimp.drr.clear();
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adapter 类
	 */
	class NewImageGridAdapter extends BaseAdapter {
		private TextCallback textcallback = null;
		final String TAG = getClass().getSimpleName();
		/**
		 * Both key and value are the image's imagePath, so each path appears at most once and can
		 * be removed by path when unticked.
		 */
		Map<String, String> map = new HashMap<String, String>();
		/**
		 * Counts the images currently ticked in this adapter; it changes in step with adds to and
		 * removes from map.
		 */
		private int selectTotal = 0;

		Activity act;
		private com.nostra13.universalimageloader.core.DisplayImageOptions options;

		List<NewImageItem> dataList;

		private Handler mHandler;

		public NewImageGridAdapter(Activity act, List<NewImageItem> list,
				Handler mHandler) {

			this.act = act;
			dataList = list;
			this.mHandler = mHandler;

			options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()

			.showImageOnLoading(R.drawable.signin_local_gallry) // 设置图片在下载期间显示的图片
					.showImageOnFail(R.drawable.signin_local_gallry) // 设置图片Uri为空或是错误的时候显示的图片
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		// 回调函数
		public void setTextCallback(TextCallback listener) {
			textcallback = listener;
		}

		// 计算图片数量
		public int getCount() {
			int count = 0;
			if (dataList != null) {
				// 图片列表的个数
				count = dataList.size();
			}
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new view and holder, so selection survives scrolling through
			// item.isSelected, not through the view.
			Holder holder = new Holder();
			View view = View.inflate(act, R.layout.new_item_image_grid, null);
			holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			holder.iv_selected = (ImageView) view
					.findViewById(R.id.iv_selected);
			holder.vw_overlay = view.findViewById(R.id.vw_overlay);
			view.setTag(holder);

			final NewImageItem item = dataList.get(position);

			holder.iv_pic.setVisibility(View.VISIBLE);

			String imageUrl;
			if (item.thumbnailPath != null) {
			    // 加载本地图片
				holder.iv_pic.setTag(item.thumbnailPath);
				String imagePath=item.thumbnailPath;
				imageUrl = ImageDownloader.Scheme.FILE.wrap(imagePath);
			} else {
				
				holder.iv_pic.setTag(item.imagePath);
				String imagePath=item.imagePath;
				imageUrl = ImageDownloader.Scheme.FILE.wrap(imagePath);
			}

			/**
			 * xUtils 加载图片
			 */
			BitmapUtils.getInstance(NewImageGridActivity.this).display(
					holder.iv_pic, imageUrl);

			// The overlay and tick icon are drawn from the item's stored isSelected state.
			if (item.isSelected) {
				holder.vw_overlay.setVisibility(View.VISIBLE);
				holder.iv_selected.setImageResource(R.drawable.ic_pic_select_yes);
			} else {
				holder.vw_overlay.setVisibility(View.GONE);
				holder.iv_selected.setImageResource(R.drawable.ic_pic_select_no);
			}

			holder.iv_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// 点击条目图片
					String path = item.imagePath;
					// 未达到数量上限
					if (NewBimp.drr.size() + selectTotal +alreadyHave< imgCount) {
						item.isSelected = !item.isSelected;

						if (item.isSelected) {
							holder.vw_overlay.setVisibility(View.VISIBLE);
							holder.iv_selected
									.setImageResource(R.drawable.ic_pic_select_yes);
							selectTotal++;
							if (null != textcallback)
								textcallback.onListen(selectTotal);
							map.put(path, path);
						} else if (!item.isSelected) {
							holder.vw_overlay.setVisibility(View.GONE);
							holder.iv_selected
									.setImageResource(R.drawable.ic_pic_select_no);
							selectTotal--;
							if (null != textcallback)
								textcallback.onListen(selectTotal);
							map.remove(path);
						}
					} else if (NewBimp.drr.size() + selectTotal +alreadyHave>= imgCount){
						if (item.isSelected) {
							
							item.isSelected = !item.isSelected;
							
							holder.vw_overlay.setVisibility(View.GONE);
							holder.iv_selected
							.setImageResource(R.drawable.ic_pic_select_no);
							selectTotal--;
							map.remove(path);
						}else {
							// Message.obtain with what 0 targets the handler passed to the
							// adapter, so the toast runs on that handler's thread.
							Message message = Message.obtain(mHandler, 0);
							 message.sendToTarget();
						}
					} 

				}
			});

			return view;
		}

		class Holder {
			private ImageView iv_pic;
			private ImageView iv_selected;
			private View vw_overlay;
		}

	}

	@Override
	public boolean onRecvData(String jsonStr, String method) {
		return true;
	}

}
