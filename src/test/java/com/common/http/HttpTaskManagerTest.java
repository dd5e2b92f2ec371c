/*
 * Robolectric test that sends requests through HttpTaskManager.doAsyncRequest and compares the
 * replies with the server store. A GetFriend get for company 880001 must name every employee of
 * that company. An UpdateVersionType post must answer status "0" and set that company's
 * versiontype to "1".
 */
package com.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bribetia.guanlibao.Phone;
import com.bribetia.guanlibao.bean.NetResult;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** The app's own request path reaches the stand-in server, which reads and writes its store. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskManagerTest {

	private final Phone phone = new Phone();
	/**
	 * Holds the text of the last reply. send empties it first, so each check sees only its own
	 * request.
	 */
	private final StringBuilder reply = new StringBuilder();

	private void send(HashMap<String, String> params, String op, String way) {
		reply.setLength(0);
		new HttpTaskManager(RuntimeEnvironment.getApplication()).doAsyncRequest(params,
				new OkHttpClientManager.ResponseCallback() {
					@Override
					public void onError(Request request, Exception e) {
						// Errors are written into reply as text, so a failing contains check
						// prints them as its message.
						reply.append("error ").append(e);
					}

					@Override
					public void onResponse(Response response, NetResult result) {
						reply.append(result.res);
					}
				}, op, way);
		// The asserts read reply as soon as send returns, so they rely on idle() letting the
		// queued callback run first.
		phone.idle();
	}

	@Test
	public void getReadsTheStoreAndPostWritesIt() {
		Store store = Phone.server().store();
		HashMap<String, String> get = new HashMap<String, String>();
		get.put("companycode", "880001");
		send(get, "GetFriend", "get");
		for (java.util.Map<String, Object> e : store.findAll("employee", "companycode", "880001")) {
			assertTrue(reply.toString(), reply.toString().contains(Store.str(e, "employeename")));
		}

		HashMap<String, String> post = new HashMap<String, String>();
		post.put("companycode", "880002");
		post.put("versiontype", "1");
		send(post, "UpdateVersionType", "post");
		assertTrue(reply.toString(), reply.toString().contains("\"status\":\"0\""));
		assertEquals("1", Store.str(store.find("company", "companycode", "880002"), "versiontype"));
	}
}
