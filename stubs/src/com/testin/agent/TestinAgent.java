/* Stand-in for the Testin crash-reporting agent: reports nothing. */
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	public static void init(Context context) {
	}
}
