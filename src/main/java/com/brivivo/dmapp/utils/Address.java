package com.brivivo.dmapp.utils;

/**
 * Addresses of the app's backend and keys of the outside services. Every backend address comes
 * from one setting, the system property "dmapp.server"; by default it is the backend stand-in
 * (stubs/server) on this machine's loopback. The outside services' keys are placeholders.
 */
public class Address {
    /**
     * Read once when the class loads; setting the property later changes nothing. It must end with
     * "/", since every address below appends to it and RetrofitUtils cuts its path off request
     * paths.
     */
    public static final String SERVER = System.getProperty("dmapp.server", "http://127.0.0.1:8765/");

    /** The four API groups that ApiService's "domain" headers name. */
    public static final String MAIN_URL = SERVER + "main/";
    /**
     * Each group ends with "/", so RetrofitUtils can add the request path after it.
     */
    public static final String SHOP_URL = SERVER + "shop/";
    public static final String USER_URL = SERVER + "user/";
    public static final String EXAM_URL = SERVER + "exam/";

    /** Prefix of the relative image and audio paths the server hands out. */
    public static final String IMAGE_NET = SERVER + "img/";
    /**
     * Paths are appended as they are, e.g. "a.mp3" gives SERVER + "audio/a.mp3"; a leading "/"
     * would give "//".
     */
    public static final String AUDIO_NET = SERVER + "audio/";

    /** Web pages: books of a subject (+ subjectId), share landing page, course intro (+ courseId), articles (+ path). */
    public static final String BOOK = SERVER + "web/book?subjectId=";
    public static final String APPSHARE = SERVER + "web/share?app=dmapp";
    public static final String DRILLCONTENT = SERVER + "web/course?courseId=";
    public static final String INFORMATIONCONTENT = SERVER + "web/";
    public static final String UNSUBSCRIBEACCOUNTURL = SERVER + "web/unsubscribe";
    public static final String AGREEMENT = SERVER + "web/agreement";
    public static final String PRIVACY = SERVER + "web/privacy";
    public static final String ABOUT = SERVER + "web/about";
    public static final String GOLD_STRATEGY = SERVER + "web/gold";
    public static final String STUDY_PLAN = SERVER + "web/plan";
    /**
     * The id is appended raw; it is not URL-encoded here.
     */
    public static final String MESSAGE = SERVER + "web/message?id=";
    public static final String PAPER_RANK = SERVER + "web/paper?paperId=";
    public static final String TRAIN = SERVER + "web/train?courseId=";

    /** QQ chat with the adviser (+ QQ number). */
    public static final String CONSULTURL = "mqqwpa://im/chat?chat_type=wpa&uin=";

    /** Signing of every request (RetrofitUtils.getSecretKey). */
    public static final String APP_KEY = "dmapp-android";
    /**
     * Must match the server's copy, or every signed request fails.
     */
    public static final String APP_SECRET = "placeholder-app-secret";

    /** Outside services: placeholders, not real keys. */
    public static final String WXAPPID = "wx0000000000000000";
    public static final String WXSECRET = "placeholder-wechat-secret";
    public static final String QQID = "0000000000";
    public static final String QQKEY = "placeholder-qq-key";
    public static final String YMKEY = "placeholder-umeng-key";
    public static final String UMCHANNEL = "placeholder-channel";
    public static final String YMSECRET = "placeholder-umeng-secret";
}
