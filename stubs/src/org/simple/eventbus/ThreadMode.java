/* Stand-in for the Android event bus library's ThreadMode: the thread on which a @Subscriber method is called. */
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main (UI) thread. */
    MAIN,
    /** On the thread that posted the event. */
    POST,
    /** On a background thread. */
    ASYNC
}
