/* Stand-in for the Android event bus library's EventBus: delivers posted events by type and tag to
   the registered objects' @Subscriber methods, on the thread their mode asks for, and keeps sticky
   events for objects that register later with registerSticky. */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static final String TAG = "EventBus";

    private static EventBus sDefault;

    /** One entry per registered object and subscriber method. */
    private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();

    /** The last sticky event of each (event class, tag), oldest first. */
    private final Map<String, Object[]> mStickyEvents = new LinkedHashMap<String, Object[]>();

    private ExecutorService mAsyncExecutor;

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }

    /** Registers every @Subscriber method of the object, its own and its superclasses' (not the framework's). */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            Class<?> clazz = subscriber.getClass();
            while (clazz != null && !isFrameworkClass(clazz)) {
                for (Method method : clazz.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || Modifier.isStatic(method.getModifiers())
                            || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    method.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, method, annotation.tag(), annotation.mode()));
                }
                clazz = clazz.getSuperclass();
            }
        }
    }

    /** Registers the object, then hands it every kept sticky event that one of its methods accepts. */
    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object[]> stickies;
        synchronized (mStickyEvents) {
            stickies = new ArrayList<Object[]>(mStickyEvents.values());
        }
        for (Object[] sticky : stickies) {
            Object event = sticky[0];
            String tag = (String) sticky[1];
            for (Subscription s : subscriptionsFor(event, tag)) {
                if (s.subscriber == subscriber) {
                    deliver(s, event);
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscriptions) {
            Iterator<Subscription> it = mSubscriptions.iterator();
            while (it.hasNext()) {
                if (it.next().subscriber == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        for (Subscription s : subscriptionsFor(event, tag)) {
            deliver(s, event);
        }
    }

    /** Keeps the event for later registerSticky calls and posts it to the objects registered now. */
    public void postSticky(Object event, String tag) {
        if (event == null) {
            return;
        }
        String key = event.getClass().getName() + "#" + tag;
        synchronized (mStickyEvents) {
            mStickyEvents.remove(key);
            mStickyEvents.put(key, new Object[] { event, tag });
        }
        post(event, tag);
    }

    private List<Subscription> subscriptionsFor(Object event, String tag) {
        List<Subscription> found = new ArrayList<Subscription>();
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                    found.add(s);
                }
            }
        }
        return found;
    }

    private void deliver(final Subscription s, final Object event) {
        switch (s.mode) {
        case POST:
            invoke(s, event);
            break;
        case ASYNC:
            asyncExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    invoke(s, event);
                }
            });
            break;
        default:
            // delivered on the main thread's next turn, also when posted from it
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    invoke(s, event);
                }
            });
            break;
        }
    }

    private void invoke(Subscription s, Object event) {
        synchronized (mSubscriptions) {
            // An object unregistered after the event was queued gets nothing.
            if (!mSubscriptions.contains(s)) {
                return;
            }
        }
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + s.method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "subscriber " + s.method + " not accessible", e);
        }
    }

    private synchronized ExecutorService asyncExecutor() {
        if (mAsyncExecutor == null) {
            mAsyncExecutor = Executors.newCachedThreadPool();
        }
        return mAsyncExecutor;
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
        }
    }
}
