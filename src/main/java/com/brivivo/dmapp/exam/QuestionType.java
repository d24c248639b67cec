package com.brivivo.dmapp.exam;

/**
 * Int codes passed as "type" or "examType" extras to choose how the question screens load and
 * behave.
 */
public class QuestionType {
    public static final int DAYQUESTION = 1;//每日一题
    public static final int YEARSQUESTION = 2;//历年真题
    public static final int ROOMPRACTICE = 3;//教室练习
    public static final int COLLECTQUESTION = 4;//试题收藏
    public static final int ERRORQUESTION = 5;//我的错题
    public static final int NOTEQUESTION = 6;//我的笔记
    public static final int ROOMPRACTICEPARSER = 7;//教室练习 如果来源为解析 没有交卷返回
    public static final int ERRORREFORM = 8;//错题重做
    public static final int EXAMPUSH= 9;//考试推送
    public static final int PRACTICETEST= 10;//专项练习
    /**
     * IMAGETYPE uses the value 1, the same as DAYQUESTION, but it belongs to a separate setting.
     */
    public static final int IMAGETYPE = 1;//1：图片在上2：图片在按钮下面
}
