package com.brivivo.dmapp.interfaces;

/**
 * 点击答案回调
 */
public interface OnClickAnswerCallback {

    /**
     * 回调
     *
     * @param isCorrect 是否正确
     * @param position  当前位置
     */
    void onAnswerClick(boolean isCorrect, int position);
}
