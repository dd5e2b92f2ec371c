package com.bribetia.guanlibao.message;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import com.bribetia.guanlibao.Phone;

/** Steps the message tests share. */
final class MessageSteps {

	private MessageSteps() {
	}

	static Store store() {
		return Phone.server().store();
	}

	/** Logs in and taps a tile of the function tab. */
	static Phone tile(String phone, String tile) {
		Phone p = new Phone();
		p.login(phone, "123456");
		p.tap(tile);
		return p;
	}

	static Intent open(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** Picks a picture of the phone's album in the app's picture picker. */
	static void pickPhoto(Phone p) throws Exception {
		p.photos("photo.png");
		p.tap("add");
		p.tap("从相册选择");
		p.item("gridview", 0);
		p.show();
		p.tap("iv_pic");
		p.tap("btn_more");
		p.await(2000, null);
	}

	/** Draws a pattern (points 1-9, row by row) on the gesture pad with one finger stroke. */
	static void draw(Phone p, int... points) {
		p.show(); // lays the pad out
		float cell = p.find("fl_gestrue").getWidth() / 3f;
		float[][] at = new float[points.length][];
		for (int k = 0; k < points.length; k++) {
			int i = points[k] - 1;
			at[k] = new float[] { cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2 };
		}
		p.drag("fl_gestrue", at);
	}

	static Map<String, Object> last(String table) {
		List<Map<String, Object>> all = store().table(table);
		return all.get(all.size() - 1);
	}
}
