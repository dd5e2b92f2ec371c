package com.bribetia.guanlibao.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 磁盘缓存：每个 key 有 valueCount 个值，第 i 个值存为目录里的文件 "key.i"。写入先写临时文件，
 * commit 时才换成正式文件。总大小超过 maxSize 时删掉最久没用过的条目。appVersion 或 valueCount
 * 与目录里记下的不同时，旧内容全部清掉。
 */
public final class DiskLruCache {
	private static final String VERSION_FILE = "cache.version";
	private static final String TMP = ".tmp";

	private final File directory;
	private final int valueCount;
	private final long maxSize;

	private DiskLruCache(File directory, int valueCount, long maxSize) {
		this.directory = directory;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
		if (maxSize <= 0 || valueCount <= 0) {
			throw new IllegalArgumentException("maxSize and valueCount must be positive");
		}
		directory.mkdirs();
		String version = appVersion + "," + valueCount;
		File versionFile = new File(directory, VERSION_FILE);
		if (!version.equals(readText(versionFile))) {
			deleteContents(directory);
			directory.mkdirs();
			OutputStream out = new FileOutputStream(versionFile);
			out.write(version.getBytes("UTF-8"));
			out.close();
		}
		DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
		cache.trimToSize();
		return cache;
	}

	/** 读 key 的全部值；没有这个条目（或缺了某个值）时返回 null。 */
	public synchronized Snapshot get(String key) throws IOException {
		File[] files = new File[valueCount];
		for (int i = 0; i < valueCount; i++) {
			files[i] = new File(directory, key + "." + i);
			if (!files[i].exists()) {
				return null;
			}
		}
		long now = System.currentTimeMillis();
		for (File f : files) {
			f.setLastModified(now);
		}
		return new Snapshot(files);
	}

	public synchronized Editor edit(String key) throws IOException {
		return new Editor(key);
	}

	public synchronized void flush() throws IOException {
		trimToSize();
	}

	/** 删除目录里的全部文件（含子目录）；目录不存在时什么也不做。 */
	public static void deleteContents(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteContents(f);
			}
			if (!f.delete()) {
				throw new IOException("failed to delete file: " + f);
			}
		}
	}

	private synchronized void trimToSize() {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		List<File> values = new ArrayList<File>();
		for (File f : files) {
			if (!f.getName().equals(VERSION_FILE) && !f.getName().endsWith(TMP)) {
				values.add(f);
				size += f.length();
			}
		}
		if (size <= maxSize) {
			return;
		}
		File[] sorted = values.toArray(new File[values.size()]);
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long x = a.lastModified();
				long y = b.lastModified();
				return x < y ? -1 : (x == y ? 0 : 1);
			}
		});
		for (File f : sorted) {
			if (size <= maxSize) {
				break;
			}
			String name = f.getName();
			String key = name.substring(0, name.lastIndexOf('.'));
			for (int i = 0; i < valueCount; i++) {
				File v = new File(directory, key + "." + i);
				size -= v.length();
				v.delete();
			}
		}
	}

	private static String readText(File f) throws IOException {
		if (!f.exists()) {
			return null;
		}
		InputStream in = new FileInputStream(f);
		byte[] buf = new byte[(int) f.length()];
		int n = 0;
		while (n < buf.length) {
			int r = in.read(buf, n, buf.length - n);
			if (r < 0) {
				break;
			}
			n += r;
		}
		in.close();
		return new String(buf, 0, n, "UTF-8");
	}

	/** 一个条目的值 */
	public final class Snapshot {
		private final File[] files;

		private Snapshot(File[] files) {
			this.files = files;
		}

		public InputStream getInputStream(int index) {
			try {
				return new FileInputStream(files[index]);
			} catch (FileNotFoundException e) {
				return null;
			}
		}
	}

	/** 写一个条目：各值写完后 commit 才生效，abort 放弃。 */
	public final class Editor {
		private final String key;
		private final List<OutputStream> streams = new ArrayList<OutputStream>();

		private Editor(String key) {
			this.key = key;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			OutputStream out = new FileOutputStream(new File(directory, key + "." + index + TMP));
			streams.add(out);
			return out;
		}

		public void commit() throws IOException {
			closeStreams();
			synchronized (DiskLruCache.this) {
				for (int i = 0; i < valueCount; i++) {
					File tmp = new File(directory, key + "." + i + TMP);
					File value = new File(directory, key + "." + i);
					if (tmp.exists()) {
						value.delete();
						if (!tmp.renameTo(value)) {
							throw new IOException("failed to write " + value);
						}
					}
				}
			}
		}

		public void abort() {
			try {
				closeStreams();
			} catch (IOException e) {
				// 反正要删
			}
			for (int i = 0; i < valueCount; i++) {
				new File(directory, key + "." + i + TMP).delete();
			}
		}

		private void closeStreams() throws IOException {
			for (OutputStream out : streams) {
				out.close();
			}
			streams.clear();
		}
	}
}
