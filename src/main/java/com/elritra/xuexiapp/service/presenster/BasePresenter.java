/*
 * Base for presenters that each run requests of one result type and pass the outcome to an
 * attached BaseView. Call onCreate first, since it sets manager, and attachView before any
 * response can arrive; onStop then cancels every request still pending.
 */
package com.elritra.xuexiapp.service.presenster;

import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.view.BaseView;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T> {
    protected DataManager manager;
    private BaseView<T> mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void onCreate() {
        manager = DataManager.getInstance();
    }

    public void attachView(BaseView<T> view) {
        mView = view;
    }

    /** Drops the requests still under way, so that no answer reaches a screen that is gone. */
    public void onStop() {
        // clear, unlike unsubscribe, leaves the composite usable, so requests made after onStop
        // are still added and run.
        mSubscriptions.clear();
    }

    /**
     * Subscribes on the io scheduler, observes on the main thread and keeps the subscription so
     * that onStop can cancel it. onCompleted does nothing.
     */
    protected void request(Observable<T> observable) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is passed on, and it may be null; mView must already be
                        // set by attachView, or this throws NullPointerException on the main
                        // thread.
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(T t) {
                        // Each emitted value goes straight to the view; a service call emits one
                        // response, so onSuccess runs once per request.
                        mView.onSuccess(t);
                    }
                }));
    }
}
