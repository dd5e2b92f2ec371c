/* Stand-in for iFlytek speech's InitListener: hears the recognizer's start-up code (0 is success). */
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
