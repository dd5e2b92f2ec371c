/* Stand-in for iFlytek speech's LexiconListener: hears the outcome of a word-list upload. */
package com.iflytek.cloud;

public interface LexiconListener {

	void onLexiconUpdated(String lexiconId, SpeechError error);
}
