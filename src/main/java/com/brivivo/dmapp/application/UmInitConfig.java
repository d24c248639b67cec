/*
 * Sets up the analytics and push SDK, the WeChat and QQ share keys, and push handling for the
 * whole application. UMinit must receive the application object itself, since it casts the context
 * to DMApplication. UMinit then hands off to initUpush, which installs three things. A message
 * handler runs on the main thread for "msg" pushes: it sends an "information" broadcast, updates
 * the stored "unRead" flags and posts an unread event. A click handler opens the login screen or a
 * message, article, course or exam screen, chosen from the push's extra keys. A registration
 * callback only logs the result.
 */
package com.brivivo.dmapp.application;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivivo.dmapp.activity.LoginActivity;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.entitys.BaseEvent;
import com.brivivo.dmapp.exam.LookParserActivity;
import com.brivivo.dmapp.exam.QuestionType;
import com.brivivo.dmapp.information.InformationDetailsActivity;
import com.brivivo.dmapp.my.MessageActivity;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.LogUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import org.greenrobot.eventbus.EventBus;

public class UmInitConfig {
    /**
     * Created on the main looper in initUpush, and used by getNotification to run preference
     * writes and the EventBus post on the main thread. It is null until initUpush has run.
     */
    private Handler handler;
    private DMApplication myApplication;
    /**
     * The cast throws ClassCastException unless the context is the DMApplication instance. The SDK
     * is initialised before platform keys are set and before push is registered.
     */
    public void UMinit(Context context){
        myApplication= (DMApplication) context;
        UMConfigure.init(
                context,
                Address.YMKEY,
                Address.UMCHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE,
                Address.YMSECRET);
        PlatformConfig.setWeixin(Address.WXAPPID, Address.WXSECRET);
        // Builds the FileProvider authority from the package name; for example, package
        // "com.example.app" gives "com.example.app.provider". QQ below uses the same authority.
        PlatformConfig.setWXFileProvider(context.getPackageName()+".provider");
        PlatformConfig.setQQZone(Address.QQID, Address.QQKEY);
        PlatformConfig.setQQFileProvider(context.getPackageName()+".provider");
        initUpush(context);
        //页面统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Runs last, after SDK init and push setup have been issued.
        Tencent.setIsPermissionGranted(true);
    }

    private void initUpush(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Created before the message handler is registered, so getNotification always finds a
        // handler to post to.
        handler = new Handler(Looper.getMainLooper());
        //通知数量
        mPushAgent.setDisplayNotificationNumber(0);
        //设置通知的提示音
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setPushCheck(true);
        mPushAgent.setMessageHandler(new UmengMessageHandler(){
            //通知消息回调
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // The posted work runs later on the main thread. getNotification returns the
                // default notification at once, so the broadcast and flag update may finish after
                // the notification is shown.
                handler.post(() -> {
                    // Skips pushes with no extras or an empty extras map; only those with extras
                    // can carry "type".
                    if(uMessage.extra != null && !TextUtils.isEmpty(uMessage.extra.toString())){
                        LogUtils.i(uMessage.extra.toString());
                        String type = uMessage.extra.get("type");
                        if("msg".equals(type)){
                            // Broadcast action "information" with extra "boolean" = true, sent for
                            // every "msg" push whatever its msgType.
                            Intent intent = new Intent("information");
                            intent.putExtra("boolean",true);
                            context.sendBroadcast(intent);
                            String msg = uMessage.extra.get("msgType");
                            // "unRead" is stored as two comma-separated flags, adviser (user) first
                            // and system second, for example "false,true". An empty value starts as
                            // both false.
                            String unRead = (String) SPUtils.get(context,"unRead","");
                            String[] unReads;
                            if(TextUtils.isEmpty(unRead)){
                                unReads = new String[]{"false","false"};
                            }else{
                                unReads = unRead.split(",");
                            }
                            // Only one flag changes and the other is kept. For example,
                            // "false,true" with msgType "user" becomes "true,true", and an empty
                            // value with msgType "sys" becomes "false,true". Any other msgType
                            // leaves the preference as it is.
                            if("sys".equals(msg)){//系统
                                SPUtils.put(context,"unRead",unReads[0]+",true");
                            }else if("user".equals(msg)){//顾问
                                SPUtils.put(context,"unRead","true,"+unReads[1]);
                            }
                            // Posted for every "msg" push, even when neither flag was changed.
                            EventBus.getDefault().post(new BaseEvent.UnReadMessage());
                        }
                    }
                });
                return super.getNotification(context, uMessage);
            }
        });
        // launchApp, openActivity and openUrl only delegate to the default behaviour; only custom
        // actions are routed by the app.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            //对通知的打开行为做进一步的处理
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // An empty userId is treated as logged out, and every custom action then goes to
                // the login screen instead of its target.
                String userId = (String) SPUtils.get(context,"userId","");
                if(TextUtils.isEmpty(userId)){//未登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Needed because the context here is not an Activity, and starting an activity
                    // from such a context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else{
                    if(uMessage.extra != null && !TextUtils.isEmpty(uMessage.extra.toString())){
                        String type = uMessage.extra.get("type");
                        if("msg".equals(type)){
                            String msg = uMessage.extra.get("msgType");
                            if("sys".equals(msg)){//系统
                                Intent intent = new Intent(context, MessageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                // The "type" extra, "sys" here and "user" in the next branch, is
                                // the only difference between the two MessageActivity launches.
                                bundle.putString("type","sys");
                                intent.putExtras(bundle);
                                context.startActivity(intent,bundle);
                            }else if("user".equals(msg)){//顾问
                                Intent intent = new Intent(context, MessageActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                bundle.putString("type","user");
                                intent.putExtras(bundle);
                                context.startActivity(intent,bundle);
                            }else if("article".equals(msg)){//文章详情
                                Intent intent = new Intent(context, InformationDetailsActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                // The push's "otherId" is passed on as "inforId" for the article
                                // screen.
                                bundle.putString("inforId",uMessage.extra.get("otherId"));
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }else if("info".equals(type)){//课程，试卷
                            // For "info" pushes, infoId becomes "courseId" for a course or
                            // "userQuestionIds" for a paper. Any other infoType or type opens
                            // nothing.
                            String infoType = uMessage.extra.get("infoType");
                            String infoId = uMessage.extra.get("infoId");
                            if("course".equals(infoType)){//课程
                                Intent intent = new Intent(context, CourseDetailsNewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                bundle.putString("courseId",infoId);
                                intent.putExtras(bundle);
                                context.startActivity(intent,bundle);
                            }else  if("question".equals(infoType)){//试卷
                                Intent intent = new Intent(context, LookParserActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                bundle.putString("userQuestionIds",infoId);
                                // Marks the exam screen as opened from a push by using
                                // QuestionType.EXAMPUSH.
                                bundle.putInt("examType",QuestionType.EXAMPUSH);
                                intent.putExtras(bundle);
                                context.startActivity(intent,bundle);
                            }
                        }
                    }
                }
            }
        });
        // The device token and failure details are only written to the log and are not stored or
        // sent anywhere here.
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtils.i(deviceToken );
            }

            @Override
            public void onFailure(String code, String desc) {
                LogUtils.i( code + "..." + desc);
            }
        });
    }
}
