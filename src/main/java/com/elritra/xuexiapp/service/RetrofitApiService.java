/*
 * Declares the app's HTTP API as a Retrofit interface, where each method maps to one POST path and
 * returns an RxJava Observable of the parsed response type. Every method except uploadFile is
 * form-encoded and sends exactly one field, postJson, whose string the caller must build
 * beforehand; uploadFile sends a single multipart part instead. The calls cover login and
 * registration, user info, content and picture books, measures, check-ins, payments, classes,
 * homework, comments and likes. The methods share no state, so any required order between them is
 * left to the callers.
 */
package com.elritra.xuexiapp.service;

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

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from these annotations, so the interface has no
 * code of its own. The Observable return types work only once an RxJava call adapter is registered
 * on the Retrofit builder; nothing is sent before subscription, and each subscription sends its
 * own request. Method paths have no leading slash, so they are appended to the base URL's path
 * rather than replacing it. apiList and getContent post to the same content-index/api/list path
 * but parse the reply into different types, MeasureApiVo and ContentInfoVo, so the method chosen
 * decides how the same JSON is read.
 */
public interface RetrofitApiService {

    /**
     * Base address for these endpoints; fields in an interface are implicitly public, static and
     * final, so the modifiers here change nothing. It ends with a slash, which Retrofit requires
     * of a base URL that relative paths are appended to; because its path is just the root, a
     * method path such as user-info/api/login resolves directly under the host. A replacement URL
     * with a path segment must keep the trailing slash, or Retrofit rejects it when building. The
     * value is a compile-time constant, so classes that read it have it inlined and must be
     * recompiled after it changes.
     */
    public static final String API_SERVER_URL = "https://app.example/";

    //登录
    @FormUrlEncoded
    @POST("user-info/api/login")
    Observable<LoginInfo> login(@Field("postJson") String loginjson);

    //快速注册
    @FormUrlEncoded
    @POST("user-info/api/userRegistPhone")
    Observable<RegisterInfo> userRegistPhone(@Field("postJson") String postJson);

    //注册
    @FormUrlEncoded
    @POST("user-info/api/regist")
    Observable<RegisterInfo> register(@Field("postJson") String postJson);

    //获得验证码
    @FormUrlEncoded
    @POST("user-info/api/getVerificationCode")
    Observable<BaseVo> getVerificationCode(@Field("postJson") String postJson);

    //校验验证码
    @FormUrlEncoded
    @POST("user-info/api/cheakVerificationCode")
    Observable<BaseVo> cheakVerificationCode(@Field("postJson") String postJson);

    //更新密码
    @FormUrlEncoded
    @POST("user-info/api/editPasswordByPhone")
    Observable<BaseVo> editPasswordByPhone(@Field("postJson") String postJson);

    //获取支付页面
    @FormUrlEncoded
    @POST("api/getPayPage")
    Observable<RechargeInfo> getPayPage(@Field("postJson") String postJson);

    //首页信息
    @FormUrlEncoded
    @POST("api/index")
    Observable<IndexInfo> getIndexInfo(@Field("postJson") String postJson);

    //修改个人信息接口
    @FormUrlEncoded
    @POST("user-info/api/update")
    Observable<UpdateInfo> updateInfo(@Field("postJson") String postJson);

    //get个人信息接口
    @FormUrlEncoded
    @POST("user-info/api/get")
    Observable<UserInfo> getUserInfo(@Field("postJson") String postJson);

    //动画列表接口
    @FormUrlEncoded
    @POST("content-detail/api/getDetailList")
    Observable<DonhuaInfoVo> getdonhua(@Field("postJson") String postJson);

    //绘本列表
    @FormUrlEncoded
    @POST("content-picbook/api/list")
    Observable<HuiBenListInfoVo> picbookList(@Field("postJson") String postJson);

    //版本更新
    @FormUrlEncoded
    @POST("os-app-version/api/appVersion")
    Observable<VersionInfo> appVersion(@Field("postJson") String postJson);

    //绘本详情
    @FormUrlEncoded
    @POST("content-picbook/api/detail")
    Observable<HuibenItemInfoVo> picbookDetail(@Field("postJson") String postJson);

    //测评列表
    @FormUrlEncoded
    @POST("content-index/api/list")
    Observable<MeasureApiVo> apiList(@Field("postJson") String postJson);

    //测评详情
    @FormUrlEncoded
    @POST("content-measure/api/getContentMeasureByContentId")
    Observable<MeasureAnswerVo> getContentMeasureByContentId(@Field("postJson") String postJson);

    //设置学生点击历史
    @FormUrlEncoded
    @POST("user-history/api/setUserHistory")
    Observable<BaseVo> setUserHistory(@Field("postJson") String postJson);

    //获取内容列表
    @FormUrlEncoded
    @POST("content-index/api/list")
    Observable<ContentInfoVo> getContent(@Field("postJson") String postJson);

    //每日打卡
    @FormUrlEncoded
    @POST("user-clock-on/api/clockOn")
    Observable<ClickInfo> clockOn(@Field("postJson") String postJson);

    //获取打卡记录
    @FormUrlEncoded
    @POST("user-clock-on/api/getUserClockOnList")
    Observable<SignInfo> getUserClockOnList(@Field("postJson") String postJson);

    //下单
    @FormUrlEncoded
    @POST("api/payOrder")
    Observable<PayOrderInfo> payOrder(@Field("postJson") String loginjson);

    //U币支付
    @FormUrlEncoded
    @POST("api/payByUmoney")
    Observable<BaseVo> payByUmoney(@Field("postJson") String loginjson);


    //点读课本列表
    @FormUrlEncoded
    @POST("content-click-read-book/api/list")
    Observable<BookInfoVo> getBooks(@Field("postJson") String postJson);

    //点读课本详情
    @FormUrlEncoded
    @POST("content-click-read-book/api/detail")
    Observable<UnitInfoVo> getUnits(@Field("postJson") String postJson);


    //class//////////////////////////////////////////////////////////////////////////////////////

    //加入班级
    @FormUrlEncoded
    @POST("user-info/api/joinClazz")
    Observable<BaseVo> joinClazz(@Field("postJson") String postJson);

    //获取班级列表
    @FormUrlEncoded
    @POST("clazz-info/api/getClazz")
    Observable<ClassInfoVo> getClazz(@Field("postJson") String postJson);

    //获取班级作业列表
    @FormUrlEncoded
    @POST("exercise-info/api/getExerciseByClazz")
    Observable<ExerciseInfoVo> getExerciseByClazz(@Field("postJson") String postJson);

    //获取作业列表信息：根据作业id
    @FormUrlEncoded
    @POST("exercise-key-info/api/getKeyByExerciseId")
    Observable<UserKeyInfoVo> getKeyByExerciseId(@Field("postJson") String postJson);

    //文件上传
    @Multipart
    @POST("upload-info/api/uploadFile")
    Observable<UploadFileVo> uploadFile(@Part MultipartBody.Part file);

    //提交作业
    @FormUrlEncoded
    @POST("exercise-key-info/api/submitExerciseKey")
    Observable<BaseVo> submitExerciseKey(@Field("postJson") String postJson);

    //获取课后评论
    @FormUrlEncoded
    @POST("exercise-comment-info/api/getCommentByKeyId")
    Observable<CommonInfoVo> getCommentByKeyId(@Field("postJson") String postJson);

    //课后评论
    @FormUrlEncoded
    @POST("exercise-comment-info/api/addComment")
    Observable<BaseVo> addComment(@Field("postJson") String postJson);

    //设置点赞
    @FormUrlEncoded
    @POST("exercise-like-info/api/addKeyLike")
    Observable<BaseVo> addKeyLike(@Field("postJson") String postJson);

    //设置取消点赞
    @FormUrlEncoded
    @POST("exercise-like-info/api/delKeyLike")
    Observable<BaseVo> delKeyLike(@Field("postJson") String postJson);

    //设置视频播放记录
    @FormUrlEncoded
    @POST("video-play-history/api/setPlayHistory")
    Observable<BaseVo> setPlayHistory(@Field("postJson") String postJson);

}
