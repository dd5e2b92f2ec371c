/*
 * Holds a single SQLiteOpenHelper for a fixed-name database at version 9, together with a static
 * DbUtils handle that is rebuilt on each getInstance call. The helper's own onCreate creates three
 * tables with raw SQL. Every data method instead goes through the DbUtils handle, which creates
 * the MyLocation, AllMembersBean and StaffList tables on demand. Each data method prints any
 * exception it catches, so callers get null, an empty or partial result, or nothing written.
 * getInstance must be called first, because xUtilsDB is assigned only there.
 */
package com.bribetia.guanlibao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bribetia.guanlibao.bean.AllMembersBean;
import com.bribetia.guanlibao.bean.MyLocation;
import com.bribetia.guanlibao.bean.StaffList;
import com.solravio.global.LogGlobal;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	
    public static final String DB_NAME = "glb_1.2.2.db";//数据库的名字
    /**
     * Raising this number makes onUpgrade run on devices that already have the database.
     */
    public static final int DB_VERSION = 9;//数据库的版本
    private SQLiteDatabase db;//对数据库的操作对象
    private Cursor cursor;
    private Context context;//上下文	
	private static DbUtils xUtilsDB;
    //采用单例模式实现DBHelper的构造过程
    private static DBHelper dbHelper;
    private DBHelper(Context context){
    	super(context, DB_NAME, null, DB_VERSION);
    	this.context = context;
    }
    /**
     * The helper keeps the context from the first call; xUtilsDB is recreated on every call with
     * that call's context.
     */
    public static DBHelper getInstance(Context context){
    	if(dbHelper==null){
    		dbHelper = new DBHelper(context);
    	}
    	xUtilsDB = DbUtils.create(context);
    	return dbHelper;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so later table changes need
		// onUpgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS notification (id integer primary key autoincrement,msg_id varchar(64),title varchar(128),activity varchar(256),notificationActionType varchar(512),content text,update_time varchar(16))");
		db.execSQL("CREATE TABLE IF NOT EXISTS Bt_Location (id varchar(32),lat varchar(50),lnt varchar(50),datatime varchar(50),address varchar(128),accuracy varchar(32) ,upload varchar(1), deleted varchar(1))");
		db.execSQL("create table IF NOT EXISTS alarms(_id INTEGER PRIMARY KEY, hour INTEGER,minutes INTEGER,repeat varchar(20),bell varchar(50),vibrate INTEGER,label varchar(50),enabled INTEGER,nextMillis INTEGER)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only Bt_Location is dropped, and onCreate is not called here. The notification and
		// alarms tables keep their rows across upgrades.
		String drop_bt_location = "DROP TABLE IF EXISTS  Bt_Location";
		LogGlobal.log("------------"+drop_bt_location+"-----------------");
		db.execSQL(drop_bt_location);
	}
	
	// 保存定位数据
	public void saveLocation(MyLocation location){
		try
		{
			// Creating the table first lets the save succeed on a fresh database.
			xUtilsDB.createTableIfNotExist(MyLocation.class);
			xUtilsDB.save(location);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 本地保存的公司通讯录
	 * @param allMembersBeans
	 */
	public void setLocalMemeberData(List<AllMembersBean> allMembersBeans){
		try{
			xUtilsDB.createTableIfNotExist(AllMembersBean.class);
			
			for(AllMembersBean bean:allMembersBeans){
				// Upsert keyed on hx_uuid: an insert when no row has that id, otherwise an update
				// of the row whose hxuuid column matches. An exception skips only this member.
				try {
				AllMembersBean tmpBean = xUtilsDB.findById(AllMembersBean.class, bean.getHx_uuid());
				if(tmpBean==null){
					xUtilsDB.save(bean);
				}else{
					WhereBuilder builder = WhereBuilder.b("hxuuid", "=", bean.getHx_uuid());
					xUtilsDB.update(bean, builder);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据条件查询本地员工
	 * @param selector
	 * @return
	 */
	public AllMembersBean findLocalMember(Selector selector) {
		// Stays null when nothing matches the selector or the query throws DbException.
		AllMembersBean member = null;
		try {
			member = (AllMembersBean)xUtilsDB.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return member;
	}
	
	/**
	 * 查询本地保存的所有联系人
	 * @return
	 */
	public List<AllMembersBean> findAllLocalMember(){
		// Returns null rather than an empty list when the query fails.
		List<AllMembersBean> localMembers = null;
		try {
			localMembers = xUtilsDB.findAll(AllMembersBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return localMembers;
	}
	
	// 修改定位数据
	public void updateLocation(MyLocation location){
		try
		{
			// The flag is set on the object first, then only the uploaded and datatime columns are
			// written for the row matching this entity.
			location.setIsUploaded("1");
			xUtilsDB.update(location,"uploaded", "datatime");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateLocations(List<MyLocation> locations){
		try
		{
			// An exception stops the loop; entries already updated stay marked, and the rest are
			// left as they were.
			for(MyLocation l : locations){
				l.setIsUploaded("1");
				xUtilsDB.update(l,"uploaded");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 清空本地保存的成员通讯录列表
	 */
	public void delAllSuboridinate(){
		try {
			xUtilsDB.deleteAll(StaffList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存或更新员工记录
	 * @param staffs
	 */
	public void saveOrUpdateEmployee(List<StaffList> staffs){
		try {
			xUtilsDB.createTableIfNotExist(StaffList.class);
			for(StaffList staff : staffs){
				// Same upsert pattern keyed on employee id; a failure skips only this staff
				// entry and the rest are still saved.
				try {
				StaffList tmpStaff = xUtilsDB.findById(StaffList.class, staff.getEmployeeid());
				if(tmpStaff==null){
					xUtilsDB.save(staff);
				}else{
					WhereBuilder builder = WhereBuilder.b("id", "=", staff.getEmployeeid());
					xUtilsDB.update(staff, builder);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询下属员工列表
	 * @return
	 */
	public List<StaffList> findAllSubordinateStaff(){
		// The empty list is the fallback on error; a successful findAll replaces it with its own
		// result.
		List<StaffList> staffs = new ArrayList<StaffList>();
		try {
			staffs = xUtilsDB.findAll(StaffList.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return staffs;
	}

	/**
	 * 查询定位记录列表
	 * @param selector
	 * @return
	 */
	public List<MyLocation> findLocations(Selector selector){
		List<MyLocation> locations = new ArrayList<MyLocation>();
		try {
			locations = xUtilsDB.findAll(selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return locations;
	}
	
	/**
	 * 查询最后的一条定位记录
	 * @return
	 */
	public MyLocation findLaseestLocation() {
		MyLocation location = null;
		try {
			Selector selector = Selector.from(MyLocation.class);
			// Descending order on datatime makes findFirst return the newest record. The result is
			// null when the table is empty or the query fails.
			selector.orderBy("datatime", true);
			location = (MyLocation)xUtilsDB.findFirst(selector);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return location;
	}

	@Override
	public void close() {
		// Both the DbUtils handle and this helper's own database are closed.
		xUtilsDB.close();
		super.close();
	}

	/**
	 * 删除Location表所有的记录
	 */
	public void deleteAllLocation(){
		try {
			// Removes every MyLocation row, uploaded or not.
			xUtilsDB.deleteAll(MyLocation.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
 }
