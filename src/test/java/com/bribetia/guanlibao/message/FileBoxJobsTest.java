/*
 * Drives the file box screens through a logged-in test phone against the fake server's store,
 * checking both what the lists show and what lands in the cmpfile table. Most tests seed one sales
 * row for employee 1003 through mySalesEntry and then act on it: open it, edit it, delete it or
 * move it, reading the row back through entry(). The gesture tests cover the private tab's lock: a
 * pattern is set, confirmed, checked and replaced, with draw() from MessageSteps turning point
 * numbers into a finger stroke on the pad.
 */
package com.bribetia.guanlibao.message;

import static com.bribetia.guanlibao.message.MessageSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Json;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.message.filebox.FileBoxDetail;
import com.bribetia.guanlibao.message.filebox.FileBoxFragment;
import com.bribetia.guanlibao.message.filebox.GesturePassWordActivity;

/** The file box: its four categories, entries added, viewed, edited, deleted and moved, and the gesture lock. */
@RunWith(RobolectricTestRunner.class)
public class FileBoxJobsTest {

	/** Logs in as 王芳, puts her sales entry in the store and opens the sales tab. */
	private static Phone mySalesEntry() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// The row goes in after login but before the tile tap, so the file box's first load
		// already sees it; filetype "2" is the code the sales tab lists, the same code the add
		// test stores when the sales type is picked.
		store().insert("cmpfile", "fileid", Json.obj("companycode", "880001", "employeeid", "1003", "filename", "产品报价单",
				"memo", "六月报价", "isall", "1", "readarr", "", "fileurl", "", "filetype", "2", "createtime", "2016-06-02 09:00:00"));
		p.tap("文件柜");
		p.tap("tv_tab_xiaoshou");
		return p;
	}

	/**
	 * Looks the row up by its original title, so it returns null once the entry is deleted and
	 * also after an edit renames it.
	 */
	private static Map<String, Object> entry() {
		return store().find("cmpfile", "filename", "产品报价单");
	}

	// ---- browse the four categories and search

	@Test
	public void browsesTheCategoriesAndSearchesThem() {
		Phone p = mySalesEntry();
		assertEquals(Arrays.asList("产品报价单"), p.column("xiaoshou_listview", "file_title"));
		// No title contains this word, so the sales list comes back empty rather than unfiltered.
		p.type("search", "合同");
		assertEquals(Collections.emptyList(), p.column("xiaoshou_listview", "file_title"));
		p.tap("tv_tab_guizhang");
		// The rules tab fills the list with id qiye_listview, so the column is read under that id.
		assertEquals(Arrays.asList("员工考勤制度"), p.column("qiye_listview", "file_title"));
		p.type("search", "考勤");
		assertEquals(Arrays.asList("员工考勤制度"), p.column("qiye_listview", "file_title"));
		p.tap("tv_tab_qiye");
		// With no company-introduction rows the tab shows no list view at all, not an empty one.
		assertNull("no company introduction yet", p.find("qiye_listview"));
	}

	// ---- add an entry with photos and readers

	@Test
	public void addsAnEntryWithPhotosAndReaders() throws Exception {
		Phone p = tile("13800000003", "文件柜");
		p.tap("add_filebox");
		// The form checks the title before the type: an empty form gets the title toast, and only
		// a titled form without a type gets the type toast.
		p.tap("new_button");
		assertEquals("请输入文件标题", toast());
		p.type("tv_name", "产品报价单");
		p.tap("new_button");
		assertEquals("请选择文件类型", toast());
		p.type("tv_context", "六月报价");
		p.tap("lin_filetype");
		p.tap("btn_xiaoshou");
		p.tap("lin_person");
		p.item("listview", 0); // 李娜
		p.tap("btn_ok");
		pickPhoto(p);
		p.tap("new_button");
		assertEquals("成功！", toast());

		Map<String, Object> f = entry();
		assertEquals("2", f.get("filetype"));
		// Only the chosen reader's id is stored; the author is not added to readarr.
		assertEquals("1002", f.get("readarr"));
		// A non-empty fileurl shows the picked photo was uploaded and its key saved with the
		// entry.
		assertTrue(String.valueOf(f.get("fileurl")).length() > 0);
		p.tap("tv_tab_xiaoshou");
		assertEquals(Arrays.asList("产品报价单"), p.column("xiaoshou_listview", "file_title"));
	}

	// ---- view an entry

	@Test
	public void viewsAnEntry() {
		Phone p = tile("13800000003", "文件柜");
		p.item("qiye_listview", 0);
		assertEquals(FileBoxDetail.class, p.current().getClass());
		assertEquals("员工考勤制度", p.text("title"));
		assertEquals("张伟   2016-06-01 12:00:00", p.text("tv_subtitle"));
		assertEquals("@全体", p.text("tv_at_persons"));
		assertEquals("请全体员工遵照执行", p.text("content"));
	}

	// ---- edit it

	@Test
	public void editsAnEntry() {
		Phone p = mySalesEntry();
		p.item("xiaoshou_listview", 0);
		p.tap("tv_edit");
		// The edit form opens on the entry's current type, here the sales label for filetype "2".
		assertEquals("销售资料", p.text("tv_type"));
		p.type("tv_file_name", "七月报价单");
		p.type("tv_context", "七月起执行");
		p.tap("new_button");
		assertEquals("修改成功", toast());
		Map<String, Object> f = store().find("cmpfile", "filename", "七月报价单");
		assertEquals("七月起执行", f.get("memo"));
		// A successful save leaves the detail and goes back to the file box, which reloads and
		// shows the new title.
		assertEquals(FileBoxFragment.class, p.current().getClass());
		assertEquals(Arrays.asList("七月报价单"), p.column("xiaoshou_listview", "file_title"));
	}

	// ---- delete it

	@Test
	public void deletesAnEntry() {
		Phone p = mySalesEntry();
		p.item("xiaoshou_listview", 0);
		p.tap("tv_del");
		p.tap("tv_yes");
		assertEquals("删除成功", toast());
		assertNull(entry());
	}

	// ---- move it to another category

	@Test
	public void movesAnEntryToAnotherCategory() {
		Phone p = mySalesEntry();
		p.item("xiaoshou_listview", 0);
		// Picking the company button in the move dialog rewrites filetype to "1", and the company
		// tab then lists the entry.
		p.tap("tv_transfer");
		p.tap("btn_qiye");
		assertEquals("转移成功", toast());
		assertEquals("1", entry().get("filetype"));
		p.tap("tv_tab_qiye");
		assertEquals(Arrays.asList("产品报价单"), p.column("qiye_listview", "file_title"));
	}

	// ---- set and check the gesture lock

	@Test
	public void theGestureLockGuardsThePrivateCabinet() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		// Filetype "3" puts the row in the private cabinet, which the lock guards.
		store().insert("cmpfile", "fileid", Json.obj("companycode", "880001", "employeeid", "1003", "filename", "我的合同",
				"memo", "", "isall", "0", "readarr", "", "fileurl", "", "filetype", "3", "createtime", "2016-06-02 09:00:00"));
		p.tap("文件柜");
		p.tap("tv_tab_baomigui");
		// No pattern is set yet, so the first visit to the private tab opens the gesture screen to
		// set one.
		assertEquals(GesturePassWordActivity.class, p.current().getClass());
		draw(p, 1, 2, 3, 6);
		assertEquals("请再次输入手势密码", p.text("tv_gesture_title"));
		// A three-point stroke that differs from the first pattern is refused.
		draw(p, 1, 2, 3);
		assertEquals("两次输入不一致", toast());
		// After the mismatch the first pattern is still kept, so drawing it once more completes
		// the setup without starting over.
		draw(p, 1, 2, 3, 6);
		assertEquals("设置成功！", toast());

		// A wrong pattern gives an error toast and keeps the lock screen up.
		draw(p, 1, 5, 9);
		assertEquals("密码错误", toast());
		assertEquals(GesturePassWordActivity.class, p.current().getClass());
		draw(p, 1, 2, 3, 6);
		assertEquals(FileBoxFragment.class, p.current().getClass());
		assertEquals(Arrays.asList("我的合同"), p.column("baomi_listview", "file_title"));

		// Leaving the tab and coming back locks the cabinet again, and the pad now checks the
		// pattern instead of setting one.
		p.tap("tv_tab_guizhang");
		p.tap("tv_tab_baomigui");
		assertEquals("the lock asks again, now to check", "请输入手势密码", p.text("tv_gesture_title"));
		draw(p, 1, 2, 3, 6);
		assertEquals(FileBoxFragment.class, p.current().getClass());
	}

	@Test
	public void changesTheGesturePattern() {
		Phone p = new Phone();
		p.login("13800000003", "123456");
		p.tap("文件柜");
		p.tap("tv_tab_baomigui");
		draw(p, 1, 2, 3, 6);
		draw(p, 1, 2, 3, 6);
		assertEquals("设置成功！", toast());

		p.tap("tv_edit");
		p.show(); // lays the pad out
		// Cells are a third of body_layout's width, because draw() only strokes on fl_gestrue;
		// with cell 100 the four points below land at (50,50), (150,50), (250,50) and (250,150),
		// the centres of points 1, 2, 3 and 6.
		float cell = p.find("body_layout").getWidth() / 3f;
		p.drag("body_layout", new float[] { cell / 2, cell / 2 }, new float[] { cell * 3 / 2, cell / 2 },
				new float[] { cell * 5 / 2, cell / 2 }, new float[] { cell * 5 / 2, cell * 3 / 2 });
		// Drawing the old pattern on the edit pad keeps the gesture screen open, now asking for a
		// new pattern.
		assertEquals(GesturePassWordActivity.class, p.current().getClass());
		// The new pattern must be drawn twice, like the first setup, and is the one checked
		// afterwards.
		draw(p, 1, 5, 9);
		assertEquals("请再次输入手势密码", p.text("tv_gesture_title"));
		draw(p, 1, 5, 9);
		assertEquals("设置成功！", toast());
		draw(p, 1, 5, 9);
		assertEquals(FileBoxFragment.class, p.current().getClass());
	}
}
