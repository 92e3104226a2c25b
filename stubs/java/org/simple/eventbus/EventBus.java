/*
 * Stand-in for AndroidEventBus (org.simple.eventbus): a small working bus. register() keeps the
 * object's @Subscriber methods (one parameter); post(event, tag) calls, on the main thread, each
 * registered method whose tag matches and whose parameter type accepts the event.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

	public static final String DEFAULT_TAG = "default_tag";

	private static final EventBus instance = new EventBus();

	private final List<Object> subscribers = new ArrayList<Object>();

	public static EventBus getDefault() {
		return instance;
	}

	public synchronized void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event) {
		post(event, DEFAULT_TAG);
	}

	public void post(final Object event, final String tag) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				deliver(event, tag);
			}
		});
	}

	private void deliver(Object event, String tag) {
		List<Object> targets;
		synchronized (this) {
			targets = new ArrayList<Object>(subscribers);
		}
		for (Object target : targets) {
			for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					Subscriber s = m.getAnnotation(Subscriber.class);
					if (s == null || !s.tag().equals(tag) || m.getParameterTypes().length != 1
							|| !m.getParameterTypes()[0].isInstance(event)) {
						continue;
					}
					try {
						m.setAccessible(true);
						m.invoke(target, event);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
