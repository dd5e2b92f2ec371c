package com.bribetia.guanlibao;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开过的 Activity，退出程序时全部关闭
 */
public class SysApplication {
	private static SysApplication instance;

	/**
	 * Weak references, so an activity that was closed normally is not kept in memory by this list.
	 */
	private final List<WeakReference<Activity>> activities = new LinkedList<WeakReference<Activity>>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * Adds the activity once; entries whose activity is gone are dropped on the way.
	 */
	public synchronized void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Iterator<WeakReference<Activity>> it = activities.iterator();
		while (it.hasNext()) {
			Activity a = it.next().get();
			if (a == null) {
				it.remove();
			} else if (a == activity) {
				return;
			}
		}
		activities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Finishes every registered activity that is still open and empties the list.
	 */
	public void exit() {
		List<Activity> open = new ArrayList<Activity>();
		synchronized (this) {
			for (WeakReference<Activity> ref : activities) {
				Activity a = ref.get();
				if (a != null) {
					open.add(a);
				}
			}
			activities.clear();
		}
		for (Activity a : open) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
	}
}
