package com.brivivo.dmapp.entitys;

import java.util.List;

/**
 * A message list page (page, noticeList), a single message, and the unread counts per channel
 * (notice/num: userNum, sysNum).
 */
public class MessageEntity {
    private List<MessageEntity> noticeList;
    private PageEntity page;
    private String id;
    private String otherId;
    /**
     * The meaning of otherId and moreUrl depends on this type.
     */
    private String type;  // user: collectTrain/question/course; sys: image/more
    private String title;
    private String info;
    private String createTime;
    private String image;
    private String moreUrl;
    /**
     * Filled only by the notice/num response. Elsewhere both counts are left at the int default of
     * 0.
     */
    private int userNum;
    private int sysNum;

    public List<MessageEntity> getNoticeList() {
        return noticeList;
    }

    public PageEntity getPage() {
        return page;
    }

    public String getId() {
        return id;
    }

    public String getOtherId() {
        return otherId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImage() {
        return image;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getSysNum() {
        return sysNum;
    }
}
