package com.solravio.global;

import com.solravio.os.common.LogAction;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Static front end over one LogAction; it filters messages by tag, or for logClass by the calling
 * class, before passing them on.
 */
public class LogGlobal {

	/**
	 * 正常Log的Tag
	 */
	public static final String sNormal = "N";

	/**
	 * 異常Log的Tag
	 */
	public static final String sError = "E";

	/**
	 * Log功能的物件
	 */
	private static LogAction			obj			= new LogAction();

	/**
	 * 允許通過的Tags
	 */
	private static ArrayList<String>	lsTags		= new ArrayList<String>();

	/**
	 * 顯示所有的Log
	 */
	private static boolean				bShowAllTags	= true;
	
	/******************* For Class Name **************************/
	private static String sClassName = LogGlobal.class.getName();

	/**
	 * A stack frame is skipped when its method name matches any method declared here, in whatever
	 * class that frame belongs to.
	 */
	private static ArrayList<String> lsMethods = new ArrayList<String>();
	static {
		Method[] ms = LogGlobal.class.getDeclaredMethods();
		for (Method m : ms) {
			lsMethods.add(m.getName());
		}
	}
	
	private static ArrayList<String> lsShowClassNames = new ArrayList<String>();

	private static ArrayList<String> lsHideClassNames = new ArrayList<String>();

	private static boolean bShowAllClasses = true;

	/******************* End For Class Name **************************/

	/**
	 * 初始化Log功能設定
	 * 
	 * @param iMode
	 *            LogAction.NORMAL=直接Console<br>
	 *            LogAction.TIME=增加時間Stamp<br>
	 *            LogAction.TIME_TAG=增加Tag和時間Stamp
	 */
	public static void init(int iMode) {
		obj.init(iMode);
	}
	
	/**
	 * 設定Log輸出到檔案中
	 * 
	 * @param sFile
	 *            Log檔名
	 * @param sDir
	 *            Log檔所在資料夾的目錄
	 */
	public static void setLog(String sFile, String sDir) {
		obj.setLog(sFile, sDir);
	}

	/**
	 * 顯示或隱藏所有Tag的Log
	 * 
	 * @param bAll
	 *            顯示或隱藏
	 */
	public static void allowAllTags(boolean bAll) {
		bShowAllTags = bAll;
	}

	/**
	 * 顯示一般訊息，使用N為Tag
	 * 
	 * @param sText
	 *            訊息內容
	 */
	public static void log(String sText) {
		logTag(sNormal, sText);
	}

	/**
	 * 顯示一般訊息，使用E為Tag
	 * 
	 * @param sText
	 *            訊息內容
	 */
	public static void logErr(String sText) {
		logTag(sError, sText);
	}

	/**
	 * 顯示一般訊息
	 * 
	 * @param sTag
	 *            Tag
	 * @param sText
	 *            訊息內容
	 */
	public static void log(String sTag, String sText) {
		logTag(sTag, sText);
	}

	/**
	 * 額外允許出現的Tag(只有Tag相同的訊息才會出現)
	 * 
	 * @param sTag
	 *            Tag
	 */
	public static void addShowTag(String sTag) {
		lsTags.add(sTag);
	}

	/**
	 * 顯示一般訊息
	 * 
	 * @param sTag
	 *            Tag
	 * @param sText
	 *            訊息內容
	 */
	private static void logTag(String sTag, String sText) {
		// A tag passes when all tags are allowed or it was added with addShowTag; adding the same
		// tag twice changes nothing.
		if (bShowAllTags || lsTags.contains(sTag)) {
			obj.log(sTag, sText);
		}
	}

	/**
	 * 顯示或隱藏所有Class的Log
	 * 
	 * @param bAll
	 *            顯示或隱藏
	 */
	public static void allowAllClass(boolean bAll) {
		bShowAllClasses = bAll;
	}

	/**
	 * 額外允許出現的Class(只有Class相同的訊息才會出現)
	 * 
	 * @param c
	 *            要出現的Class
	 */
	public static void addShowClasss(Class<?> c) {
		lsShowClassNames.add(c.getName());
	}

	/**
	 * 額外不允許出現的Class(Class相同的訊息不會出現)
	 * 
	 * @param c
	 *            不要出現的Class
	 */
	public static void addHideClasss(Class<?> c) {
		lsHideClassNames.add(c.getName());
	}

	/**
	 * 取得全名的Simple Name
	 * 
	 * @param sClassName
	 *            要取得的全名
	 * @return 計算後的Simple Name
	 */
	public static String getSimpleClassName(String sClassName) {
		String sSimpleClassName = sClassName;
		if (sClassName != null) {
			int i = sClassName.lastIndexOf('.');
			// A name without a dot is returned unchanged, and null returns null; for example
			// "a.b.C" gives "C".
			if (i >= 0) {
				sSimpleClassName = sClassName.substring(i + 1, sClassName
						.length());
			}
		}
		return sSimpleClassName;
	}

	/**
	 * 顯示一般訊息，使用Method和Class為Tag
	 * 
	 * @param sText
	 *            訊息內容
	 */
	public static void logClass(String sText) {
		// The stack walk is skipped only when all classes are hidden and no class was added with
		// addShowClasss.
		if (bShowAllClasses || lsShowClassNames.size() > 0) {
			// The first frame outside this class is the caller; only that frame is checked and
			// logged, tagged "SimpleName:method".
			for (StackTraceElement st : (new Throwable()).getStackTrace()) {

				/** 檢查結果，只取沒在範圍的 */
				if (sClassName.equals(st.getClassName())
						|| lsMethods.contains(st.getMethodName())) {
					continue;
				}

				/** 取得Class Name做比對 */
				String sCN = st.getClassName();

				/** 如果沒在要印的範圍，或是在隱藏的範圍，就不印 */
				if ((bShowAllClasses == true || lsShowClassNames.contains(sCN)) != true
						|| lsHideClassNames.contains(sCN)) {
					break;
				}

				/** 取得Simple ClassName */
				String sTag = getSimpleClassName(sCN) + ":"
						+ st.getMethodName();

				/** 印出訊息 */
				obj.log(sTag, sText);

				/** 因為只需要取第一個，所以不再回圈了 */
				break;
			}
		}
	}
}
