// Stand-in for Blankj RxBus: a tagged event bus over RxJava 2.
package com.blankj.rxbus;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Events are matched by tag and by the callback's event type, and delivered on the posting thread.
 */
public final class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object[]> mBus = PublishSubject.<Object[]>create().toSerialized();
    private final Map<Object, List<Disposable>> mSubscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /**
     * Only plain posting exists in this stub; the library also has postSticky, which replays the
     * last event to later sticky subscribers.
     */
    public void post(Object event, String tag) {
        mBus.onNext(new Object[]{event, tag});
    }

    @SuppressWarnings("unchecked")
    public <T> void subscribe(Object subscriber, final String tag, final Callback<T> callback) {
        final Class<?> type = eventType(callback);
        Disposable disposable = mBus
                .filter(pair -> tag.equals(pair[1]) && (type == null || type.isInstance(pair[0])))
                .subscribe(pair -> callback.onEvent((T) pair[0]), error -> Log.e("RxBus", "callback failed", error));
        synchronized (mSubscriptions) {
            List<Disposable> list = mSubscriptions.get(subscriber);
            if (list == null) mSubscriptions.put(subscriber, list = new ArrayList<>());
            list.add(disposable);
        }
    }

    /** Drops every subscription of this subscriber, whatever its tag. */
    public void unregister(Object subscriber) {
        List<Disposable> list;
        synchronized (mSubscriptions) {
            list = mSubscriptions.remove(subscriber);
        }
        if (list != null) for (Disposable d : list) d.dispose();
    }

    private static Class<?> eventType(Callback<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
        return arg instanceof Class ? (Class<?>) arg : null;
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
