/*
 * Keeps Rx subscriptions grouped by an int task id, so a screen can cancel all of its
 * subscriptions at once, and runs a tagged event bus. post wraps each event with its tag in Tagged
 * and pushes it into the bus. Each on() subscriber filters by tag, is moved to the main thread and
 * receives the unwrapped event cast to its own type. clear() tears down both the task groups and
 * the bus listeners.
 */
package com.b5m.b5c.Rx;

import android.util.SparseArray;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * Rx中心: 按任务号保存订阅(页面销毁时一起取消), 以及按标签收发的事件
 */
public enum RxCenter {
    INSTANCE;

    private final SparseArray<CompositeSubscription> subscriptions = new SparseArray<>();

    /**
     * SerializedSubject lets post be called from several threads without breaking the Rx rule on
     * concurrent onNext calls.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private final CompositeSubscription listeners = new CompositeSubscription();

    private static final class Tagged {
        final String tag;
        final Object event;

        Tagged(String tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }

    /**
     * @return 该任务的订阅集合, 没有时新建
     */
    public CompositeSubscription getCompositeSubscription(int taskId) {
        CompositeSubscription composite = subscriptions.get(taskId);
        if (composite == null) {
            composite = new CompositeSubscription();
            subscriptions.put(taskId, composite);
        }
        return composite;
    }

    /**
     * 取消该任务的订阅, 下次取得的是新的集合
     */
    public void removeCompositeSubscription(int taskId) {
        CompositeSubscription composite = subscriptions.get(taskId);
        if (composite != null) {
            composite.unsubscribe();
            // The entry is removed after unsubscribing because an unsubscribed
            // CompositeSubscription unsubscribes anything added later, so the next get must build
            // a fresh one.
            subscriptions.remove(taskId);
        }
    }

    /**
     * 在主线程接收该标签的事件
     */
    @SuppressWarnings("unchecked")
    public <T> Subscription on(final String tag, final Action1<T> action) {
        Subscription subscription = bus
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        // The cast holds because the bus is private and post wraps every event in
                        // Tagged; a null tag passed to post makes this equals call throw.
                        return ((Tagged) o).tag.equals(tag);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // This is an unchecked cast: the caller's T must match what is posted
                        // under this tag, or the action gets a ClassCastException.
                        action.call((T) ((Tagged) o).event);
                    }
                });
        listeners.add(subscription);
        return subscription;
    }

    public void post(String tag, Object event) {
        bus.onNext(new Tagged(tag, event));
    }

    /**
     * 取消全部订阅
     */
    public void clear() {
        for (int i = 0; i < subscriptions.size(); i++) {
            subscriptions.valueAt(i).unsubscribe();
        }
        subscriptions.clear();
        // clear, unlike unsubscribe, leaves the set usable, so on() can still add listeners
        // afterwards.
        listeners.clear();
    }
}
