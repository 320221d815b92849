// Stand-in for AndroidEventBus (org.simple.eventbus) EventBus: delivers a posted event, on the main
// thread, to every @Subscriber method of the registered objects whose tag matches and whose single
// parameter type accepts the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new ArrayList<Object>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        synchronized (subscribers) {
            if (indexOf(subscriber) < 0) {
                subscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            int i = indexOf(subscriber);
            if (i >= 0) {
                subscribers.remove(i);
            }
        }
    }

    /** Delivers at once when called on the main thread, otherwise posts the delivery to it. */
    public void post(final Object event, final String tag) {
        // This stub runs every delivery on the main thread, while AndroidEventBus picks the thread
        // from each @Subscriber's mode (a ThreadMode, MAIN by default), which this stub's
        // annotation does not have.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < subscribers.size(); i++) {
            if (subscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }

    private void deliver(Object event, String tag) {
        Object[] targets;
        synchronized (subscribers) {
            targets = subscribers.toArray();
        }
        for (Object target : targets) {
            Set<String> seen = new HashSet<String>();
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    Class<?>[] types = m.getParameterTypes();
                    if (s == null || types.length != 1 || !s.tag().equals(tag)
                            || !types[0].isInstance(event)
                            || !seen.add(m.getName() + "(" + types[0].getName() + ")")) {
                        continue;
                    }
                    try {
                        m.setAccessible(true);
                        m.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
