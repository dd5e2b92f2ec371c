/*
 * Reads every image from the media store and groups them by album. A single shared instance caches
 * the groups until a refresh is asked for or a different ContentResolver is given. init must run
 * before the first getImagesBucketList call, because the queries use the stored resolver. Building
 * the list reads a thumbnail-path map first, then walks the image rows, grouping them in
 * first-seen order. Each group is then sorted in reverse FileComparator order.
 */
package com.bribetia.guanlibao.manage.pickimgs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读出全部图片，按所在相册（bucket）分组，每组按修改时间从新到旧。
 */
public class NewAlbumHelper {
	/**
	 * Created lazily on the first getHelper call and kept for the life of the process.
	 */
	private static NewAlbumHelper instance;

	private ContentResolver cr;
	private final List<NewImageBucket> bucketList = new ArrayList<NewImageBucket>();
	/**
	 * Set at the end of a build and cleared by init when the resolver changes, so the next request
	 * rebuilds.
	 */
	private boolean hasBuildImagesBucketList = false;

	private NewAlbumHelper() {
	}

	public static NewAlbumHelper getHelper() {
		if (instance == null) {
			instance = new NewAlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// A resolver that differs from the stored one drops the cache; passing the same one again
		// keeps it.
		if (resolver != cr) {
			cr = resolver;
			hasBuildImagesBucketList = false;
		}
	}

	/**
	 * 相册列表；refresh 为 true 或还未读过时重新读媒体库。
	 */
	public List<NewImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Returns a new list holding the same bucket objects, so callers cannot change the cached
		// order.
		return new ArrayList<NewImageBucket>(bucketList);
	}

	private Map<String, String> getThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,
						MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cur == null) {
			return thumbnails;
		}
		try {
			while (cur.moveToNext()) {
				// Keyed by the image id as a string, matching the _ID read for each image later.
				// If several thumbnails share an id, the last one read wins.
				thumbnails.put(String.valueOf(cur.getLong(0)), cur.getString(1));
			}
		} finally {
			cur.close();
		}
		return thumbnails;
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		Map<String, String> thumbnails = getThumbnails();
		Map<String, NewImageBucket> buckets = new LinkedHashMap<String, NewImageBucket>();
		String[] columns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATE_MODIFIED };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, null);
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					String id = cur.getString(0);
					String bucketId = cur.getString(1);
					String path = cur.getString(2);
					String bucketName = cur.getString(3);
					// DATE_MODIFIED is in seconds; multiplying by 1000 gives milliseconds, so 1000
					// becomes 1000000.
					long modified = cur.getLong(4) * 1000L;
					// Rows whose file is missing from disk are left out, and so are not counted in
					// any album.
					if (path == null || !new File(path).isFile()) {
						continue;
					}
					if (bucketId == null) {
						// With no bucket id, the album name becomes the key, so rows with no id
						// but the same name share one group.
						bucketId = String.valueOf(bucketName);
					}
					NewImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new NewImageBucket();
						bucket.imageList = new ArrayList<NewImageItem>();
						bucket.bucketName = bucketName;
						buckets.put(bucketId, bucket);
					}
					NewImageItem item = new NewImageItem();
					item.imageId = id;
					item.imagePath = path;
					item.thumbnailPath = thumbnails.get(id);
					item.lastModified = modified;
					bucket.imageList.add(item);
					bucket.count++;
					// The album's time tracks its newest image; it starts as null, so the first
					// image always sets it.
					if (bucket.lastModified == null || bucket.lastModified < modified) {
						bucket.lastModified = modified;
					}
				}
			} finally {
				cur.close();
			}
		}
		FileComparator comparator = new FileComparator();
		for (NewImageBucket bucket : buckets.values()) {
			// Albums keep their first-seen order; only the images inside each album are sorted.
			Collections.sort(bucket.imageList, Collections.reverseOrder(comparator));
			bucketList.add(bucket);
		}
		hasBuildImagesBucketList = true;
	}
}
