package com.brivivo.dmapp.entitys;

import java.util.List;

/**
 * A comment list page (page, pinned and normal comments) and a single comment use this one class.
 * The server field isPraise is one field under two setter names: setIsPraise and setPraise.
 */
public class CommentEntity {
    /**
     * Filled only in a list page response, and null on a single comment.
     */
    private PageEntity page;
    private List<CommentEntity> commentTopList;
    private List<CommentEntity> commentList;
    private String id;
    private String userId;
    private String username;
    private String avatar;  // relative to Address.IMAGE_NET
    private String content;
    private String createTime;
    /**
     * Together with isPraise, this is the only state with a setter, so a like can be updated in
     * place.
     */
    private int praiseNum;
    private boolean isPraise;
    private String parentId;  // above 0 when the comment is a reply
    /**
     * Only meaningful when parentId marks the comment as a reply.
     */
    private String parentUsername;
    private String parentContent;

    public PageEntity getPage() {
        return page;
    }

    public List<CommentEntity> getCommentTopList() {
        return commentTopList;
    }

    public List<CommentEntity> getCommentList() {
        return commentList;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Writes the same field as setIsPraise, so whichever is called last wins.
     */
    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentUsername() {
        return parentUsername;
    }

    public String getParentContent() {
        return parentContent;
    }
}
