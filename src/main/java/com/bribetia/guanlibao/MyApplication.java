/*
 * Application singleton set in onCreate and reached through getInstance by code that has no
 * Activity at hand. Session fields live in a private preferences file, read and written key by
 * key, so they survive a process restart. The member list, chat contacts and approval-flow lists
 * live only in memory and are lost when the process ends. getTrueName and getUserId look
 * colleagues up in the member list. logout clears the chat credentials and the in-memory lists but
 * leaves the other session keys in place.
 */
package com.bribetia.guanlibao;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.util.SharedDataUtil;
import com.easemob.chatuidemo.domain.User;
import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.bean.Flowbean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application: opens the shared data store and keeps the signed-in session (kept in
 * preferences, so a restart stays signed in), the punch-reminder settings, the company members
 * and the approval flows one screen hands to the next.
 */
public class MyApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance must not be called before the application is
	 * created.
	 */
	private static MyApplication instance;

	public static String currentUserNick = "";

	private SharedPreferences session;

	private List<AllMembersBean> allMembersBeans = new ArrayList<AllMembersBean>();

	private Map<String, User> contactList;

	private List<Flowbean> flowbeans;
	private List<Flowbean> fyflowbeans;
	private List<Flowbean> qjflowbeans;
	private List<Flowbean> zfflowbeans;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Opened first in onCreate so later SharedDataUtil calls from other components find the
		// store ready.
		SharedDataUtil.open(this, "guanlibao");
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		// Every get and put below relies on this; calling them before onCreate fails on a null
		// field.
		session = getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	private String get(String key) {
		// Missing keys come back as null, so callers compare against constants first, e.g.
		// "1".equals(getCheckin()).
		return session.getString(key, null);
	}

	private void put(String key, String value) {
		// commit writes synchronously, so the value is on disk before the setter returns; putting
		// null removes the key, which is how logout clears the chat credentials.
		session.edit().putString(key, value).commit();
	}

	public String getUserid() { return get("userid"); }
	public void setUserid(String userid) { put("userid", userid); }
	public String getCompanycode() { return get("companycode"); }
	public void setCompanycode(String companycode) { put("companycode", companycode); }
	public String getRoleid() { return get("roleid"); }
	public void setRoleid(String roleid) { put("roleid", roleid); }
	public String getEmployeename() { return get("employeename"); }
	public void setEmployeename(String employeename) { put("employeename", employeename); }
	public String getPass() { return get("pass"); }
	public void setPass(String pass) { put("pass", pass); }
	public String getPhone() { return get("phone"); }
	public void setPhone(String phone) { put("phone", phone); }
	public String getLoginfrom() { return get("loginfrom"); }
	public void setLoginfrom(String loginfrom) { put("loginfrom", loginfrom); }
	public String getIslogintrue() { return get("islogintrue"); }
	public void setIslogintrue(String islogintrue) { put("islogintrue", islogintrue); }
	public String getIsloginHx() { return get("isloginhx"); }
	public void setIsloginHx(String isloginHx) { put("isloginhx", isloginHx); }
	public String getCompanyGroupId() { return get("companygroupid"); }
	public void setCompanyGroupId(String companyGroupId) { put("companygroupid", companyGroupId); }
	public String getCompanyName() { return get("companyname"); }
	public void setCompanyName(String companyName) { put("companyname", companyName); }
	public String getDefaultboss() { return get("defaultboss"); }
	public void setDefaultboss(String defaultboss) { put("defaultboss", defaultboss); }
	public String getDefaultbossname() { return get("defaultbossname"); }
	public void setDefaultbossname(String defaultbossname) { put("defaultbossname", defaultbossname); }
	/**
	 * Stored as "1" or "0"; a flag that was never set reads as false.
	 */
	public boolean isManager() { return "1".equals(get("ismanager")); }
	public void setIsManager(boolean isManager) { put("ismanager", isManager ? "1" : "0"); }
	/** The chat account name and password. */
	public String getUserName() { return get("username"); }
	public void setUserName(String userName) { put("username", userName); }
	public void setPassword(String password) { put("password", password); }

	// punch reminders: "1" means on
	public String getCheckin() { return get("checkin"); }
	public void setCheckin(String checkin) { put("checkin", checkin); }
	/**
	 * Minutes before the start time at which the check-in alarm rings, stored as text.
	 */
	public String getCheckintime() { return get("checkintime"); }
	public void setCheckintime(String checkintime) { put("checkintime", checkintime); }
	public String getCheckout() { return get("checkout"); }
	public void setCheckout(String checkout) { put("checkout", checkout); }
	public String getCheckouttime() { return get("checkouttime"); }
	public void setCheckouttime(String checkouttime) { put("checkouttime", checkouttime); }
	/**
	 * Read by the reminder notifications, which treat only "1" as on.
	 */
	public String getShake() { return get("shake"); }
	public void setShake(String shake) { put("shake", shake); }
	public String getSounds() { return get("sounds"); }
	public void setSounds(String sounds) { put("sounds", sounds); }
	/**
	 * Workday digits 1 (Monday) to 7 (Sunday); empty or unset means every day.
	 */
	public String getDays() { return get("days"); }
	public void setDays(String days) { put("days", days); }
	/** The shortcut module's local database (the shortcuts each user switched on). */
	public com.bribetia.guanlibao.shortcut.AddrDB getAddrDB() { return com.bribetia.guanlibao.shortcut.AddrDB.getInstance(this); }

	/**
	 * Keyed per chat user, so each colleague's avatar URL is its own preferences entry.
	 */
	public String getUserLogo(String username) { return get("logo_" + username); }
	public void setUserLogo(String username, String url) { put("logo_" + username, url); }

	public void setAllMembersBeans(List<AllMembersBean> allMembersBeans) {
		// The list is kept as given, not copied; a null here makes the lookups below throw.
		this.allMembersBeans = allMembersBeans;
	}

	/** The name of a colleague, by employee id or chat name; the id itself when unknown. */
	public String getTrueName(String id) {
		// Linear scan where the first match wins; an id matching either field of a member returns
		// that member's name, and an unknown id such as "e9" comes back as "e9".
		for (AllMembersBean member : allMembersBeans) {
			// The null check is inside the loop, so a null id still scans every member and then
			// returns null.
			if (id != null && (id.equals(member.getEmployeeid()) || id.equals(member.getHx_username()))) {
				return member.getEmployeename();
			}
		}
		return id;
	}

	/** The employee id of a colleague, by chat name; the name itself when unknown. */
	public String getUserId(String hxName) {
		for (AllMembersBean member : allMembersBeans) {
			if (hxName != null && hxName.equals(member.getHx_username())) {
				return member.getEmployeeid();
			}
		}
		return hxName;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public List<Flowbean> getFlowbeans() { return flowbeans; }
	public void setFlowbeans(List<Flowbean> flowbeans) { this.flowbeans = flowbeans; }
	public List<Flowbean> getFyflowbeans() { return fyflowbeans; }
	public void setFyflowbeans(List<Flowbean> fyflowbeans) { this.fyflowbeans = fyflowbeans; }
	public List<Flowbean> getQjflowbeans() { return qjflowbeans; }
	public void setQjflowbeans(List<Flowbean> qjflowbeans) { this.qjflowbeans = qjflowbeans; }
	public List<Flowbean> getZfflowbeans() { return zfflowbeans; }
	public void setZfflowbeans(List<Flowbean> zfflowbeans) { this.zfflowbeans = zfflowbeans; }

	/** Ends the session: the chat contacts and members are dropped with it. */
	public void logout() {
		// Members are replaced with an empty list rather than null, so getTrueName and getUserId
		// keep working after logout.
		contactList = null;
		allMembersBeans = new ArrayList<AllMembersBean>();
		put("username", null);
		put("password", null);
		// Marks chat as signed out; userid, companycode and the islogintrue flag are left as they
		// are.
		put("isloginhx", "0");
	}
}
