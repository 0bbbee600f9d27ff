// Stand-in for PictureSelector's rxbus2 (missing from the served AAR): an event bus on an RxJava2 subject.
// register() subscribes each @Subscribe method of an object to the events sent with its code, delivered on the
// method's thread mode; unregister() drops them again.
package com.luck.picture.lib.rxbus2;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static final String LOG_TAG = "RxBus";
    private static volatile RxBus defaultInstance;

    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new IdentityHashMap<>();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        synchronized (subscriptions) {
            if (subscriptions.containsKey(subscriber)) {
                return;
            }
            CompositeDisposable disposables = new CompositeDisposable();
            Set<String> seen = new HashSet<>();
            for (Class<?> type = subscriber.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    // A method overridden in a subclass is subscribed once, as the subclass's version.
                    if (subscribe == null || method.getParameterTypes().length > 1
                            || !seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                        continue;
                    }
                    disposables.add(subscribe(subscriber, method, subscribe));
                }
            }
            subscriptions.put(subscriber, disposables);
        }
    }

    public void unregister(Object subscriber) {
        CompositeDisposable disposables;
        synchronized (subscriptions) {
            disposables = subscriptions.remove(subscriber);
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /** Sends an event with no object, for the @Subscribe methods with this code. */
    public void send(int code) {
        bus.onNext(new Event(code, null));
    }

    /** Sends an object with the code, for the @Subscribe methods with this code that take it (or take nothing). */
    public void send(int code, Object object) {
        bus.onNext(new Event(code, object));
    }

    private Disposable subscribe(final Object subscriber, final Method method, Subscribe subscribe) {
        method.setAccessible(true);
        final int code = subscribe.code();
        final Class<?>[] params = method.getParameterTypes();
        Observable<Event> events = bus.filter(event -> event.code == code
                && (params.length == 0 || params[0].isInstance(event.object)));
        if (subscribe.threadMode() == ThreadMode.MAIN) {
            events = events.observeOn(AndroidSchedulers.mainThread());
        }
        return events.subscribe(event -> {
            try {
                if (params.length == 0) {
                    method.invoke(subscriber);
                } else {
                    method.invoke(subscriber, event.object);
                }
            } catch (InvocationTargetException e) {
                Log.e(LOG_TAG, "Subscriber " + method + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(LOG_TAG, "Cannot call " + method, e);
            }
        });
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.") || name.startsWith("kotlin.");
    }

    private static final class Event {
        final int code;
        final Object object;

        Event(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
