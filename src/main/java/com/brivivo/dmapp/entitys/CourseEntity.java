package com.brivivo.dmapp.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * One class for every level of the course data: a course list page (page, courseList), a course
 * detail (course, sectionList), a chapter (childSections), a lesson, a download check (courseSectionList)
 * and the play check of a lesson. Which fields are filled depends on the request.
 */
public class CourseEntity implements Serializable {
    /**
     * Filled on a course detail response; on other levels it is null.
     */
    private CourseEntity course;
    private List<CourseEntity> sectionList;
    private List<CourseEntity> childSections;
    private List<CourseEntity> courseSectionList;
    private List<CourseEntity> courseList;
    private PageEntity page;
    private String id;
    private String courseId;
    private String professionId;
    private String name;
    private String courseName;
    private String title;
    private String type;  // "course" or "collectTrain"
    private String logo;
    private String logoDetail;
    private String courseLogo;
    /**
     * Prices are strings, so they must be parsed before any arithmetic.
     */
    private String currentPrice;
    private String sourcePrice;
    private String studyNum;
    private String userStudyNum;
    private String classHour;
    /**
     * Text, not a number: parse it before comparing or computing.
     */
    private String percent;
    private String authTime;
    private String time;
    private String timeStr;
    /**
     * A wrapper type that is null when absent. Unboxing it then throws a NullPointerException.
     */
    private Long sort;
    private int commentNum;
    private boolean isOk;  // the user owns the course
    private int free;  // 1 = free trial lesson
    private boolean freeFlag;
    /**
     * For example, 300 means the trial stops after five minutes.
     */
    private int freeTime;  // trial length in seconds
    private String blMobileVideoUrl;  // Polyv vid
    /**
     * Only meaningful in the play check of a lesson; other responses leave it 0.
     */
    private int status;  // 0 play, 1 bind the device, 2 message only, 3 go to the profile
    /**
     * A string, not a boolean, so compare it with "true".
     */
    private String isFavorite;  // "true" or "false"
    private String pointId;
    private String isUseDoPoint;
    /**
     * Has a setter, so it can change after parsing.
     */
    private int lockNum;
    private String lockType;

    public CourseEntity getCourse() {
        return course;
    }

    public List<CourseEntity> getSectionList() {
        return sectionList;
    }

    public List<CourseEntity> getChildSections() {
        return childSections;
    }

    public List<CourseEntity> getCourseSectionList() {
        return courseSectionList;
    }

    public List<CourseEntity> getCourseList() {
        return courseList;
    }

    public PageEntity getPage() {
        return page;
    }

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getName() {
        return name;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoDetail() {
        return logoDetail;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getSourcePrice() {
        return sourcePrice;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public String getUserStudyNum() {
        return userStudyNum;
    }

    public String getClassHour() {
        return classHour;
    }

    public String getPercent() {
        return percent;
    }

    public String getAuthTime() {
        return authTime;
    }

    public String getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public Long getSort() {
        return sort;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isIsOk() {
        return isOk;
    }

    public int getFree() {
        return free;
    }

    public boolean isFreeFlag() {
        return freeFlag;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public String getBlMobileVideoUrl() {
        return blMobileVideoUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public String getPointId() {
        return pointId;
    }

    public String getIsUseDoPoint() {
        return isUseDoPoint;
    }

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public String getLockType() {
        return lockType;
    }
}
