/*
 * Single gateway from the app to the HTTP API: one lazily built instance wraps a Retrofit proxy of
 * RetrofitApiService, set up with an RxJava call adapter and a Gson converter. Every public call
 * except uploadFile turns its parameter map into one JSON string and passes it to the service
 * method of the same name. Calls come in two shapes. Those returning an Observable leave threading
 * and subscribing to the caller, as BasePresenter.request does. Those taking an Observer subscribe
 * at once, running the request on the io scheduler and delivering the result on the Android main
 * thread.
 */
package com.elritra.xuexiapp.service.manager;

import com.elritra.xuexiapp.service.RetrofitApiService;
import com.elritra.xuexiapp.service.entity.LoginInfo;
import com.elritra.xuexiapp.service.entity.PayOrderInfo;
import com.elritra.xuexiapp.service.entity.RechargeInfo;
import com.elritra.xuexiapp.service.entity.RegisterInfo;
import com.elritra.xuexiapp.service.entity.UpdateInfo;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.entity.VersionInfo;
import com.elritra.xuexiapp.service.entity.learn.ClickInfo;
import com.elritra.xuexiapp.service.entity.learn.IndexInfo;
import com.elritra.xuexiapp.service.entity.learn.SignInfo;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.service.vo.homeschool.ClassInfoVo;
import com.elritra.xuexiapp.service.vo.homeschool.CommonInfoVo;
import com.elritra.xuexiapp.service.vo.homeschool.ExerciseInfoVo;
import com.elritra.xuexiapp.service.vo.homeschool.UploadFileVo;
import com.elritra.xuexiapp.service.vo.homeschool.UserKeyInfoVo;
import com.elritra.xuexiapp.service.vo.learn.BookInfoVo;
import com.elritra.xuexiapp.service.vo.learn.ContentInfoVo;
import com.elritra.xuexiapp.service.vo.learn.DonhuaInfoVo;
import com.elritra.xuexiapp.service.vo.learn.HuiBenListInfoVo;
import com.elritra.xuexiapp.service.vo.learn.HuibenItemInfoVo;
import com.elritra.xuexiapp.service.vo.learn.UnitInfoVo;
import com.elritra.xuexiapp.service.vo.measure.MeasureAnswerVo;
import com.elritra.xuexiapp.service.vo.measure.MeasureApiVo;
import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataManager {
    /**
     * Built on the first getInstance call and reused for the life of the process; nothing resets
     * it.
     */
    private static DataManager instance;
    /**
     * Retrofit proxy whose methods return cold Observables: nothing is sent until something
     * subscribes.
     */
    private final RetrofitApiService mService;
    /**
     * One Gson shared by all calls; Gson instances are thread-safe, so calls from different
     * threads can use it at once.
     */
    private final Gson mGson = new Gson();

    private DataManager() {
        // The base URL comes from the JVM system property api.server.url when set, otherwise from
        // RetrofitApiService.API_SERVER_URL; Retrofit needs it to end with a slash, or build
        // throws IllegalArgumentException. The response converter makes its own Gson rather than
        // using mGson.
        mService = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.server.url", RetrofitApiService.API_SERVER_URL))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitApiService.class);
    }

    /**
     * Being synchronized makes the null check and the creation one step, so two threads cannot
     * build two instances; the price is a lock on every call.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Serializes the map in its iteration order, for example a map with userId 5 becomes
     * {"userId":5}; an empty map gives {} and a null map gives the text null.
     */
    private String json(Map<String, Object> params) {
        return mGson.toJson(params);
    }

    /**
     * Runs the request on the io scheduler and delivers onNext, onError and onCompleted on the
     * main thread, so every observer passed to this class may touch views directly.
     */
    private <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returned without subscribing; the caller chooses the threads, and no request goes out until
     * it subscribes.
     */
    public Observable<LoginInfo> login(Map<String, Object> params) {
        return mService.login(json(params));
    }

    public Observable<RegisterInfo> userRegistPhone(Map<String, Object> params) {
        return mService.userRegistPhone(json(params));
    }

    /**
     * Subscribes at once; the observer receives the RegisterInfo or the error on the main thread.
     */
    public void register(Map<String, Object> params, Observer<RegisterInfo> observer) {
        subscribe(mService.register(json(params)), observer);
    }

    public void getVerificationCode(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.getVerificationCode(json(params)), observer);
    }

    public void cheakVerificationCode(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.cheakVerificationCode(json(params)), observer);
    }

    public void editPasswordByPhone(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.editPasswordByPhone(json(params)), observer);
    }

    /**
     * Cold Observable of the pay page; its data lists the goods on offer.
     */
    public Observable<RechargeInfo> getPayPage(Map<String, Object> params) {
        return mService.getPayPage(json(params));
    }

    /**
     * Subscribed by IndexPresenter.getIndexInfo through BasePresenter.request, which adds io and
     * main-thread scheduling.
     */
    public Observable<IndexInfo> getIndexInfo(Map<String, Object> params) {
        return mService.getIndexInfo(json(params));
    }

    public Observable<UpdateInfo> updateInfo(Map<String, Object> params) {
        return mService.updateInfo(json(params));
    }

    public Observable<UserInfo> getUserInfo(Map<String, Object> params) {
        return mService.getUserInfo(json(params));
    }

    /**
     * Reuses the Observable-returning overload above, so both shapes send the same JSON body to
     * the same service call.
     */
    public void getUserInfo(Map<String, Object> params, Observer<UserInfo> observer) {
        subscribe(getUserInfo(params), observer);
    }

    public void getdonhua(Map<String, Object> params, Observer<DonhuaInfoVo> observer) {
        subscribe(mService.getdonhua(json(params)), observer);
    }

    public void picbookList(Map<String, Object> params, Observer<HuiBenListInfoVo> observer) {
        subscribe(mService.picbookList(json(params)), observer);
    }

    public void appVersion(Map<String, Object> params, Observer<VersionInfo> observer) {
        subscribe(mService.appVersion(json(params)), observer);
    }

    public void picbookDetail(Map<String, Object> params, Observer<HuibenItemInfoVo> observer) {
        subscribe(mService.picbookDetail(json(params)), observer);
    }

    public void apiList(Map<String, Object> params, Observer<MeasureApiVo> observer) {
        subscribe(mService.apiList(json(params)), observer);
    }

    public void getContentMeasureByContentId(Map<String, Object> params, Observer<MeasureAnswerVo> observer) {
        subscribe(mService.getContentMeasureByContentId(json(params)), observer);
    }

    public void setUserHistory(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.setUserHistory(json(params)), observer);
    }

    public void getContent(Map<String, Object> params, Observer<ContentInfoVo> observer) {
        subscribe(mService.getContent(json(params)), observer);
    }

    /**
     * Returned unsubscribed for ClickPresenter.clockOn, which subscribes it through
     * BasePresenter.request so onStop can cancel it.
     */
    public Observable<ClickInfo> clockOn(Map<String, Object> params) {
        return mService.clockOn(json(params));
    }

    /**
     * Used in the same way by SignPresenter.getUserClockOnList.
     */
    public Observable<SignInfo> getUserClockOnList(Map<String, Object> params) {
        return mService.getUserClockOnList(json(params));
    }

    /**
     * The observer gets a PayOrderInfo whose data carries the order number as a string.
     */
    public void payOrder(Map<String, Object> params, Observer<PayOrderInfo> observer) {
        subscribe(mService.payOrder(json(params)), observer);
    }

    public void payByUmoney(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.payByUmoney(json(params)), observer);
    }

    public void getBooks(Map<String, Object> params, Observer<BookInfoVo> observer) {
        subscribe(mService.getBooks(json(params)), observer);
    }

    public void getUnits(Map<String, Object> params, Observer<UnitInfoVo> observer) {
        subscribe(mService.getUnits(json(params)), observer);
    }

    public void joinClazz(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.joinClazz(json(params)), observer);
    }

    public void getClazz(Map<String, Object> params, Observer<ClassInfoVo> observer) {
        subscribe(mService.getClazz(json(params)), observer);
    }

    public void getExerciseByClazz(Map<String, Object> params, Observer<ExerciseInfoVo> observer) {
        subscribe(mService.getExerciseByClazz(json(params)), observer);
    }

    public void getKeyByExerciseId(Map<String, Object> params, Observer<UserKeyInfoVo> observer) {
        subscribe(mService.getKeyByExerciseId(json(params)), observer);
    }

    /**
     * The one call that sends no JSON: the file goes as a multipart form field named file, under
     * the file's own name and the application/octet-stream type. A null file throws
     * NullPointerException here at getName.
     */
    public void uploadFile(File file, Observer<UploadFileVo> observer) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The body is read from disk only when the request is written on the io thread.
        subscribe(mService.uploadFile(part), observer);
    }

    public void submitExerciseKey(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.submitExerciseKey(json(params)), observer);
    }

    public void getCommentByKeyId(Map<String, Object> params, Observer<CommonInfoVo> observer) {
        subscribe(mService.getCommentByKeyId(json(params)), observer);
    }

    public void addComment(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.addComment(json(params)), observer);
    }

    public void addKeyLike(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.addKeyLike(json(params)), observer);
    }

    public void delKeyLike(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.delKeyLike(json(params)), observer);
    }

    public void setPlayHistory(Map<String, Object> params, Observer<BaseVo> observer) {
        subscribe(mService.setPlayHistory(json(params)), observer);
    }
}
