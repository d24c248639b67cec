package com.brivivo.dmapp.interfaces;

/**
 * 评论回调
 */
public interface OnCommentCallback {

    /**
     * 回调
     *
     * @param content 评论内容
     * @param position 当前位置
     */
    void onCallback(String content, int position);

}
