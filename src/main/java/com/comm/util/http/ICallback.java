/*
 * Callback taking a TransObject; its map and list fields are implicitly static and final, so a
 * single mutable instance of each is shared by all users.
 */
package com.comm.util.http;

import com.comm.data.json.TransObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ICallback {
	public static Map<String, String> map = new HashMap<String, String>(); 
	public static List<String> list = new ArrayList<String>(); 
	
	public void run(TransObject result);
}
