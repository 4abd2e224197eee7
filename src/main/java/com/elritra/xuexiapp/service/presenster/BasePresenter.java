package com.elritra.xuexiapp.service.presenster;

import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.view.BaseView;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BasePresenter<T> {
    protected DataManager manager;
    private BaseView<T> mView;

    public void onCreate() {
        manager = DataManager.getInstance();
    }

    public void attachView(BaseView<T> view) {
        mView = view;
    }

    protected void request(Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(T t) {
                        mView.onSuccess(t);
                    }
                });
    }
}
