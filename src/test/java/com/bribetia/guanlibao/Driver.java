package com.bribetia.guanlibao;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches the app under Robolectric against the stand-in server and takes commands on
 * standard input, one a line: show, tap ID|"TEXT", type ID TEXT, item ID N, back, dialog,
 * press "TEXT", wait [MS], shot FILE.png, sms PHONE (the verification code the stand-in sent to
 * that phone arrives as a text message), start CLASS [key=value ...], photos FILE.png ...,
 * contact NAME PHONE, hold ID [MS], drag ID X,Y X,Y ... (tap, hold and drag take #N after the id
 * or text for the N-th such view: tap iv_pic #2); each line runs as it is read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Driver.TimeSpinner.class)
public class Driver {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		org.junit.runner.Result r = JUnitCore.runClasses(Driver.class);
		for (org.junit.runner.notification.Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Phone phone = new Phone();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// each line runs as soon as it is read, its output printed at once, so what is typed can answer it
		String first = in.readLine();
		if (first == null || !first.trim().startsWith("start ")) {
			phone.launch();
		}
		for (String line = first; line != null; line = in.readLine()) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				command(phone, line);
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			System.out.flush();
		}
	}

	private static void command(Phone phone, String line) throws Exception {
		List<String> w = words(line);
		String c = w.get(0);
		// tap, hold and drag take "#N" after the id or text: the N-th such view (from 1)
		int n = 1;
		if (c.matches("tap|hold|drag") && w.size() > 2 && w.get(2).matches("#\\d+")) {
			n = Integer.parseInt(w.remove(2).substring(1));
		}
		if ("show".equals(c)) {
			System.out.print(phone.show());
		} else if ("tap".equals(c)) {
			phone.tap(w.get(1), n);
		} else if ("type".equals(c)) {
			phone.type(w.get(1), line.substring(line.indexOf(w.get(1)) + w.get(1).length()).trim());
		} else if ("item".equals(c)) {
			phone.item(w.get(1), Integer.parseInt(w.get(2)));
		} else if ("back".equals(c)) {
			phone.back();
		} else if ("dialog".equals(c)) {
			System.out.print(phone.dialog());
		} else if ("press".equals(c)) {
			phone.press(w.get(1));
		} else if ("wait".equals(c)) {
			phone.waitMs(w.size() > 1 ? Long.parseLong(w.get(1)) : 1000);
		} else if ("shot".equals(c)) {
			phone.shot(w.get(1));
		} else if ("sms".equals(c)) {
			// the stand-in keeps the verification code it "sent" to this phone; it arrives as a text message
			String code = Phone.sentCode(w.get(1));
			String text = "您的验证码是" + code + "，5分钟内有效。";
			System.out.println("sms: " + text);
			phone.sms(text);
		} else if ("photos".equals(c)) {
			phone.photos(w.subList(1, w.size()).toArray(new String[0]));
		} else if ("contact".equals(c)) {
			phone.contact(w.get(1), w.get(2));
		} else if ("hold".equals(c)) {
			phone.hold(w.get(1), n, w.size() > 2 ? Long.parseLong(w.get(2)) : 1000);
		} else if ("drag".equals(c)) {
			float[][] points = new float[w.size() - 2][];
			for (int i = 2; i < w.size(); i++) {
				String[] xy = w.get(i).split(",");
				points[i - 2] = new float[] { Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) };
			}
			phone.drag(w.get(1), n, points);
		} else if ("start".equals(c)) {
			Intent i = new Intent().setClassName(RuntimeEnvironment.getApplication(), w.get(1));
			for (String kv : w.subList(2, w.size())) {
				i.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
			}
			phone.start(i);
		} else {
			System.out.println("unknown command: " + c);
		}
	}

	private static List<String> words(String line) {
		List<String> out = new ArrayList<String>();
		Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
		while (m.find()) {
			out.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		return out;
	}

	/**
	 * The time dialog's hour and minute steppers: in the app's theme the platform's spinner picker
	 * has an AM/PM button and no AM/PM field, which its input-state check reads all the same (a
	 * NullPointerException after the step); here the check passes over the missing field.
	 */
	@Implements(className = "android.widget.TimePickerSpinnerDelegate", isInAndroidSdk = false)
	public static class TimeSpinner {
		@RealObject
		private Object real;

		@Implementation
		protected void updateInputState() {
			for (String name : new String[] { "mHourSpinnerInput", "mMinuteSpinnerInput", "mAmPmSpinnerInput" }) {
				android.widget.EditText input = ReflectionHelpers.getField(real, name);
				if (input != null && input.hasFocus()) {
					((android.view.inputmethod.InputMethodManager) input.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(input.getWindowToken(), 0);
					input.clearFocus();
					return;
				}
			}
		}
	}
}
