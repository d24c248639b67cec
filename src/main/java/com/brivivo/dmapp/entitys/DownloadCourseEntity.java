package com.brivivo.dmapp.entitys;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * A downloaded or downloading lesson video, one row of the greenDAO table DOWNLOAD_COURSE_ENTITY
 * (see greendao/DownloadCourseEntityDao). The two lists are not stored: the download screens use
 * them to group the rows of one course.
 */
@Entity
public class DownloadCourseEntity {
    /**
     * Null on a new row; greenDAO assigns the next id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String vid;
    private String courseId;
    private String courseName;
    private String sectionId;
    private String sectionName;
    private String imageUrl;
    /**
     * Seconds as text, so parse before use. For example, "125" is 2:05.
     */
    private String duration;  // seconds, as text
    private long total;
    private long percent;
    private long filesize;
    private int bitrate;
    /**
     * A wrapper type, so it may be null; unboxing it then throws.
     */
    private Long sectionSort;

    @Transient
    private List<DownloadCourseEntity> downloadInfoList;
    @Transient
    private List<DownloadCourseEntity> downloadingInfoList;

    /**
     * Argument order follows the stored properties. Adding or reordering a stored field means
     * changing this constructor and the DAO together.
     */
    public DownloadCourseEntity(Long id, String vid, String courseId, String courseName, String sectionId,
            String sectionName, String imageUrl, String duration, long total, long percent, long filesize,
            int bitrate, Long sectionSort) {
        this.id = id;
        this.vid = vid;
        this.courseId = courseId;
        this.courseName = courseName;
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.total = total;
        this.percent = percent;
        this.filesize = filesize;
        this.bitrate = bitrate;
        this.sectionSort = sectionSort;
    }

    /**
     * For building a new row with setters; the id stays null until insert.
     */
    public DownloadCourseEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getPercent() {
        return percent;
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public Long getSectionSort() {
        return sectionSort;
    }

    public void setSectionSort(Long sectionSort) {
        this.sectionSort = sectionSort;
    }

    public List<DownloadCourseEntity> getDownloadInfoList() {
        return downloadInfoList;
    }

    public void setDownloadInfoList(List<DownloadCourseEntity> downloadInfoList) {
        this.downloadInfoList = downloadInfoList;
    }

    public List<DownloadCourseEntity> getDownloadingInfoList() {
        return downloadingInfoList;
    }

    public void setDownloadingInfoList(List<DownloadCourseEntity> downloadingInfoList) {
        this.downloadingInfoList = downloadingInfoList;
    }
}
