package com.brivivo.dmapp.interfaces;

/**
 * 评论回调
 */
public interface OnCommentCallback {

    /**
     * 回调
     *
     * @param action   操作：reply、copy、report 或 del
     * @param position 当前位置
     */
    void onCallback(String action, int position);

}
