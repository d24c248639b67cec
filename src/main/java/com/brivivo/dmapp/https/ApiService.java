/*
 * Declares the app's Retrofit endpoint contract, with each method binding one relative server path
 * to an RxJava 1 Observable that emits an HttpResult wrapping the entity type for that call. Every
 * method carries one of four "domain" headers, so each call is tagged with the server group it
 * belongs to: main, shop, user or exam. Callers build a Map of parameters, optionally give a path
 * segment, and subscribe. Because these Observables are cold, no request is sent until something
 * subscribes. HttpObserver is the subscriber shape for these results: its onNext sends a
 * successful HttpResult to onSuccess, sends timeOut and limitOut messages to a logout and the
 * login screen, and sends any other failure message to onFailMessage.
 */
package com.brivivo.dmapp.https;

import com.brivivo.dmapp.entitys.AdvertisemenEntity;
import com.brivivo.dmapp.entitys.CommentEntity;
import com.brivivo.dmapp.entitys.CourseEntity;
import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.entitys.HomeEntity;
import com.brivivo.dmapp.entitys.InformationEntity;
import com.brivivo.dmapp.entitys.LoginEntity;
import com.brivivo.dmapp.entitys.MessageEntity;
import com.brivivo.dmapp.entitys.MyEntity;
import com.brivivo.dmapp.entitys.OSSEntity;
import com.brivivo.dmapp.entitys.OrderEntity;
import com.brivivo.dmapp.entitys.SubjectEntity;
import com.brivivo.dmapp.entitys.UserEntity;
import com.brivivo.dmapp.entitys.VersionEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {

    String HEADMAIN = "domain:main";
    /**
     * Sends the header domain with the value shop. It tags calls about courses and payment: play
     * and download verification, course categories, lists and details, card activation and lookup,
     * course share lock, creating pay and recharge orders, order details, balance payment, user
     * orders, account gold and its history, and the course check that returns a Boolean. Changing
     * the value moves all of these calls to a different domain tag together, including the
     * "subject/list" course categories call, which shares its path with a HEADMAIN call.
     */
    String HEADSHOP = "domain:shop";
    /**
     * Sends the header domain with the value user. It tags account and social calls: login (the
     * one GET in the interface), register, account cancellation, forgotten password, course
     * favorites and the favorite lists, comments and their add, delete, praise and report actions,
     * my courses, personal information and its update, notices and the unread count, and feedback.
     * A login or register response arrives as HttpResult of LoginEntity. Every other call tagged
     * here returns a plain String, an Integer or one of the user-related entities named in its
     * signature.
     */
    String HEADUSER = "domain:user";
    /**
     * Sends the header domain with the value exam. It tags question bank calls: the
     * knowledge-point tree and point practice, question records and their form-encoded submit,
     * clearing a point for a redo, daily practice, simulation papers and their records, past-paper
     * lists, tests and form-encoded submits, the paper share lock, the wrong-question list,
     * question favorites, question feedback, question init by ids, question notes, building a
     * question image, and the recommended paper shown when a course is upgraded.
     */
    String HEADEXAM = "domain:exam";

    /**
     * 获取阿里云秘钥结构
     *
     * @param maps
     * @return
     */
    @Headers(HEADMAIN)
    @POST("voucher")
    Observable<HttpResult<OSSEntity>> getOSSKey(@QueryMap Map<String, Object> maps);

    /**
     * 登录
     *
     * @param maps
     * @return
     */
    @Headers(HEADUSER)
    @GET("login")
    Observable<HttpResult<LoginEntity>> getLogin(@QueryMap Map<String, Object> maps);

    /**
     * 注册
     *
     * @param maps
     * @return
     */
    @Headers(HEADUSER)
    @POST("register")
    Observable<HttpResult<LoginEntity>> getRegister(@QueryMap Map<String, Object> maps);

    /**
     * 注销账号
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("login/off")
    Observable<HttpResult<String>> unsubscribeAccountMethod(@QueryMap Map<String, Object> params);

    /***
     * 获取验证码
     * @param maps
     * @return
     */
    @Headers(HEADMAIN)
    @POST("mobile/code")
    Observable<HttpResult<String>> getVerificationCode(@QueryMap Map<String, Object> maps);

    /**
     * 忘记密码
     *
     * @param maps
     * @return
     */
    @Headers(HEADUSER)
    @POST("do/forget")
    Observable<HttpResult<String>> getForgetPassword(@QueryMap Map<String, Object> maps);

    /**
     * 首页
     *
     * @param professionId
     * @param maps
     * @return
     */
    @Headers(HEADMAIN)
    @POST("index/{professionId}")
    Observable<HttpResult<HomeEntity>> getHomeData(@Path("professionId") String professionId, @QueryMap Map<String, Object> maps);

    /**
     * 播放凭证
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("check/section")
    Observable<HttpResult<CourseEntity>> getPlayVerification(@QueryMap Map<String, Object> params);

    /**
     * 下载凭证
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("check/down")
    Observable<HttpResult<CourseEntity>> getDownLoadVerification(@QueryMap Map<String, Object> params);

    /**
     * 课程分类
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("subject/list")
    Observable<HttpResult<List<CourseEntity>>> getCourseClassify(@QueryMap Map<String, Object> params);

    /**
     * 激活课程
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("card/use")
    Observable<HttpResult<String>> getActivateCourse(@QueryMap Map<String, Object> params);

    /**
     * 查询激活课程
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("card/info")
    Observable<HttpResult<String>> getQueryActivateCourse(@QueryMap Map<String, Object> params);

    /**
     * 课程列表
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("course/list")
    Observable<HttpResult<CourseEntity>> getCourseClassifyList(@QueryMap Map<String, Object> params);

    /**
     * 课程详情
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("course/info/{courseId}")
    Observable<HttpResult<CourseEntity>> getCourseDetails(@Path("courseId") String courseId, @QueryMap Map<String, Object> params);

    /**
     * 添加或删除收藏课程
     *
     * @param type
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("favorite/{type}")
    Observable<HttpResult<String>> getAddOrDelCollect(@Path("type") String type, @QueryMap Map<String, Object> params);

    /**
     * 评论列表
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("comment/list")
    Observable<HttpResult<CommentEntity>> getCommentList(@QueryMap Map<String, Object> params);

    /**
     * 添加评论
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("comment/add")
    Observable<HttpResult<CommentEntity>> getAddComment(@QueryMap Map<String, Object> params);

    /**
     * 删除评论
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("comment/del")
    Observable<HttpResult<Integer>> getDelComment(@QueryMap Map<String, Object> params);

    /**
     * 添加点赞
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("praise/comment/add")
    Observable<HttpResult<String>> getPraise(@QueryMap Map<String, Object> params);

    /**
     * 评论举报
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("report/add")
    Observable<HttpResult<String>> getReportComment(@QueryMap Map<String, Object> params);

    /**
     * 分享锁定
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("course/share")
    Observable<HttpResult<String>> getCourseShareLock(@QueryMap Map<String, Object> params);

    /**
     * 生成订单
     *
     * @param type
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("create/{type}/pay/order")
    Observable<HttpResult<OrderEntity>> getCreateOrderMethod(@Path("type") String type, @QueryMap Map<String, Object> params);

    /**
     * 生成充值订单
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("create/cash/order")
    Observable<HttpResult<OrderEntity>> getCreateRechareOrder(@QueryMap Map<String, Object> params);

    /**
     * 订单详情
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("order/pay/info")
    Observable<HttpResult<OrderEntity>> getOrderInfor(@QueryMap Map<String, Object> params);

    /**
     * 获取我的订单
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("user/order")
    Observable<HttpResult<OrderEntity>> getMyOrder(@QueryMap Map<String, Object> params);

    /**
     * 会员中心账户金币
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("user/account")
    Observable<HttpResult<MyEntity>> getMyGold(@QueryMap Map<String, Object> params);

    /**
     * 获取金币列表
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("user/account/history")
    Observable<HttpResult<MyEntity>> getMyGoldList(@QueryMap Map<String, Object> params);

    /**
     * 我的课程
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("user/course")
    Observable<HttpResult<List<CourseEntity>>> getMyCourse(@QueryMap Map<String, Object> params);

    /**
     * 用户信息总统计收藏和笔记试题量
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("user/info")
    Observable<HttpResult<UserEntity>> getPersonalInformation(@QueryMap Map<String, Object> params);

    /**
     * 修改用户信息
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("user/update/info")
    Observable<HttpResult<String>> getChangeUserInfor(@QueryMap Map<String, Object> params);

    /**
     * 获取我的课程收藏
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("favorite/list")
    Observable<HttpResult<List<CourseEntity>>> getMyCourseCollect(@QueryMap Map<String, Object> params);

    /**
     * 获取我的资讯收藏
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("favorite/list")
    Observable<HttpResult<List<InformationEntity>>> getMyInformationCollect(@QueryMap Map<String, Object> params);

    /**
     * 获取我的消息
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("user/notice")
    Observable<HttpResult<MessageEntity>> getMessage(@QueryMap Map<String, Object> params);

    /**
     * 获取消息未读数
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("notice/num")
    Observable<HttpResult<MessageEntity>> getUnReadMessage(@QueryMap Map<String, Object> params);

    /**
     * 余额支付
     *
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("order/balance/pay")
    Observable<HttpResult<String>> getBalancePay(@QueryMap Map<String, Object> params);

    /**
     * 意见反馈
     *
     * @param params
     * @return
     */
    @Headers(HEADUSER)
    @POST("feedback/add")
    Observable<HttpResult<String>> getOpinionFeedback(@QueryMap Map<String, Object> params);

    /**
     * 获取专业课列表
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("point/tree")
    Observable<HttpResult<List<ExamEntity>>> getClassRoomPracticeList(@QueryMap Map<String, Object> params);

    /**
     * 获取专业课数据
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("point/question/test")
    Observable<HttpResult<ExamEntity>> getClassRoomPractice(@QueryMap Map<String, Object> params);

    /***
     * 获取查看解析专业课或者继续做题
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("question/record")
    Observable<HttpResult<ExamEntity>> getLookParserRoomPractice(@QueryMap Map<String, Object> params);

    /**
     * 专业课提交
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @Headers(HEADEXAM)
    @POST("question/record/modify")
    Observable<HttpResult<ExamEntity>> getRoomPracticeSubmit(@FieldMap Map<String, Object> params);

    /**
     * 专业课重做
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("clear/point")
    Observable<HttpResult<String>> getRoomAnewMethod(@QueryMap Map<String, Object> params);

    /**
     * 获取每日一练
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("paper/day")
    Observable<HttpResult<ExamEntity>> getDayExam(@QueryMap Map<String, Object> params);

    /**
     * 获取专业课模拟试卷
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("paper/simulation")
    Observable<HttpResult<ExamEntity>> getPracticeTestList(@QueryMap Map<String, Object> params);

    /**
     * 获取查看专业课模拟试卷结果或者继续做
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("paper/record/operate")
    Observable<HttpResult<ExamEntity>> getLookPaperResultOrContinue(@QueryMap Map<String, Object> params);

    /**
     * 《历年真题》试题列表
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("paper/list")
    Observable<HttpResult<List<ExamEntity>>> getYearsQuestion(@QueryMap Map<String, Object> params);

    /**
     * 历年真题提交答案
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("paper/record/modify")
    @FormUrlEncoded
    Observable<HttpResult<String>> getYearsQuestionSubmit(@FieldMap Map<String, Object> params);

    /**
     * 历年真题试题
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("paper/test")
    Observable<HttpResult<ExamEntity>> getYearsExamPaper(@QueryMap Map<String, Object> params);

    /**
     * 获取试卷分享锁定
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("paper/share")
    Observable<HttpResult<String>> getPaperShareLockMethod(@QueryMap Map<String, Object> params);

    /**
     * 获取错题
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("question/error/list")
    Observable<HttpResult<List<ExamEntity>>> getErrorQuestion(@QueryMap Map<String, Object> params);

    /**
     * 收藏、取消收藏
     *
     * @param type
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("question/favorite/{type}")
    Observable<HttpResult<String>> getCollectOrDelQuestion(@Path("type") String type, @QueryMap Map<String, Object> params);

    /**
     * 试题反馈
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("question/feedback/add")
    Observable<HttpResult<String>> getQuestionFeedback(@QueryMap Map<String, Object> params);

    /**
     * 获取试题详情
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("question/init")
    Observable<HttpResult<List<ExamEntity>>> getQueryIdsQuestion(@QueryMap Map<String, Object> params);

    /**
     * 获取试题笔记内容
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("question/note/info")
    Observable<HttpResult<ExamEntity>> getQuestioinNoteContent(@QueryMap Map<String, Object> params);

    /**
     * 添加试题笔记
     *
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("question/note/add")
    Observable<HttpResult<String>> getAddQuestioinNote(@QueryMap Map<String, Object> params);

    /**
     * 获取学科列表
     *
     * @param params
     * @return
     */
    @Headers(HEADMAIN)
    @POST("profession/list")
    Observable<HttpResult<List<SubjectEntity>>> getProfessionSubject(@QueryMap Map<String, Object> params);

    /**
     * 检测版本更新
     *
     * @param params
     * @return
     */
    @Headers(HEADMAIN)
    @POST("website/app")
    Observable<HttpResult<VersionEntity>> getQueryVersionUpdate(@QueryMap Map<String, Object> params);

    /**
     * 检测系统数据更新
     *
     * @param params
     * @return
     */
    @Headers(HEADMAIN)
    @POST("profession/get")
    Observable<HttpResult<SubjectEntity>> getQueryDbUpdate(@QueryMap Map<String, Object> params);

    /***
     * 获取资讯专题
     * @param params
     * @return
     */
    @Headers(HEADMAIN)
    @POST("subject/list")
    Observable<HttpResult<List<InformationEntity>>> getInformationSubject(@QueryMap Map<String, Object> params);

    /***
     * 获取资讯列表
     * @param params
     * @return
     */
    @Headers(HEADMAIN)
    @POST("article/list")
    Observable<HttpResult<InformationEntity>> getInformationList(@QueryMap Map<String, Object> params);

    /**
     * 获取资讯详情
     *
     * @param params
     * @return
     */
    @Headers(HEADMAIN)
    @POST("article/info")
    Observable<HttpResult<InformationEntity>> getInformationDetails(@QueryMap Map<String, Object> params);

    /***
     * 生成图片
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("question/builder/img")
    Observable<HttpResult<String>> createImageMethod(@QueryMap Map<String, Object> params);

    /***
     * 查询课程
     * @param params
     * @return
     */
    @Headers(HEADSHOP)
    @POST("check/course")
    Observable<HttpResult<Boolean>> getQueryTrain(@QueryMap Map<String, Object> params);

    /***
     * 升级课程购买弹窗
     * @param params
     * @return
     */
    @Headers(HEADEXAM)
    @POST("recommend/pay/paper")
    Observable<HttpResult<ExamEntity>> getPracticeTestDialog(@QueryMap Map<String, Object> params);

    /**
     *获取banner或者启动页广告
     * @param type
     * @param params
     * @return
     */
    @Headers(HEADMAIN)
    @POST("website/{type}")
    Observable<HttpResult<AdvertisemenEntity>> getAdvertisemen(@Path("type") String type, @QueryMap Map<String, Object> params);
}
