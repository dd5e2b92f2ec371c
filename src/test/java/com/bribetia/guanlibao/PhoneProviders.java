package com.bribetia.guanlibao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the phone itself holds, as Android's providers answer the app: the album (the media
 * store's pictures) and the address book (the contacts provider's phone numbers). Phone fills
 * them and registers these providers.
 */
public class PhoneProviders {

	/** The album's pictures, oldest first; a picture's id is its place in the list, from 1. */
	static final List<File> pictures = new ArrayList<File>();
	/** The address book: each contact's name and number. */
	static final List<String[]> contacts = new ArrayList<String[]>();

	/** The address of a picture of the album, as the media store gives it. */
	static Uri uri(int id) {
		return ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	/** The media store: a row for each picture of the album (no thumbnails); a picture's address opens its file. */
	public static class Album extends Provider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String[] cols = projection != null ? projection : new String[] { "_id", "_data", "_display_name" };
			MatrixCursor c = new MatrixCursor(cols);
			if (uri.getPath().contains("thumbnails")) {
				return c;
			}
			long one = isNumber(uri.getLastPathSegment()) ? ContentUris.parseId(uri) : -1;
			for (int i = 0; i < pictures.size(); i++) {
				if (one >= 0 && one != i + 1) {
					continue;
				}
				File f = pictures.get(i);
				Object[] row = new Object[cols.length];
				for (int k = 0; k < cols.length; k++) {
					String col = cols[k];
					if ("_id".equals(col)) {
						row[k] = i + 1;
					} else if ("_data".equals(col)) {
						row[k] = f.getAbsolutePath();
					} else if ("_display_name".equals(col) || "title".equals(col)) {
						row[k] = f.getName();
					} else if ("bucket_id".equals(col)) {
						row[k] = f.getParentFile().getAbsolutePath().toLowerCase().hashCode();
					} else if ("bucket_display_name".equals(col)) {
						row[k] = f.getParentFile().getName();
					} else if ("date_modified".equals(col) || "date_added".equals(col)) {
						row[k] = f.lastModified() / 1000;
					} else if ("_size".equals(col)) {
						row[k] = f.length();
					} else if ("mime_type".equals(col)) {
						row[k] = getType(uri(i + 1));
					}
				}
				c.addRow(row);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			int id = (int) ContentUris.parseId(uri);
			return id < 1 || id > pictures.size() ? null : pictures.get(id - 1).getName().endsWith(".png") ? "image/png" : "image/jpeg";
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			int id = (int) ContentUris.parseId(uri);
			if (id < 1 || id > pictures.size()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(pictures.get(id - 1), ParcelFileDescriptor.parseMode(mode));
		}

		/** Scanning a file (as Android does with a camera's file address for an older app) adds it to the album. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			if (!"scan_file".equals(method)) {
				return null;
			}
			File f = new File(arg);
			if (!pictures.contains(f)) {
				pictures.add(f);
			}
			Bundle out = new Bundle();
			out.putParcelable(android.content.Intent.EXTRA_STREAM, uri(pictures.indexOf(f) + 1));
			return out;
		}

		private static boolean isNumber(String s) {
			return s != null && s.matches("\\d+");
		}
	}

	/** The contacts provider: a row for each contact's number, with the contact's name. */
	public static class Contacts extends Provider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String[] cols = projection != null ? projection : new String[] { "_id", "display_name", "data1" };
			MatrixCursor c = new MatrixCursor(cols);
			for (int i = 0; i < contacts.size(); i++) {
				Object[] row = new Object[cols.length];
				for (int k = 0; k < cols.length; k++) {
					String col = cols[k];
					if ("_id".equals(col) || "contact_id".equals(col) || "raw_contact_id".equals(col)) {
						row[k] = i + 1;
					} else if ("display_name".equals(col)) {
						row[k] = contacts.get(i)[0];
					} else if ("data1".equals(col)) {
						row[k] = contacts.get(i)[1];
					}
				}
				c.addRow(row);
			}
			return c;
		}
	}

	/** A provider that is only read. */
	abstract static class Provider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
