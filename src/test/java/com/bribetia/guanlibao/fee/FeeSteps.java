package com.bribetia.guanlibao.fee;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import com.bribetia.guanlibao.Phone;

import backend.Store;

/** Steps the fee tests share: claims filed straight at the stand-in, and a signature drawn on the pad. */
final class FeeSteps {

	private FeeSteps() {
	}

	/** Sends one op to the stand-in, as the app's HTTP client does, and returns its reply. */
	static String api(String... kv) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("guanlibao.host") + "/API/").openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = c.getInputStream();
			String reply = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return reply;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Files a claim of company 880001 for the employee, to the approver; returns its expenseid. */
	static String claim(String employeeid, String approver, String detailarr) {
		api("op", "AddEmpExpense", "companycode", "880001", "userid", employeeid, "feedate", "2016年05月03日 10:00",
				"detailarr", detailarr, "checkperson", approver);
		List<Map<String, Object>> all = Phone.server().store().table("expense");
		return Store.str(all.get(all.size() - 1), "expenseid");
	}

	static Map<String, Object> expense(String expenseid) {
		return Phone.server().store().find("expense", "expenseid", expenseid);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> flow(String expenseid) {
		return (List<Map<String, Object>>) expense(expenseid).get("flow");
	}

	/** Approves with the approver's own API call, as AgreeActivity sends it. */
	static void approve(String expenseid, String approver, String checktype, String next) {
		api("op", "ChkEmpExpense", "companycode", "880001", "checkstatus", "1", "reason", "", "userid", approver,
				"expenseid", expenseid, "checktype", checktype, "checkperson", next, "img", "");
	}

	/**
	 * Opens the signature pad by its view, draws one stroke, confirms it and waits (10 s at most)
	 * until the upload's progress dialog has closed.
	 */
	static void signAndUpload(Phone p, String padOpener) {
		int windows = Phone.roots().size();
		p.tap(padOpener);
		sign(p);
		p.tap("tablet_ok");
		p.await(10000, () -> Phone.roots().size() <= windows);
	}

	/** Draws one stroke across the signature pad of the dialog shown. */
	static void sign(Phone p) {
		p.drag("tablet_view", new float[] { 20, 20 }, new float[] { 60, 40 }, new float[] { 120, 60 });
	}
}
