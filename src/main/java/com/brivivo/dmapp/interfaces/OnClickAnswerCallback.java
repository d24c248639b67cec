package com.brivivo.dmapp.interfaces;

/**
 * 点击答案回调
 */
public interface OnClickAnswerCallback {

    /**
     * 回调
     *
     * @param isSubmit  是否提交
     * @param position  当前位置
     */
    void onAnswerClick(boolean isSubmit, int position);
}
