/*
 * Single-method callback that passes the confirmed string content to its implementer.
 */
package com.brivivo.dmapp.interfaces;

/**
 * 设置输入框确认回调
 */
public interface OnSettingClickListener {
    void confirm(String content);
}
