package com.bribetia.guanlibao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/**
 * Plays the part of Android's launcher and activity manager under Robolectric, for the start
 * driver and the tests: starts activities, follows the ones the current screen starts, finishes
 * and returns, lets replies from the stand-in server reach the screen, and finds and taps views.
 */
public class Phone {

	private static StandInServer server;

	/** Starts the stand-in server once and points the app's address setting at it. */
	public static synchronized StandInServer server() {
		if (server == null) {
			try {
				server = new StandInServer();
				System.setProperty("guanlibao.host", "127.0.0.1:" + server.start(0));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** The verification code the stand-in "sent" to this phone (no SMS carrier is here). */
	public static String sentCode(String phone) {
		return backend.Store.str(server().store().find("verifycode", "phone", phone), "code");
	}

	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** The activities a TabActivity hosts, by tab tag (Robolectric's TabHost only keeps the specs). */
	private final Map<Activity, Map<String, ActivityController<? extends Activity>>> tabs = new HashMap<Activity, Map<String, ActivityController<? extends Activity>>>();
	private final Map<Activity, String> shownTab = new HashMap<Activity, String>();
	/** The services running, by class name. */
	private final Map<String, android.app.Service> services = new HashMap<String, android.app.Service>();
	private int startId;
	/** Activities in the background (paused and stopped). */
	private final java.util.Set<Activity> stopped = new java.util.HashSet<Activity>();
	/** The activity of another app on top of the app (dialer, messages, browser, ...), and the one that asked for its result. */
	private Intent outside;
	private Activity outsideCaller;
	/** The phone time that waitMs let pass: the wall clock the alarms go by runs that much ahead of the real one. */
	private long waited;
	/** The finger on the screen, between fingerDown and fingerUp. */
	private Finger finger;

	/** A phone with the app freshly installed, and the stand-in's store back at its seed data. */
	public Phone() {
		try {
			server().reset();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		// a phone's storage is there (Robolectric's starts as removed)
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		PhoneProviders.pictures.clear();
		PhoneProviders.contacts.clear();
		Robolectric.setupContentProvider(PhoneProviders.Album.class, android.provider.MediaStore.AUTHORITY);
		handOffPicks();
	}

	/**
	 * The album grid hands back NewBimp.drr itself and empties it right after finish(); on a phone
	 * the result has crossed to the activity manager as a parcelled copy by then, but Robolectric
	 * keeps the very list. This gives the finishing screen's result that copy when the list is emptied.
	 */
	private void handOffPicks() {
		com.bribetia.guanlibao.manage.pickimgs.NewBimp.drr = new ArrayList<String>() {
			@Override
			public void clear() {
				for (ActivityController<? extends Activity> c : stack) {
					Intent result = shadowOf(c.get()).getResultIntent();
					if (c.get().isFinishing() && result != null && result.getStringArrayListExtra("imagelists") == this) {
						result.putStringArrayListExtra("imagelists", new ArrayList<String>(this));
					}
				}
				super.clear();
			}
		};
	}

	/** Starts the manifest's launcher activity, as a tap on the app's icon does. */
	public Activity launch() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * Opens the app as a returning user (the guide already seen) and logs in on the login screen
	 * with this phone and password; the screen the app then shows is returned.
	 */
	public Activity login(String phone, String password) {
		com.common.util.SharedDataUtil.setIsFirstIn(false);
		launch();
		waitMs(4000);
		type("edt_phone", phone);
		type("edt_pass", password);
		tap("btn_login");
		return current();
	}

	public Activity start(Intent intent) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
		if (!stack.isEmpty()) {
			pauseTop();
		}
		stack.add(c);
		c.setup();
		settle();
		return c.get();
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	/** The activity the user sees: the top one, or the tab it shows. */
	public Activity current() {
		if (stack.isEmpty()) {
			return null;
		}
		Activity a = top().get();
		String tag = shownTab.get(a);
		return tag == null ? a : tabs.get(a).get(tag).get();
	}

	/** Starts or resumes the activity of the current tab of each TabActivity, as its LocalActivityManager would. */
	private boolean hostTabs() {
		boolean changed = false;
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(stack)) {
			if (!(c.get() instanceof android.app.TabActivity) || c.get().isFinishing()) {
				continue;
			}
			Activity host = c.get();
			android.widget.TabHost.TabSpec spec = shadowOf(((android.app.TabActivity) host).getTabHost()).getCurrentTabSpec();
			if (spec == null || spec.getTag().equals(shownTab.get(host))) {
				continue;
			}
			Map<String, ActivityController<? extends Activity>> children = tabs.get(host);
			if (children == null) {
				children = new HashMap<String, ActivityController<? extends Activity>>();
				tabs.put(host, children);
			}
			String old = shownTab.get(host);
			if (old != null) {
				children.get(old).pause();
				children.get(old).get().getWindow().getDecorView().setVisibility(View.GONE);
			}
			ActivityController<? extends Activity> child = children.get(spec.getTag());
			if (child == null) {
				Intent intent = shadowOf(spec).getContentAsIntent();
				child = Robolectric.buildActivity(activityClass(intent), intent);
				shadowOf(child.get()).setParent(host);
				children.put(spec.getTag(), child);
				child.setup();
			} else {
				child.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
				child.resume();
			}
			shownTab.put(host, spec.getTag());
			changed = true;
		}
		return changed;
	}

	/**
	 * Runs the main looper and waits for the network until nothing is left to do, then opens the
	 * activities that were started and closes the finished ones.
	 */
	public void settle() {
		for (int round = 0; round < 200; round++) {
			idle();
			boolean changed = hostTabs() | startServices();
			Intent next = null;
			for (int i = stack.size() - 1; i >= 0 && next == null; i--) {
				next = shadowOf(stack.get(i).get()).getNextStartedActivity();
			}
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null && !inApp(next)) {
				leave(next);
				changed = true;
			} else if (next != null) {
				if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
					while (!stack.isEmpty()) {
						ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
						finish(gone);
						closeTabs(gone.get());
					}
				}
				ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(next), next);
				if (!stack.isEmpty() && !top().get().isFinishing()) {
					pauseTop();
				}
				stack.add(c);
				c.setup();
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing() && !c.get().isDestroyed()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i);
					deliverResult(c, i);
					finish(c);
					closeTabs(c.get());
					if (wasTop && !stack.isEmpty() && stack.size() == i && outside == null) {
						resumeTop();
					}
					changed = true;
				}
			}
			if (!changed) {
				return;
			}
		}
	}

	/** Runs the services the app started, as Android would: created once, then each start command. */
	private boolean startServices() {
		boolean started = false;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent() == null) {
				continue;
			}
			try {
				String name = intent.getComponent().getClassName();
				android.app.Service service = services.get(name);
				if (service == null) {
					@SuppressWarnings("unchecked")
					Class<? extends android.app.Service> c = (Class<? extends android.app.Service>) Class.forName(name);
					service = Robolectric.buildService(c, intent).create().get();
					services.put(name, service);
				}
				service.onStartCommand(intent, 0, ++startId);
				started = true;
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return started;
	}

	/** The tab activity a TabActivity shows, or null. */
	private ActivityController<? extends Activity> shownChild(Activity host) {
		String tag = shownTab.get(host);
		return tag == null ? null : tabs.get(host).get(tag);
	}

	/** The top activity (and the tab it shows) comes back from the background. */
	private void resumeTop() {
		top().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
		top().restart().resume();
		stopped.remove(top().get());
		ActivityController<? extends Activity> child = shownChild(top().get());
		if (child != null) {
			child.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
			child.restart().resume();
			stopped.remove(child.get());
		}
	}

	private static boolean inApp(Intent intent) {
		return intent.getComponent() != null
				&& intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
	}

	/**
	 * The app starts an activity of another app: the app goes to the background under it. The
	 * album's picker answers a pick with the album's newest picture and the camera writes its
	 * picture where the app asks, then they close, as those apps do; any other (or a pick from an
	 * empty album) stays on top until back.
	 */
	private void leave(Intent intent) {
		Activity caller = current();
		org.robolectric.shadows.ShadowActivity.IntentForResult wanted = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
		if (wanted != null && wanted.intent == intent) {
			shadowOf(caller).getNextStartedActivityForResult();
		}
		if (outside == null && !stack.isEmpty()) {
			pauseTop();
		}
		outside = intent;
		outsideCaller = wanted != null && wanted.intent == intent && wanted.requestCode >= 0 ? caller : null;
		String action = String.valueOf(intent.getAction());
		if ((Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) && !PhoneProviders.pictures.isEmpty()) {
			comeBack(Activity.RESULT_OK, new Intent().setData(PhoneProviders.uri(PhoneProviders.pictures.size())));
		} else if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			comeBack(Activity.RESULT_OK, takePicture(intent));
		}
	}

	/** What the screen of another app on top of the app was opened with (dialer, messages, a share chooser, ...), or null. */
	public Intent otherApp() {
		return outside;
	}

	/** The other app closes with this result: the app comes back to the front. */
	private void comeBack(int resultCode, Intent data) {
		Intent gone = outside;
		outside = null;
		if (outsideCaller != null) {
			shadowOf(outsideCaller).receiveResult(gone, resultCode, data);
			outsideCaller = null;
		}
		if (!stack.isEmpty()) {
			resumeTop();
		}
	}

	/** The camera takes a picture: into the address the app gave, or handed back small as "data". */
	private static Intent takePicture(Intent intent) {
		Uri out = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		if (out == null) {
			return new Intent().putExtra("data", picture(160, 120, 0xff3366cc));
		}
		try {
			java.io.OutputStream os = "file".equals(out.getScheme()) ? new FileOutputStream(out.getPath())
					: RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out);
			picture(640, 480, 0xff3366cc).compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	/** A plain picture of one colour, as a camera pointed at a wall takes. */
	private static Bitmap picture(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** The top activity (and the tab it shows) goes to the background, under a new one. */
	private void pauseTop() {
		ActivityController<? extends Activity> child = shownChild(top().get());
		if (child != null) {
			child.pause().stop();
			child.get().getWindow().getDecorView().setVisibility(View.GONE);
			stopped.add(child.get());
		}
		top().pause().stop();
		top().get().getWindow().getDecorView().setVisibility(View.GONE);
		stopped.add(top().get());
	}

	/** Destroys an activity, pausing and stopping it first unless it is in the background already. */
	private void finish(ActivityController<? extends Activity> c) {
		if (!stopped.remove(c.get())) {
			c.pause().stop();
		}
		c.destroy();
	}

	private void closeTabs(Activity host) {
		Map<String, ActivityController<? extends Activity>> children = tabs.remove(host);
		if (children != null) {
			for (ActivityController<? extends Activity> child : children.values()) {
				finish(child);
			}
		}
		shownTab.remove(host);
	}

	private void deliverResult(ActivityController<? extends Activity> finished, int index) {
		if (index == 0 || stack.size() < index) {
			return;
		}
		Activity caller = stack.get(index - 1).get();
		if (shownChild(caller) != null) {
			caller = shownChild(caller).get();
		}
		org.robolectric.shadows.ShadowActivity.IntentForResult wanted = shadowOf(caller).getNextStartedActivityForResult();
		org.robolectric.shadows.ShadowActivity sf = shadowOf(finished.get());
		if (wanted != null && wanted.requestCode >= 0) {
			shadowOf(caller).receiveResult(wanted.intent, sf.getResultCode(), sf.getResultIntent());
		}
	}

	/** Runs the main looper until it is idle and no reply from the network is awaited (15 s at most). */
	public void idle() {
		long end = System.currentTimeMillis() + 15000;
		do {
			ShadowLooper.idleMainLooper();
			if (busyCalls() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				ShadowLooper.idleMainLooper();
				if (busyCalls() == 0) {
					break;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Requests the app's OkHttp client is still waiting for. */
	private int busyCalls() {
		try {
			Class<?> m = Class.forName("com.common.http.OkHttpClientManager");
			Field f = m.getDeclaredField("mInstance");
			f.setAccessible(true);
			Object inst = f.get(null);
			if (inst == null) {
				return 0;
			}
			Field c = m.getDeclaredField("mOkHttpClient");
			c.setAccessible(true);
			okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) c.get(inst);
			return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Lets time pass on the main looper (delayed messages run) and fires the alarms that fall due,
	 * as AlarmManager does, then settles. After its first 10 s a long wait goes a minute at a time.
	 */
	public void waitMs(long ms) {
		long t = 0;
		while (t < ms) {
			long step = Math.min(t < 10000 ? 100 : Math.min(60000, Math.max(100, untilNextAlarm())), ms - t);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step));
			t += step;
			waited += step;
			fireAlarms();
			settle();
			try {
				// the app's own background threads get real time too
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Lets up to ms pass, 100 ms at a time, on the phone and as much in real time for the app's own
	 * threads (AsyncTask, plain threads, the upload SDK), until done holds (with no condition, all
	 * of it); whether done holds at the end.
	 */
	public boolean await(long ms, java.util.function.BooleanSupplier done) {
		for (long t = 0; t < ms && (done == null || !done.getAsBoolean()); t += 100) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
			waitMs(100);
		}
		return done != null && done.getAsBoolean();
	}

	private static org.robolectric.shadows.ShadowAlarmManager alarms() {
		return shadowOf((android.app.AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
	}

	/** How long until this alarm falls due: wall-clock alarms by the phone's clock, the others by the time since boot. */
	private long until(org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a) {
		boolean wall = a.type == android.app.AlarmManager.RTC || a.type == android.app.AlarmManager.RTC_WAKEUP;
		return a.triggerAtTime - (wall ? System.currentTimeMillis() + waited : SystemClock.elapsedRealtime());
	}

	private long untilNextAlarm() {
		long next = Long.MAX_VALUE;
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			next = Math.min(next, until(a));
		}
		return next;
	}

	/** Sends the pending intent of each alarm that is due (a repeating one is set again for its next time). */
	private void fireAlarms() {
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			if (until(a) <= 0) {
				alarms().fireAlarm(a);
			}
		}
	}

	/**
	 * The back key, delivered to the dialog or popup on top (which closes it, as its cancel) or else
	 * to the activity the user sees; on another app's screen, it closes that one.
	 */
	public void back() {
		if (outside != null) {
			comeBack(Activity.RESULT_CANCELED, null);
			settle();
			return;
		}
		View top = topWindow();
		for (int action : new int[] { android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP }) {
			android.view.KeyEvent key = new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK);
			if (top != null) {
				top.dispatchKeyEvent(key);
			} else {
				current().dispatchKeyEvent(key);
			}
		}
		settle();
	}

	/** The dialog or popup on top that takes keys, or null where the top such window is an activity's. */
	private static View topWindow() {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams();
			if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				return lp.type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? null : roots.get(i);
			}
		}
		return null;
	}

	// ---- finding views --------------------------------------------------------------------

	/**
	 * The window roots, bottom first: the activities' decor views, then dialogs and popups, each
	 * above its activity's (one shown while the activity was created too); none of a destroyed activity.
	 */
	@SuppressWarnings("unchecked")
	public static List<View> roots() {
		try {
			Class<?> g = Class.forName("android.view.WindowManagerGlobal");
			Object inst = g.getMethod("getInstance").invoke(null);
			Field f = g.getDeclaredField("mViews");
			f.setAccessible(true);
			final List<View> views = new ArrayList<View>((List<View>) f.get(inst));
			List<View> shown = new ArrayList<View>();
			for (View v : views) {
				Activity owner = activity(v.getContext());
				if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow() && (owner == null || !owner.isDestroyed())) {
					shown.add(v);
				}
			}
			shown.sort(java.util.Comparator.comparingInt(v -> {
				Activity owner = activity(v.getContext());
				int own = 2 * views.indexOf(v);
				return owner == null ? own : Math.max(own, 2 * views.indexOf(owner.getWindow().peekDecorView()) + 1);
			}));
			return shown;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity a window's context belongs to, or null (an activity's own window has the application's). */
	private static Activity activity(android.content.Context c) {
		while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	/** The view to act on: the topmost window first; an id of the app's own wins over the framework's (android:id/...). */
	public View find(String key) {
		return find(key, 1);
	}

	/** The n-th view (from 1) with this id or text, counted in the order find looks (each window as show lists it). */
	public View find(String key, int n) {
		int[] left = { n };
		List<View> roots = roots();
		for (boolean framework : new boolean[] { false, true }) {
			for (int i = roots.size() - 1; i >= 0; i--) {
				View v = find(roots.get(i), key, framework, left);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static View find(View v, String key, boolean framework, int[] left) {
		if (!v.isShown()) {
			return null;
		}
		boolean frameworkId = v.getId() >>> 24 == 0x01;
		if ((key.equals(idName(v)) && frameworkId == framework) || (!framework && v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())))
				|| (!framework && key.equals(String.valueOf(v.getContentDescription())))) {
			return --left[0] == 0 ? v : null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View r = find(g.getChildAt(i), key, framework, left);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	public static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() == 0) {
			return "";
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "";
		}
	}

	/** Taps a view by its id name or text: it, or the first clickable parent, gets the click. */
	public void tap(String key) {
		tap(key, 1);
	}

	/** Taps the n-th view (from 1) with this id or text. */
	public void tap(String key, int n) {
		View v = find(key, n);
		if (v == null) {
			throw new IllegalArgumentException("no view " + key);
		}
		View c = v;
		while (c != null && !c.isClickable() && !c.hasOnClickListeners() && c.getParent() instanceof View) {
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				settle();
				return;
			}
			c = (View) c.getParent();
		}
		(c == null ? v : c).performClick();
		settle();
	}

	/** Taps a list row by its text, scrolling the list to it as a finger would. */
	public void tapRow(String text) {
		show();
		if (find(text) == null) {
			scrollTo(text);
		}
		tap(text);
	}

	/** Taps a view (by id or text) in the list row that shows this text, scrolling the list to that row. */
	public void tapInRow(String rowText, String key) {
		show();
		if (find(rowText) == null) {
			scrollTo(rowText);
		}
		View row = find(rowText);
		while (row != null && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		View v = row == null || !(row.getParent() instanceof AdapterView) ? null : find(row, key, false, new int[] { 1 });
		if (v == null) {
			throw new IllegalArgumentException("no view " + key + " in a row showing " + rowText);
		}
		v.performClick();
		settle();
	}

	/** Whether a list on screen has a row showing this text (scrolled to it). */
	public boolean listed(String text) {
		scrollTo(text);
		return find(text) != null;
	}

	/** The text of the view with this id in each row of a list, the rows as its adapter makes them (none where the list is not shown). */
	public List<String> column(String listId, String id) {
		List<String> out = new ArrayList<String>();
		AdapterView<?> list = (AdapterView<?>) find(listId);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			out.add(String.valueOf(((TextView) row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()))).getText()));
		}
		return out;
	}

	/** Scrolls the list on screen that has a row showing this text to that row. */
	public void scrollTo(String text) {
		List<View> lists = new ArrayList<View>();
		collectLists(current().getWindow().getDecorView(), lists);
		for (View v : lists) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (shows(list.getAdapter().getView(i, null, (ViewGroup) list), text)) {
					list.setSelection(i);
					show();
					return;
				}
			}
		}
	}

	private static void collectLists(View v, List<View> out) {
		if (v instanceof AdapterView) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectLists(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The text a view shows, by its id or text. */
	public String text(String key) {
		TextView v = (TextView) find(key);
		if (v == null) {
			throw new IllegalArgumentException("no view " + key);
		}
		return String.valueOf(v.getText());
	}

	public void type(String key, String text) {
		EditText e = (EditText) find(key);
		if (e == null) {
			throw new IllegalArgumentException("no field " + key);
		}
		e.setText(text);
		settle();
	}

	/** Clicks row n of a list, as a finger on it would. */
	public void item(String key, int n) {
		AdapterView<?> list = (AdapterView<?>) find(key);
		if (list == null) {
			throw new IllegalArgumentException("no list " + key);
		}
		shadowOf(list).populateItems();
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		if (row == null) {
			row = list.getAdapter().getView(n, null, list);
		}
		list.performItemClick(row, n, list.getItemIdAtPosition(n));
		settle();
	}

	/** Delivers a text message to the phone, as the radio does: a GSM SMS-DELIVER PDU in SMS_RECEIVED. */
	public void sms(String text) {
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		pdu.write(new byte[] { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, 0x69, 0x00, 0x00, 0x00, 0x08 }, 0, 10);
		pdu.write(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		sms.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		settle();
	}

	/**
	 * Puts pictures in the phone's album, the last the newest: a copy of each file, or a plain
	 * picture of that name, in a colour of its own, where no file has it. The media store lists them to the app.
	 */
	public void photos(String... files) throws java.io.IOException {
		File dir = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		for (String name : files) {
			File from = new File(name);
			File to = new File(dir, from.getName());
			if (from.isFile()) {
				java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} else {
				FileOutputStream out = new FileOutputStream(to);
				picture(640, 480, 0xff000000 | from.getName().hashCode()).compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			}
			to.setLastModified(System.currentTimeMillis() + waited + 1000L * PhoneProviders.pictures.size());
			PhoneProviders.pictures.add(to);
		}
	}

	/** Adds a contact with this number to the phone's address book, which the app reads through ContactsContract. */
	public void contact(String name, String number) {
		PhoneProviders.contacts.add(new String[] { name, number });
		Robolectric.setupContentProvider(PhoneProviders.Contacts.class, android.provider.ContactsContract.AUTHORITY);
	}

	/** A finger on the middle of the view for ms of phone time, then lifted (a long press when long enough). */
	public void hold(String key, long ms) {
		hold(key, 1, ms);
	}

	/** hold on the n-th view (from 1) with this id or text. */
	public void hold(String key, int n, long ms) {
		// the punch screen's rings repeat: Robolectric's own animation runner would run them forever
		org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
		View v = onScreen(key, n);
		long start = System.currentTimeMillis();
		fingerDown(v, v.getWidth() / 2f, v.getHeight() / 2f);
		waitMs(ms);
		try {
			// the app times the press by the wall clock too
			Thread.sleep(Math.max(0, start + ms - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			return;
		}
		fingerUp();
	}

	/** A finger put down on the view at the first point (the view's own coordinates), moved through the others and lifted. */
	public void drag(String key, float[]... points) {
		drag(key, 1, points);
	}

	/** A finger pulling the pull-to-refresh view up 200 pixels from its bottom edge, then the second its next-page load waits. */
	/**
	 * Eleven copies of a seeded row in the stand-in's table, with ids 2 to 12 and one creation
	 * day each (2016-05-02 to 2016-05-12), so that a list of ten rows a page has a second page.
	 * Returns the copies as stored.
	 */
	public static List<Map<String, Object>> seedSecondPage(String table, String idField, Map<String, Object> row) {
		List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
		for (int i = 2; i <= 12; i++) {
			Map<String, Object> more = new HashMap<String, Object>(row);
			more.put(idField, String.valueOf(i));
			more.put("createtime", String.format("2016-05-%02d 10:00:00", i));
			copies.add(server().store().insert(table, idField, more));
		}
		return copies;
	}

	public void pullUp(String key) {
		int h = find(key).getHeight();
		drag(key, new float[] { 160, h - 5 }, new float[] { 160, h - 205 });
		waitMs(1100);
	}

	/** Scrolls a paged list to its tenth row, pulls up for the next page and returns the list's column of rowId. */
	public List<String> nextPage(String listId, String rowId) {
		scrollTo(column(listId, rowId).get(9));
		pullUp("main_pull_refresh_view");
		return column(listId, rowId);
	}

	/** drag on the n-th view (from 1) with this id or text. */
	public void drag(String key, int n, float[]... points) {
		fingerDown(onScreen(key, n), points[0][0], points[0][1]);
		for (int i = 1; i < points.length; i++) {
			float[] a = points[i - 1], b = points[i];
			// the finger passes every few pixels, 10 ms apart
			int steps = (int) Math.max(1, Math.ceil(Math.hypot(b[0] - a[0], b[1] - a[1]) / 8));
			for (int k = 1; k <= steps; k++) {
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
				finger.touch(MotionEvent.ACTION_MOVE, a[0] + (b[0] - a[0]) * k / steps, a[1] + (b[1] - a[1]) * k / steps);
			}
		}
		fingerUp();
	}

	/** A finger put down on the view at this point (the view's own coordinates), left there until fingerUp. */
	public void fingerDown(String key, float x, float y) {
		fingerDown(onScreen(key, 1), x, y);
	}

	private void fingerDown(View v, float x, float y) {
		finger = new Finger(v);
		finger.touch(MotionEvent.ACTION_DOWN, x, y);
	}

	/** The finger lifted where it is. */
	public void fingerUp() {
		finger.touch(MotionEvent.ACTION_UP, finger.x, finger.y);
		finger = null;
		settle();
	}

	/** The view by id or text, scrolled into its window's sight and laid out, as a finger needs it. */
	private View onScreen(String key, int n) {
		View v = find(key, n);
		if (v == null) {
			throw new IllegalArgumentException("no view " + key);
		}
		// laid out afresh up to its window (a list that item() filled was laid out on its own)
		v.requestLayout();
		layout();
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		layout();
		return v;
	}

	/**
	 * One finger's touches on a view, in the view's coordinates where it was put down: delivered to
	 * the view's window, as the screen delivers them, or, where the view has no size to touch
	 * (an empty stand-in picture), to the view itself, the rest of the gesture only if it took the press.
	 */
	private static class Finger {
		final View to;
		final float dx, dy;
		final long down = SystemClock.uptimeMillis();
		boolean taken;
		/** Where the finger is. */
		float x, y;

		Finger(View v) {
			int[] at = new int[2];
			int[] root = new int[2];
			v.getLocationInWindow(at);
			v.getRootView().getLocationInWindow(root);
			boolean sized = v.getWidth() > 0 && v.getHeight() > 0;
			to = sized ? v.getRootView() : v;
			dx = sized ? at[0] - root[0] : 0;
			dy = sized ? at[1] - root[1] : 0;
		}

		void touch(int action, float x, float y) {
			this.x = x;
			this.y = y;
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, dx + x, dy + y, 0);
			e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
			if (action == MotionEvent.ACTION_DOWN || taken || to == to.getRootView()) {
				taken |= to.dispatchTouchEvent(e);
			}
			e.recycle();
		}
	}

	/** The screen as text: each window, then each visible view with its id, class, text and check. */
	public String show() {
		layout();
		StringBuilder sb = new StringBuilder();
		sb.append("activity: ").append(current() == null ? "-" : current().getClass().getName()).append('\n');
		if (outside != null) {
			sb.append("outside the app: ").append(describe(outside)).append('\n');
		}
		for (View root : roots()) {
			sb.append("window: ").append(root.getClass().getSimpleName()).append('\n');
			dump(root, sb, "  ");
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			sb.append("toast: ").append(toast).append('\n');
		}
		android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
			sb.append("notification: ").append(n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
					.append(" | ").append(n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
		}
		return sb.toString();
	}

	/** An activity of another app: its action, data and text (a chooser: its title and what it offers). */
	private static String describe(Intent i) {
		StringBuilder sb = new StringBuilder(String.valueOf(i.getAction()));
		if (i.getDataString() != null) {
			sb.append(' ').append(i.getDataString());
		}
		CharSequence text = i.getCharSequenceExtra(Intent.EXTRA_TEXT);
		if (text == null) {
			text = i.getStringExtra("sms_body");
		}
		if (text != null) {
			sb.append(" text: ").append(String.valueOf(text).replace('\n', ' '));
		}
		Intent offered = i.getParcelableExtra(Intent.EXTRA_INTENT);
		if (offered != null) {
			sb.append(" \"").append(i.getCharSequenceExtra(Intent.EXTRA_TITLE)).append("\": ").append(describe(offered));
		}
		return sb.toString();
	}

	/** Lays out every window as the framework does before drawing: full-screen ones at the screen's size. */
	private static void layout() {
		android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		for (View root : roots()) {
			android.view.ViewGroup.LayoutParams lp = root.getLayoutParams();
			boolean fullW = lp == null || lp.width == android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			boolean fullH = lp == null || lp.height == android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, fullW ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, fullH ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
	}

	private static void dump(View v, StringBuilder sb, String ind) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
		if (v instanceof com.bribetia.guanlibao.view.WordImageView && v.getContentDescription() != null) {
			text = String.valueOf(v.getContentDescription()); // the word it draws on its icon
		}
		if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
			text = "hint:" + ((EditText) v).getHint();
		}
		boolean useful = !id.isEmpty() || !text.isEmpty();
		if (useful) {
			sb.append(ind).append(id.isEmpty() ? "-" : id).append(' ').append(v.getClass().getSimpleName());
			if (!text.isEmpty()) {
				sb.append(" \"").append(text.replace('\n', ' ')).append('"');
			}
			if (v instanceof Checkable) {
				sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
			}
			sb.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), sb, useful ? ind + "  " : ind);
			}
		}
	}

	/** The showing dialog or popup: its title, message, items and buttons. */
	public String dialog() {
		layout();
		List<View> roots = roots();
		View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
		if (top == null || ((android.view.WindowManager.LayoutParams) top.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
			return "no dialog\n";
		}
		StringBuilder sb = new StringBuilder();
		dump(top, sb, "  ");
		return sb.toString();
	}

	/** Presses a dialog button or item by its text. */
	public void press(String text) {
		tap(text);
	}

	/**
	 * Taps the view, then answers the date and time dialogs it opens, one value each in turn: a
	 * date dialog set to yyyy-MM-dd, a time dialog to HH:mm ("" leaves the one shown as it opened),
	 * and its OK pressed.
	 */
	public void pick(String key, String... values) {
		tap(key);
		for (String value : values) {
			android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (d == null || !d.isShowing()) {
				throw new IllegalStateException("no date or time dialog on screen for " + value);
			}
			String[] n = value.split("[-:]");
			if (value.contains("-")) {
				((android.app.DatePickerDialog) d).updateDate(Integer.parseInt(n[0]), Integer.parseInt(n[1]) - 1, Integer.parseInt(n[2]));
			} else if (value.contains(":")) {
				((android.app.TimePickerDialog) d).updateTime(Integer.parseInt(n[0]), Integer.parseInt(n[1]));
			}
			d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
		}
	}

	public void shot(String file) throws Exception {
		View root = current().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(b));
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
