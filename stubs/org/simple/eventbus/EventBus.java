// Stand-in for the AndroidEventBus library's EventBus: post(event, tag) reaches @Subscriber(tag) methods on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    /** One entry per subscriber method; the subscriber itself is held weakly. */
    private final List<Subscription> subscriptions = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.target.get() == subscriber) {
                return;
            }
        }
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber a = m.getAnnotation(Subscriber.class);
                if (a != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, m, a.tag()));
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            Object target = it.next().target.get();
            if (target == null || target == subscriber) {
                it.remove();
            }
        }
    }

    /** Each matching method is called later on the main looper, also when posted from the main thread. */
    public void post(final Object event, String tag) {
        List<Subscription> matches = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
                Subscription s = it.next();
                if (s.target.get() == null) {
                    it.remove();
                } else if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                    matches.add(s);
                }
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (final Subscription s : matches) {
            // Delivery is always posted to the main looper here; the library's @Subscriber also
            // takes a thread mode, and its POST and ASYNC modes run the method on the posting
            // thread or a background thread, which this stub cannot express.
            main.post(new Runnable() {
                @Override
                public void run() {
                    Object target = s.target.get();
                    if (target == null) {
                        return;
                    }
                    try {
                        s.method.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
    }

    private static class Subscription {
        final WeakReference<Object> target;
        final Method method;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = new WeakReference<>(target);
            this.method = method;
            this.tag = tag;
        }
    }
}
