/*
 * Process-wide store for user and account fields in the app's default SharedPreferences. One
 * instance is created on the first getInstance call and keeps the application context in a static
 * field, which every accessor uses to reach the preferences. Each getter reads a String under a
 * fixed key and returns "" when the key is missing. Each setter writes one key and commits
 * synchronously, returning whether the write reached storage.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static Preferences instance = null;

    /**
     * Static so getSharedPreferences can be static; it holds the application context rather than
     * the caller's, so the singleton does not keep an activity alive.
     */
    private static Context context = null;

    private Preferences(Context context) {
        Preferences.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used, and contexts passed later are ignored; synchronized
     * so two threads cannot create two instances.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return Preferences.instance;
    }
    
    private SharedPreferences.Editor getEditor() {
        // Each setter gets a new Editor and commits alone, so setters share no pending edits.
        return getSharedPreferences().edit();
    }

    private static SharedPreferences getSharedPreferences() {
        // Needs getInstance to have run first, since context is null until then.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getUuid() {
        // Returns "" rather than null for a value never stored, so callers test for emptiness, not
        // null.
        return getSharedPreferences().getString("uuid", "");
    }

    public boolean setUuid(String uuid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("uuid", uuid);
        // commit writes synchronously on the calling thread and returns false if storage fails, so
        // callers can check the result.
        return editor.commit();
    }
   
    public String getUserid() {
        return getSharedPreferences().getString("userid", "");
    }

    public boolean setUserid(String userid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("userid", userid);
        return editor.commit();
    }
    
    public String getSex() {
        return getSharedPreferences().getString("sex", "");
    }

    public boolean setSex(String sex) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("sex", sex);
        return editor.commit();
    }
    
    
    public String getPwd() {
        return getSharedPreferences().getString("pwd", "");
    }

    public boolean setPwd(String pwd) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("pwd", pwd);
        return editor.commit();
    }
    
    public String getAlipay() {
        // Each getter reads the stored value on every call, so a value committed by a setter shows
        // up on the next read.
        return getSharedPreferences().getString("alipay", "");
    }

    public boolean setAlipay(String alipay) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("alipay", alipay);
        return editor.commit();
    }
    
    public String getAlipayName() {
        // The key is "alipayname", all lowercase and joined, so code reading the stored data
        // directly must use that spelling.
        return getSharedPreferences().getString("alipayname", "");
    }

    public boolean setAlipayName(String alipayName) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("alipayname", alipayName);
        return editor.commit();
    }


    /**
     * Stored under the key "address", which does not match the method name.
     */
    public String getDeliveryAddress(){ return getSharedPreferences().getString("address","");}

    public boolean setDeliveryAddress(String address){
        SharedPreferences.Editor editor = getEditor();
        editor.putString("address",address);
        return editor.commit();
    }

    public String getProvinceid() {
        return getSharedPreferences().getString("provinceid", "");
    }

    public boolean setProvinceid(String provinceid) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("provinceid", provinceid);
        return editor.commit();
    }
    
    /**
     * Fee limits are kept as strings; callers parse them, and an unset limit reads as "".
     */
    public String getMinFee() {
        return getSharedPreferences().getString("minfee", "");
    }

    public boolean setMinFee(String minFee) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("minfee", minFee);
        return editor.commit();
    }
    
    public String getMaxFee() {
        return getSharedPreferences().getString("maxfee", "");
    }

    public boolean setMaxFee(String maxFee) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("maxfee", maxFee);
        return editor.commit();
    }
    
    
    public String getProvinceName() {
        return getSharedPreferences().getString("provincename", "");
    }

    public boolean setProvinceName(String provinceName) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("provincename", provinceName);
        return editor.commit();
    }
    
    public String getFlag() {
        return getSharedPreferences().getString("flag", "");
    }

    public boolean setFlag(String flag) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("flag", flag);
        return editor.commit();
    }

    /**
     * Mode and tag are free-form strings, and nothing here checks a value before storing it.
     */
    public String getMode() {
        return getSharedPreferences().getString("mode", "");
    }

    public boolean setMode(String mode) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("mode", mode);
        return editor.commit();
    }
    
    public String getTag() {
        return getSharedPreferences().getString("tag", "");
    }

    public boolean setTag(String tag) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("tag", tag);
        return editor.commit();
    }

    public String getName() {
        return getSharedPreferences().getString("name", "");
    }

    public boolean setName(String name) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("name", name);
        return editor.commit();
    }

    public String getCity() {
        return getSharedPreferences().getString("city", "");
    }

    public boolean setCity(String city) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("city", city);
        return editor.commit();
    }

    public String getToken() {
        return getSharedPreferences().getString("token", "");
    }

    /**
     * Overwrites any earlier token; the previous value is not kept.
     */
    public boolean setToken(String token) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("token", token);
        return editor.commit();
    }

    public String getUserName() {
        return getSharedPreferences().getString("username", "");
    }

    public boolean setUserName(String username) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("username", username);
        return editor.commit();
    }

    public String getLogo() {
        return getSharedPreferences().getString("logo", "");
    }

    public boolean setLogo(String logo) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("logo", logo);
        return editor.commit();
    }

    /**
     * The bank fields use lowercase method names but follow the same pattern: the key equals the
     * lowercase field name, and the default is "".
     */
    public String getbankaccount() {
        return getSharedPreferences().getString("bankaccount", "");
    }

    /**
     * As with every setter here, putString with null removes the key, so a later read returns the
     * "" default.
     */
    public boolean setbankaccount(String bankaccount){
        SharedPreferences.Editor editor = getEditor();
        editor.putString("bankaccount",bankaccount);
        return editor.commit();
    }
    public String getbankcityid() {
        return getSharedPreferences().getString("bankcityid", "");
    }

    public boolean setbankcityid(String bankcityid){
        SharedPreferences.Editor editor = getEditor();
        editor.putString("bankcityid",bankcityid);
        return editor.commit();
    }

    public String getbankname() {
        return getSharedPreferences().getString("bankname", "");
    }

    public boolean setbankname(String bankname){
        SharedPreferences.Editor editor = getEditor();
        editor.putString("bankname",bankname);
        return editor.commit();
    }

    public String getbankperson() {
        return getSharedPreferences().getString("bankperson", "");
    }

    public boolean setbankperson(String bankperson){
        SharedPreferences.Editor editor = getEditor();
        editor.putString("bankperson",bankperson);
        return editor.commit();
    }
    public String getbankcityname() {
        return getSharedPreferences().getString("bankcityname", "");
    }

    public boolean setbankcityname(String bankcityname){
        SharedPreferences.Editor editor = getEditor();
        editor.putString("bankcityname",bankcityname);
        return editor.commit();
    }
    public String getcode() {
        return getSharedPreferences().getString("code", "");
    }

    public boolean setcode(String code){
        SharedPreferences.Editor editor = getEditor();
        editor.putString("code",code);
        return editor.commit();
    }

}
