package com.brivivo.dmapp.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * Articles: a list page (page, articleList), an article, and the article subjects with their
 * child subjects.
 */
public class InformationEntity implements Serializable {
    private List<InformationEntity> articleList;
    private PageEntity page;
    /**
     * Filled only on subjects, and null on articles.
     */
    private List<InformationEntity> childSubjectList;
    private String id;
    private String name;
    private String title;
    private String picture;
    private String createTimeStr;
    private int commentNum;
    /**
     * A string, not a boolean, so set and compare it as "true" or "false".
     */
    private String isFavorite;  // "true" or "false"
    /**
     * Must be joined with a base address before it can be loaded.
     */
    private String appPathDir;  // relative page address
    private String description;

    public List<InformationEntity> getArticleList() {
        return articleList;
    }

    public PageEntity getPage() {
        return page;
    }

    public List<InformationEntity> getChildSubjectList() {
        return childSubjectList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getAppPathDir() {
        return appPathDir;
    }

    public String getDescription() {
        return description;
    }
}
