/*
 * Holds string keys used as event codes for the event bus.
 */
package com.bribetia.guanlibao.events;

public class EventCode {

	/** 工作查看搜索 */
	public final static String WORK_SEARCH = "WORK_SEARCH";
	
	/** 从晨夕拜访管理界面进入详情界面 */
	public final static String GLB_VISIT_MANAGE_TO_DETAIL = "GLB_VISIT_MANAGE_TO_DETAIL";
	/** 考核日报明细 */
	public final static String EXAMINATION_DAILY_DETAIL = "EXAMINATION_DAILY_DETAIL";
	/** 考核日程明细 */
	public final static String EXAMINATION_TASK_DETAIL = "EXAMINATION_TASK_DETAIL";	
	/** 客户详情 */
	public final static String CLIENT_DETAIL = "CLIENT_DETAIL";
	/** 修改客户 */
	public final static String EDIT_CLIENT_DETAIL = "EDIT_CLIENT_DETAIL";

	/** 考核日程 */
	public final static String EVALUATE_SEARCH_DATE = "EVALUATE_SEARCH_DATE";
}
