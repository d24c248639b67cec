/*
 * Holds question-bank data as one Serializable bean of private fields, each with a getter and
 * setter, and no logic beyond storing and returning values. The same type nests inside itself
 * through several List<ExamEntity> fields and two single ExamEntity fields, so one object can
 * stand for a parent and its children, and a whole tree travels together when it is serialized.
 * Getters hand back the stored references, so a list that a caller mutates changes this object
 * too. Values are not validated or converted: numeric codes, flags, ids and scores are kept
 * exactly as set, some as int and some as String.
 */
package com.brivivo.dmapp.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a field changes it and makes previously serialized instances fail to deserialize. Every
 * nested list must be a serializable List implementation such as ArrayList, or writing this object
 * throws NotSerializableException.
 */
public class ExamEntity implements Serializable {

    /**
     * id is a String, so ids are compared with equals, and it stays null until setId runs.
     */
    private String id;
    private String content;
    private String analyzeAudio;
    private String answer;
    private String analyze;
    private String extendContent;
    /**
     * Elements are full ExamEntity objects, and nothing restricts which of their fields are
     * filled. The list stays null until setOptionList is called, so callers must handle null
     * separately from an empty list.
     */
    private List<ExamEntity> optionList;
    private String optionChar;
    private String optionContent;
    /**
     * paperMiddleList, questionList, pointList, childPoints and paperList all hold ExamEntity
     * again, so nesting depth has no limit here, and code that walks them recursively must stop on
     * null or empty lists itself.
     */
    private List<ExamEntity> paperMiddleList;
    private String paperRecordId;
    private int userDoNum;
    private List<ExamEntity> questionList;
    private int showTypeSort;
    private String name;
    private String info;
    private String type;
    /**
     * doNum, errorNum, firstNum and firstErrorNum are primitive ints, so an object whose setter
     * was never called reports 0, which cannot be told apart from a real count of zero. Nothing
     * here keeps errorNum at or below doNum.
     */
    private int doNum;
    private int errorNum;
    private int firstNum;
    private int firstErrorNum;


    /**
     * Stored as given; the setter imposes no range.
     */
    private int degreeOfDifficulty;//难度
    private int commentNum;

    /**
     * setCorrect accepts any int; only the comment restricts it to 1 or 0, and a fresh object
     * starts at 0.
     */
    private int correct; //1正确，0错误

    /**
     * score and questionScore are float, while countScore, userScore, maxScore and average are
     * Strings, so mixing them needs parsing; for example, Float.parseFloat("2.5") must run before
     * the value is added to a float score.
     */
    private float score; //对的题目分数
    private float questionScore; //每道题的分数

    /**
     * personDoNum and personErrorNum are kept apart from doNum and errorNum, and setting one pair
     * never updates the other.
     */
    private int personDoNum; //后台的用户答题数
    private int personErrorNum; //后台的用户错题数
    /**
     * showType is a String and showTypeSort an int; they are independent fields, so compare
     * showType with equals("2") rather than ==.
     */
    private String showType; //能否切换显示 2不显示封装头和封装组名，3不显示封装头,

    private String pointId;
    /**
     * isFavorite and isNote are Strings and are null when unset, so "1".equals(isFavorite) is the
     * comparison that handles null; isChoice below is an int instead and defaults to 0.
     */
    private String isFavorite;//0：否，1：是
    private String isNote;//0：否，1：是
    private String pointName;
    /**
     * pointList and childPoints are separate lists even though both hold points, and filling one
     * does not fill the other.
     */
    private List<ExamEntity> pointList; //知识点集合，用于开始答题
    /**
     * Parent and child links are held two ways: as child objects in childPoints, and as the
     * parentId and childPointIds strings. Nothing here keeps the two consistent.
     */
    private List<ExamEntity> childPoints; //所有子目录，用于选择目录
    private int isChoice;
    private String pointIdStr;
    private String parentId;
    private String childPointIds;
    private String isUseDoPoint;
    private List<ExamEntity> paperList;
    /**
     * replyTime and useTime are plain ints with no unit fixed here, and the class never derives
     * one from the other.
     */
    private int replyTime;
    /**
     * paperDoNum is a different field from paperDonum, which is declared near the end. The names
     * differ only in letter case, each has its own getter and setter, and setting one leaves the
     * other unchanged.
     */
    private int paperDoNum; //做过的套题的习题数

    private String subjectId;
    private String subjectName;

    /**
     * sort is a boxed Long, so getSort returns null when it is unset, and unboxing it into a long,
     * as in long s = e.getSort(), throws NullPointerException.
     */
    private Long sort;

    /**
     * A new object starts with status 0, the first of the commented states, because int fields
     * default to 0.
     */
    private int status;//0，未播放 1正在播放 2已播放

    private String price;
    private int shareShouldNum;
    private String shareType;

    //课程状态
    private int finish;	 //直播课 1回放  0未开播  2 正在直播	 自由课	1回放  0未回放

    /**
     * Many accessors from here on read fields declared at the end of the class. Java permits this
     * inside method bodies, so the field block can move without touching these methods.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getOpenMore() {
        return openMore;
    }

    public int getIsAnalysis() {
        return isAnalysis;
    }

    public void setIsAnalysis(int isAnalysis) {
        this.isAnalysis = isAnalysis;
    }

    public void setOpenMore(int openMore) {
        this.openMore = openMore;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getShareShouldNum() {
        return shareShouldNum;
    }

    public void setShareShouldNum(int shareShouldNum) {
        this.shareShouldNum = shareShouldNum;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOptStatus() {
        return optStatus;
    }

    public void setOptStatus(String optStatus) {
        this.optStatus = optStatus;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getUserTakeNum() {
        return userTakeNum;
    }

    public void setUserTakeNum(int userTakeNum) {
        this.userTakeNum = userTakeNum;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getUserQuestionIds() {
        return userQuestionIds;
    }

    public void setUserQuestionIds(String userQuestionIds) {
        this.userQuestionIds = userQuestionIds;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    /**
     * Returns the stored nested record object itself, not a copy, so edits made through it change
     * this object's record.
     */
    public ExamEntity getPaperRecord() {
        return paperRecord;
    }

    public void setPaperRecord(ExamEntity paperRecord) {
        this.paperRecord = paperRecord;
    }

    public String getCountScore() {
        return countScore;
    }

    public void setCountScore(String countScore) {
        this.countScore = countScore;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public int getReal() {
        return real;
    }

    public void setReal(int real) {
        this.real = real;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public String getNoNumber() {
        return noNumber;
    }

    public void setNoNumber(String noNumber) {
        this.noNumber = noNumber;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalyze() {
        return analyze;
    }

    public void setAnalyze(String analyze) {
        this.analyze = analyze;
    }

    public String getAnalyzeAudio() {
        return analyzeAudio;
    }

    public void setAnalyzeAudio(String analyzeAudio) {
        this.analyzeAudio = analyzeAudio;
    }

    public String getExtendContent() {
        return extendContent;
    }

    public void setExtendContent(String extendContent) {
        this.extendContent = extendContent;
    }

    public List<ExamEntity> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<ExamEntity> optionList) {
        this.optionList = optionList;
    }

    public String getOptionChar() {
        return optionChar;
    }

    public void setOptionChar(String optionChar) {
        this.optionChar = optionChar;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public List<ExamEntity> getPaperMiddleList() {
        return paperMiddleList;
    }

    public void setPaperMiddleList(List<ExamEntity> paperMiddleList) {
        this.paperMiddleList = paperMiddleList;
    }

    public String getPaperRecordId() {
        return paperRecordId;
    }

    public void setPaperRecordId(String paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    public int getUserDoNum() {
        return userDoNum;
    }

    public void setUserDoNum(int userDoNum) {
        this.userDoNum = userDoNum;
    }

    public List<ExamEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<ExamEntity> questionList) {
        this.questionList = questionList;
    }

    public int getShowTypeSort() {
        return showTypeSort;
    }

    public void setShowTypeSort(int showTypeSort) {
        this.showTypeSort = showTypeSort;
    }

    public int getDoNum() {
        return doNum;
    }

    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getFirstNum() {
        return firstNum;
    }

    public void setFirstNum(int firstNum) {
        this.firstNum = firstNum;
    }

    public int getFirstErrorNum() {
        return firstErrorNum;
    }

    public void setFirstErrorNum(int firstErrorNum) {
        this.firstErrorNum = firstErrorNum;
    }

    public int getDegreeOfDifficulty() {
        return degreeOfDifficulty;
    }

    public void setDegreeOfDifficulty(int degreeOfDifficulty) {
        this.degreeOfDifficulty = degreeOfDifficulty;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(float questionScore) {
        this.questionScore = questionScore;
    }

    public int getPersonDoNum() {
        return personDoNum;
    }

    public void setPersonDoNum(int personDoNum) {
        this.personDoNum = personDoNum;
    }

    public int getPersonErrorNum() {
        return personErrorNum;
    }

    public void setPersonErrorNum(int personErrorNum) {
        this.personErrorNum = personErrorNum;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getIsNote() {
        return isNote;
    }

    public void setIsNote(String isNote) {
        this.isNote = isNote;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public List<ExamEntity> getPointList() {
        return pointList;
    }

    public void setPointList(List<ExamEntity> pointList) {
        this.pointList = pointList;
    }

    public List<ExamEntity> getChildPoints() {
        return childPoints;
    }

    public void setChildPoints(List<ExamEntity> childPoints) {
        this.childPoints = childPoints;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    public String getPointIdStr() {
        return pointIdStr;
    }

    public void setPointIdStr(String pointIdStr) {
        this.pointIdStr = pointIdStr;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChildPointIds() {
        return childPointIds;
    }

    public void setChildPointIds(String childPointIds) {
        this.childPointIds = childPointIds;
    }

    public String getIsUseDoPoint() {
        return isUseDoPoint;
    }

    public void setIsUseDoPoint(String isUseDoPoint) {
        this.isUseDoPoint = isUseDoPoint;
    }

    public List<ExamEntity> getPaperList() {
        return paperList;
    }

    public void setPaperList(List<ExamEntity> paperList) {
        this.paperList = paperList;
    }

    public int getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(int replyTime) {
        this.replyTime = replyTime;
    }

    public int getPaperDoNum() {
        return paperDoNum;
    }

    public void setPaperDoNum(int paperDoNum) {
        this.paperDoNum = paperDoNum;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public ExamEntity getPaper() {
        return paper;
    }

    public void setPaper(ExamEntity paper) {
        this.paper = paper;
    }

    public int getUserDoDayNum() {
        return userDoDayNum;
    }

    public void setUserDoDayNum(int userDoDayNum) {
        this.userDoDayNum = userDoDayNum;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    /**
     * Reads paperDonum only; getPaperDoNum reads the separate paperDoNum field.
     */
    public int getPaperDonum() {
        return paperDonum;
    }

    public void setPaperDonum(int paperDonum) {
        this.paperDonum = paperDonum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * These fields are declared after their accessors. Default Java serialization matches fields
     * by name, so their position does not change the stream format.
     */
    private String userAnswer;//答案
    private int correctNum;//答对数
    private int currentPosition; //试卷答题 当前题
    private String countScore; //每个套题 总分数
    /**
     * paperRecord and paper reference other ExamEntity objects. Java serialization writes a shared
     * or cyclic reference once and restores the same identity, so a record that points back to its
     * parent does not loop.
     */
    private ExamEntity paperRecord;
    private String average;
    private String createTime;
    private String paperId;
    private String userScore;
    /**
     * userScore and maxScore are Strings, so comparing them as text gives the wrong order; for
     * example, "9" sorts after "10". Parse them first.
     */
    private String maxScore;
    private String userQuestionIds;
    private int useTime;
    private int userTakeNum;
    private String start;
    /**
     * openMore, extendType, isAnalysis and real are int codes whose values the setters do not
     * check, and each starts at 0.
     */
    private int openMore;
    private String optStatus;
    private int questionNum;
    private String accuracy;
    /**
     * startTime and startTimeStr, like endTime and endTimeStr, are separate Strings with no
     * conversion between them here, so setting one leaves its partner unchanged.
     */
    private String startTime;
    private String endTime;
    private String startTimeStr;
    private String endTimeStr;
    private int extendType;
    private int isAnalysis;
    private String noNumber;
    private ExamEntity paper;
    private int paperDonum;
    private int real;
    private int userDoDayNum;
    private String year;
}
