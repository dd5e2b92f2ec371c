/*
 * Process-wide static list of selected image paths, shared by the picker screens.
 */
package com.bribetia.guanlibao.manage.pickimgs;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图过程中共用的已选图片路径（相册格子页确定时填入并随结果带回）。
 */
public class NewBimp {
	public static List<String> drr = new ArrayList<String>();
}
