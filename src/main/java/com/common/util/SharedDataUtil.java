/*
 * Gives the whole app static, typed access to one shared SaveData store, with each value kept
 * under a fixed string key declared as a constant here. Each getter passes its own fallback to the
 * store, so an unset value reads as "", "0", "-1", false, true or 0 depending on the key, and
 * callers must not assume one common default. open forwards a Context and file name to that store.
 * Several methods take a caller-supplied key that writes into the same store. Two reset methods
 * overwrite groups of related keys with empty strings rather than removing them.
 */
package com.common.util;

import android.content.Context;

import com.solravio.os.data.SaveData;

/**
 * 保存一些基本的全局数据
 *
 */
public class SharedDataUtil {
	/**
	 * Single store instance that every static method reads and writes; it is created when the
	 * class loads, and open later hands it a Context and file name.
	 */
	private static SaveData Obj = new SaveData();
	/**
	 * Only the string values of these constants reach the store, so renaming a constant is
	 * harmless, but changing its string means values saved under the old string are no longer
	 * read.
	 */
	private static final String IS_AUTO_PIUNCH = "auto";                        //是否自动打卡
	private static final String SINGLE_PROJECT_PAY_TYPE = "singleprojectpaytype";  //临工项目计价方式
	private static final String IS_EVER_CLICK_AUTO_START= "autostart";             //第一次进入后台要提示用户去开启自启动,以后就不需要提示了
	private static final String SINGLE_PROJECT_NAME = "singleprojectname";   //临工项目名称
	private static final String SINGLE_PROJECT_ID="singleprojectid";           //临工项目id
	private static final String USER_LOGIN_TIME="logintime";                   //用户登录时间
	private static final String CURRENT_SERVER_TIME="servertime";              //当前服务器时间
	private static final String WAIT_TASK="waittask";        			//待办任务个数
	private static final String WAIT_EXPENSE_PAY="waitexpensepay";      //待付款申请个数
	private static final String WAIT_CHECK_EXPENSE="waitcheckexpense";  //待审核借款个数
	private static final String NOTICE_COUNT="notice";                //公告数量
	private static final String WAIT_CHECK_TRAVEL="waitchecktravel";  //待审核出差个数
	private static final String WAIT_CHECK_LEAVE="waitcheckleave";    //待审核请假个数
	private static final String LAST_MONTH="lastmonth";               //外勤最近一次考勤年月
	private static final String APP_CATEGORY="appcategory";           //手机类型ICPHONE，小米，Android
	private static final String MANAGER_EVER_SET_ATTENDANCE_POINT="attendancepoint";                   //PRO用户端是否设置过考勤点
	private static final String CLIENT_LEVEL="clientlevel";                //用户数据级别 ,pro用户app用途（1,表示软件细分为两档 作为外勤软件使用、作为内勤软件使用）
	private static final String APP_EVER_EXCEPTION="appeverexception";      //app是存在异常
	private static final String APP_VERSION="appversion";                        //app版本    
	private static final String APP_SESSION_ID="sessionid";                      //app sessionid
	private static final String IS_WORK_NEW = "isworknew";			//是否为新任务，是为true
	private static final String IS_EDIT_TASK = "isedittask";		//是否为编辑状态，是true
	private static final String INVITED_USER_HX_IDS = "inviteduserhxid";	//被邀请人的环信id
	private static final String HAS_NEW_VERSION = "hasnewversion";	//是否有新版本
	/**
	 * The key here is the literal "0" rather than a descriptive word, so a caller-supplied key of
	 * "0" given to the key-taking methods further down would address this same entry.
	 */
	private static final String IS_FIRST_LOGIN = "0";	//是否为第一次登陆
	private static final String CALL_PHONE = "callphone";	//拨打客服电话
	private static final String HAS_EMPLOYEE = "hasEmployee";	//条形码是否添加员工
	private static final String HAS_SETCHECKPOINT = "hasSetCheckPoint";	//是否设置考勤点
	private static final String S_K = "sk";	//存储16位s3地址的key
	private static final String IS_FIRST_INmain = "isfirstinmain"; 	//是否为第一次进入主界面
	private static final String IS_EVER_BEEN_CONTACT = "beencontact";	//是否拨打过客服电话
	/**
	 * This key and PROVINCE_CODE's begin with a space; values already stored can only be read back
	 * with that exact string, space included.
	 */
	private static final String PROVINCE_ID = " provinceid";		//定位当前的省份id，对应库中的id
	private static final String PROVINCE_CODE = " provincecode";	//定位当前的省份code，对应库中的code
	private static final String CITY_ID = "cityid";		//定位当前的城市id,对应库中的id
	private static final String CITY_CODE = "citycode";	//定位当前的城市code,对应库中的code
	private static final String IS_FIRST_IN = "isfirstin";		//是否为第一次进入app
	private static final String SUBCONTRACTORID = "subcontractorid";
	private static final String WX_CODE="wx_code";
	private static final String PUNCH_START_TIME="punch_start_time";//上班时间
	private static final String PUNCH_END_TIME="punch_end_time";//下班时间
	private static final String DAILY_LOCATION = "daily_location";	//日常定位
	private static final String REGEIST_COM_ID = "regeist_com_id";
	private static final String REGEIST_COM_NAME = "regeist_com_name";
	private static final String REGEIST_MANAGER_CITYID = "regeist_manager_cityid";
	private static final String REGEIST_MANAGER_PROVINCEID= "regeist_manager_provinceid";
	private static final String REGEIST_MANAGER_NAME = "regeist_manager_name";
	private static final String REGEIST_MANAGER_CITY = "regeist_manager_city";
	private static final String REGEIST_MANAGER_MOBILE = "regeist_manager_mobile";

	private static final String APP_BEEN_USED_LOGIN = "app_been_used_login";
	private static final String NORMAL_COMPANY_ID = "normal_company_id";
	private static final String NORMAL_USER_ACCOUNT = "normal_user_account";
	private static final String ENTERPRISE_COMPANY_ID = "enterprise_company_id";
	private static final String ENTERPRISE_USER_ACCOUNT = "enterprise_user_account";
	
	private static final String LATITUDE="latitude";
	private static final String LONGTITUDE="longtitude";
	private static final String ADDRESS="address";
	private static final String LOCATIONTYPE="type";
	/**
	 * Unlike the constants above, these two keys are non-final, and each holds a string equal to
	 * its field name; reassigning either at run time would point the matching getter and setter at
	 * a different entry.
	 */
	private static String quitGroup = "quitGroup";
	private static String isFirstTime = "isFirstTime";
	/**
	 * Unset reads as false; the matching setter, setIsEditTask, sits further down.
	 */
	public static boolean getIsEditTask() {
		return Obj.getBoolean(IS_EDIT_TASK, false);
	}
	/**
	 * The flag is kept as text, and unset reads as "0", so callers compare strings rather than
	 * booleans.
	 */
	public static String getAutoPunch(){
		return Obj.getString(IS_AUTO_PIUNCH, "0");
	}
	public static void setAutoPunch(String auto){
		Obj.setString(IS_AUTO_PIUNCH,auto);
	}
	public static String getSingleProjectPayType() {
		return Obj.getString(SINGLE_PROJECT_PAY_TYPE,"");
	}
	public static void setSingleProjectPayType(String singleprojectpaytype) {
		Obj.setString(SINGLE_PROJECT_PAY_TYPE, singleprojectpaytype);
	}
	/**
	 * A yes/no setting kept as a string; unset reads as "", unlike the "0" fallback of
	 * getAutoPunch.
	 */
	public static String getIsEverClickAutoStart() {
		return Obj.getString(IS_EVER_CLICK_AUTO_START,"");
	}
	public static void setIsEverClickAutoStart(String autostart) {
		Obj.setString(IS_EVER_CLICK_AUTO_START, autostart);
	}
	public static String getSingleProjectName() {
		return Obj.getString(SINGLE_PROJECT_NAME,"");
	}
	public static void setSingleProjectName(String singleprojectname) {
		Obj.setString(SINGLE_PROJECT_NAME, singleprojectname);
	}
	public static String getSingleProjectId() {
		return Obj.getString(SINGLE_PROJECT_ID,"");
	}
	public static void setSingleProjectId(String singleprojectid) {
		Obj.setString(SINGLE_PROJECT_ID, singleprojectid);
	}
	public static String getLoginTime() {
		return Obj.getString(USER_LOGIN_TIME,"");
	}
	public static void setLoginTime(String logintime) {
		Obj.setString(USER_LOGIN_TIME, logintime);
	}
	public static String getServerTime() {
		return Obj.getString(CURRENT_SERVER_TIME,"");
	}
	public static void setServerTime(String servertime) {
		Obj.setString(CURRENT_SERVER_TIME, servertime);
	}
	/**
	 * Counts are kept as strings: after setWaitTask("3") this returns "3", and before any write it
	 * returns "0", so callers parse the text themselves; the other pending-count getters below
	 * follow the same pattern.
	 */
	public static String getWaitTask() {
		return Obj.getString(WAIT_TASK,"0");
	}
	public static void setWaitTask(String waittask) {
		Obj.setString(WAIT_TASK, waittask);
	}
	public static String getWaitExpensePay() {
		return Obj.getString(WAIT_EXPENSE_PAY,"0");
	}
	public static void setWaitExpensePay(String waitexpensepay) {
		Obj.setString(WAIT_EXPENSE_PAY, waitexpensepay);
	}
	public static String getWaitCheckExpense() {
		return Obj.getString(WAIT_CHECK_EXPENSE,"0");
	}
	public static void setWaitCheckExpense(String waitcheckexpense) {
		Obj.setString(WAIT_CHECK_EXPENSE, waitcheckexpense);
	}
	public static String getNoticeCount() {
		return Obj.getString(NOTICE_COUNT,"0");
	}
	public static void setNoticeCount(String notice) {
		Obj.setString(NOTICE_COUNT, notice);
	}
	public static String getWaitCheckTravel() {
		return Obj.getString(WAIT_CHECK_TRAVEL,"0");
	}
	public static void setWaitCheckTravel(String waitchecktravel) {
		Obj.setString(WAIT_CHECK_TRAVEL, waitchecktravel);
	}
	public static String getWaitCheckLeave() {
		return Obj.getString(WAIT_CHECK_LEAVE,"0");
	}
	public static void setWaitCheckLeave(String waitcheckleave) {
		Obj.setString(WAIT_CHECK_LEAVE, waitcheckleave);
	}
	/**
	 * Unset reads as "", so an empty result means no attendance month has been saved yet.
	 */
	public static String getLastMonth() {
		return Obj.getString(LAST_MONTH,"");
	}
	public static void setLastMonth(String lastmonth) {
		Obj.setString(LAST_MONTH, lastmonth);
	}
	/**
	 * Unset reads as "-1", the only fixed-key getter in this class with that fallback.
	 */
	public static String getAppCategory() {
		return Obj.getString(APP_CATEGORY,"-1");
	}
	public static void setAppCategory(String appcategory) {
		Obj.setString(APP_CATEGORY, appcategory);
	}
	/**
	 * Boolean flag with false as its fallback; it is written only through setAttendancePoint.
	 */
	public static boolean getAttendancePoint() {
		return Obj.getBoolean(MANAGER_EVER_SET_ATTENDANCE_POINT,false);
	}
	public static void setAttendancePoint(boolean attendancepoint) {
		Obj.setBoolean(MANAGER_EVER_SET_ATTENDANCE_POINT, attendancepoint);
	}
	public static void setClientLevel(String level) {
		Obj.setString(CLIENT_LEVEL, level);
	}
	/**
	 * Client level is kept as a string, and unset reads as "0".
	 */
	public static String getClientLevel() {
		return Obj.getString(CLIENT_LEVEL,"0");
	}
	public static boolean getAppEverException() {
		return Obj.getBoolean(APP_EVER_EXCEPTION,false);
	}
	public static void setAppEverException(boolean appeverexception) {
		Obj.setBoolean(APP_EVER_EXCEPTION, appeverexception);
	}
	public static String getAppVersion() {
		return Obj.getString(APP_VERSION,"");
	}
	public static void setAppVersion(String version) {
		Obj.setString(APP_VERSION, version);
	}      
	/**
	 * Session id as last stored by setAppSessionId; unset reads as "".
	 */
	public static String getAppSessionId() {
		return Obj.getString(APP_SESSION_ID,"");
	}
	public static void setAppSessionId(String sid) {
		Obj.setString(APP_SESSION_ID, sid);
	}       
	public static void setIsWorkNew(boolean isworknew) {
		Obj.setBoolean(IS_WORK_NEW, isworknew);
	}
	public static boolean getIsWorkNew() {
		return Obj.getBoolean(IS_WORK_NEW, false);
	}
	public static void setIsEditTask(boolean isedittask) {
		Obj.setBoolean(IS_EDIT_TASK, isedittask);
	}
	public static void setHasNewVersion(boolean hasOrNot) {
		Obj.setBoolean(HAS_NEW_VERSION, hasOrNot);
	}
	public static boolean getHasNewVersion() {
		return Obj.getBoolean(HAS_NEW_VERSION, false);
	}
	public static String getInvitedUserHxId() {
		return Obj.getString(INVITED_USER_HX_IDS, "");
	}
	public static void setInvitedUserHxId(String s) {
		Obj.setString(INVITED_USER_HX_IDS, s);
	}
	public static void setCallPhone(String s) {
		Obj.setString(CALL_PHONE, s);
	}
	public static String getIsFirstLogin() {
		return Obj.getString(IS_FIRST_LOGIN, "0");
	}
	/**
	 * The phone number is kept as a string, yet unset reads as "0" rather than "", so an empty
	 * check alone does not detect an unset value.
	 */
	public static String getCallPhone() {
		return Obj.getString(CALL_PHONE, "0");
	}
	public static void setHasEmployee(String s) {
		Obj.setString(HAS_EMPLOYEE, s);
	}
	public static String getHasEmployee() {
		return Obj.getString(HAS_EMPLOYEE, "0");
	}
	public static void setHasSetcheckpoint(String s) {
		Obj.setString(HAS_SETCHECKPOINT, s);
	}
	public static String getHasSetcheckpoint() {
		return Obj.getString(HAS_SETCHECKPOINT, "0");
	}
	public static String getSK() {
		return Obj.getString(S_K, "");
	}
	public static void setSK(String s) {
		Obj.setString(S_K, s);
	}
	/**
	 * Unlike most flags here, an unset value reads as true, so calls made before any
	 * setIsFirstInmain(false) report a first entry.
	 */
	public static boolean getIsFirstInmain() {
		return Obj.getBoolean(IS_FIRST_INmain, true);
	}
	public static void setIsFirstInmain(boolean isFirstInmain) {
		Obj.setBoolean(IS_FIRST_INmain, isFirstInmain);
	}
	/**
	 * Yes/no state kept as text; unset reads as "0".
	 */
	public static String getBeenContact() {
		return Obj.getString(IS_EVER_BEEN_CONTACT, "0");
	}
	public static void setBeenContact(String s) {
		 Obj.setString(IS_EVER_BEEN_CONTACT, s);
	}
	/**
	 * Province id and code are stored as ints with fallback 0, while the city code below is a
	 * string with fallback "0"; each key is written and read here through a single value type.
	 */
	public static int getProvinceId() {
		return Obj.getInt(PROVINCE_ID, 0);
	}
	public static void setProvinceId(int provinceId) {
		Obj.setInt(PROVINCE_ID, provinceId);
	}
	public static int getProvinceCode() {
		return Obj.getInt(PROVINCE_CODE, 0);
	}
	public static void setProvinceCode(int provinceCode) {
		Obj.setInt(PROVINCE_CODE, provinceCode);
	}
	public static int getCityId() {
		return Obj.getInt(CITY_ID, 0);
	}
	public static void setCityId(int cityId) {
		Obj.setInt(CITY_ID, cityId);
	}
	/**
	 * Stored as a string even though the province code is an int; unset reads as "0".
	 */
	public static String getCityCode() {
		return Obj.getString(CITY_CODE, "0");
	}
	public static void setCityCode(String cityCode) {
		Obj.setString(CITY_CODE, cityCode);
	}
	/**
	 * Also falls back to true when unset; getIsFirstInmain is the only other getter here with that
	 * fallback.
	 */
	public static boolean getIsFirstIn() {
		return Obj.getBoolean(IS_FIRST_IN,true);
	}
	public static void setIsFirstIn(boolean isFirstIn) {
		Obj.setBoolean(IS_FIRST_IN, isFirstIn);
	}
	public static String getDailyLocation() {
		return Obj.getString(DAILY_LOCATION, "");
	}
	public static void setDailyLocation(String s) {
		Obj.setString(DAILY_LOCATION, s);
	} 
	//保存图片的路径
	public static void clearImage(String key){
		Obj.setString(key, "");
	}
	/**
	 * The key comes from the caller and shares the store with the fixed keys above, so a caller
	 * key equal to one of their strings, such as "address", would overwrite that value.
	 */
	public static String getImgPath(String key){
		return Obj.getString(key, "");
	}
	public static void setImgPath(String key, String s){
		Obj.setString(key, s);
	}
	/**
	 * Unset reads as "0", not "".
	 */
	public static String getSUBCONTRACTORID() {
		return Obj.getString(SUBCONTRACTORID, "0");
	}
	public static void setSUBCONTRACTORID(String s) {
		Obj.setString(SUBCONTRACTORID, s);
	} 
	/**
	 * Kept as an int, and unset reads as 0.
	 */
	public static int getIsFirstTime() {
		return Obj.getInt(isFirstTime, 0);
	}
	public static void setIsFirstTime(int s) {
		Obj.setInt(isFirstTime, s);
	} 
	/**
	 * Same caller-keyed string lookup as getImgPath and getReply; this class stores the value
	 * exactly as passed and applies no transformation.
	 */
	public static String getGesturePassword(String key){
		return Obj.getString(key,"");
	}
	public static void setGesturePassword(String key,String s ){
		Obj.setString(key, s);
	}
	public static String getWX_CODE(){
		return Obj.getString(WX_CODE, "");
	}
	public static void setWX_CODE(String code){
		Obj.setString(WX_CODE, code);
	}
	public static String getPunchStartTime() {
		return Obj.getString(PUNCH_START_TIME, "");
	}
	public static void setPunchStartTime(String start) {
		Obj.setString(PUNCH_START_TIME, start);
	}
	public static String getPunchEndTime() {
		return Obj.getString(PUNCH_END_TIME, "");

	}
	public static void setPunchEndTime(String end) {
		Obj.setString(PUNCH_END_TIME, end);
	}
	/**
	 * Unset reads as false; the key comes from the non-final quitGroup field.
	 */
	public static boolean getQuitGroup() {
		return Obj.getBoolean(quitGroup, false);
	}
	public static void setQuitGroup(boolean qg) {
		Obj.setBoolean(quitGroup, qg);
	}

	/**
	 * 获取 Regeist 临时信息 cityid
	 * @return
	 */
	public static String getRegeistManagerCityId(){
		return Obj.getString(REGEIST_MANAGER_CITYID, "");
	}
	public static void setRegeistManagerCityId(String value){
		Obj.setString(REGEIST_MANAGER_CITYID, value);
	}
	/**
	 * 获取 Regeist 临时信息
	 * 省份id
	 * @return
	 */
	public static String getRegeistManagerProvinceId(){
		return Obj.getString(REGEIST_MANAGER_PROVINCEID, "");
	}
	public static void setRegeistManagerProvinceId(String value){
		Obj.setString(REGEIST_MANAGER_PROVINCEID, value);
	}

	/**
	 * 获取 Regeist 临时信息 申请加入的公司名称
	 * @return
	 */
	public static String getRegeistComName() {
		return Obj.getString(REGEIST_COM_NAME, "");
	}
	public static void setRegeistComName(String value) {
		Obj.setString(REGEIST_COM_NAME, value);
	}

	/**
	 * 获取 Regeist 临时信息 申请加入的公司id
	 * @return
	 */
	public static String getRegeistComId(){
		return Obj.getString(REGEIST_COM_ID, "");
	}
	public static void setRegeistComId(String value){
		Obj.setString(REGEIST_COM_ID, value);
	}

	/**
	 * 获取 Regeist 临时信息
	 * 负责人姓名
	 * @return
	 */
	public static String getRegeistManagerName(){
		return Obj.getString(REGEIST_MANAGER_NAME, "");
	}
	public static void setRegeistManagerName(String value){
		Obj.setString(REGEIST_MANAGER_NAME, value);
	}
	/**
	 * 获取 Regeist 临时信息
	 * 负责人城市
	 * @return
	 */
	public static String getRegeistManagerCity(){
		return Obj.getString(REGEIST_MANAGER_CITY, "");
	}
	public static void setRegeistManagerCity(String value){
		Obj.setString(REGEIST_MANAGER_CITY, value);
	}
	/**
	 * 获取 Regeist 临时信息
	 * 负责人手机号码
	 * @return
	 */
	public static String getRegeistManagerMobile(){
		return Obj.getString(REGEIST_MANAGER_MOBILE, "");
	}
	public static void setRegeistManagerMobile(String value){
		Obj.setString(REGEIST_MANAGER_MOBILE, value);
	}
	/**
	 * 清空 Regeist 临时数据
	 */
	public static void clearRegeistTmpData() {
		setRegeistComName("");
		setRegeistComId("");
		setRegeistManagerName("");
		setRegeistManagerCity("");
		setRegeistManagerMobile("");
		setRegeistManagerCityId("");
		setRegeistManagerProvinceId("");
	}
	/**
	 * Forwards the Context and file name to the shared store, which every getter and setter in
	 * this class uses.
	 */
	public static void open(Context ct,String fileName) {
		Obj.open(ct, fileName);
	}

	/**
	 * 获取是否曾也经登陆过
	 * @return
	 */
	public static boolean getAppBeenUsedLogin() {
		return Obj.getBoolean(APP_BEEN_USED_LOGIN,false);
	}
	public static void setAppBeenUsedLogin(boolean value) {
		Obj.setBoolean(APP_BEEN_USED_LOGIN, value);
	}
	/**
	 * 获取用户之前使用的公司信息
	 * @return
	 */
	public static String getNormalCompanyId() {
		return Obj.getString(NORMAL_COMPANY_ID,"");
	}
	public static String getNormalUserAccount() {
		return Obj.getString(NORMAL_USER_ACCOUNT,"");
	}
	public static String getEnterpriseCompanyId() {
		return Obj.getString(ENTERPRISE_COMPANY_ID,"");
	}
	public static String getEnterpriseUserAccount() {
		return Obj.getString(ENTERPRISE_USER_ACCOUNT,"");
	}
	
	/**
	 * 保存用户之前使用的公司信息
	 */
	public static void setNormalCompanyId(String value) {
		Obj.setString(NORMAL_COMPANY_ID,value);
	}
	public static void setNormalUserAccount(String value) {
		Obj.setString(NORMAL_USER_ACCOUNT,value);
	}
	public static void setEnterpriseCompanyId(String value) {
		Obj.setString(ENTERPRISE_COMPANY_ID,value);
	}
	public static void setEnterpriseUserAccount(String value) {
		Obj.setString(ENTERPRISE_USER_ACCOUNT,value);
	}

	/**
	 * 保存回复转发信息
	 */
	public static void setReply(String key, String value) {
		Obj.setString(key, value);
	}
	
	public static void clearReply(String key) {
		Obj.setString(key, "");
	}

	public static String getReply(String key) {
		return Obj.getString(key,"");
	}
	/**
	 * 保存公众号消息内容
	 */
	public static void setNotice(String key, String value){
		Obj.setString(key, value);
	}
	
	//纬度
	public static void setLatitude(String value) {
		Obj.setString(LATITUDE, value);
	}
	//经度
	public static void setLongtitude(String value) {
		Obj.setString(LONGTITUDE,value);
	}
	//位置描述
	public static void setAddress(String value) {
		Obj.setString(ADDRESS,value);
	}
	//定位类型
	public static void setLocationtype(String value) {
		Obj.setString(LOCATIONTYPE,value);
	}
	public static String getLatitude() {
		return Obj.getString(LATITUDE,"");
	}
	public static String getLongtitude() {
		return Obj.getString(LONGTITUDE,"");
	}
	public static String getAddress() {
		return Obj.getString(ADDRESS,"");
	}
	public static String getLocationtype() {
		return Obj.getString(LOCATIONTYPE,"");
	}
	/**
	 * Resets the eight location and remembered-account values to "", matching their getters'
	 * fallbacks; registration data, counts, flags and the session id keep their stored values.
	 */
	public static void clear() {
		setAddress("");
		setEnterpriseCompanyId("");
		setEnterpriseUserAccount("");
		setLatitude("");
		setLocationtype("");
		setLongtitude("");
		setNormalCompanyId("");
		setNormalUserAccount("");
	}
}
