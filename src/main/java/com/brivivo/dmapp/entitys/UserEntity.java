package com.brivivo.dmapp.entitys;

/**
 * The user's profile.
 */
public class UserEntity {
    private String avatar;
    private String userInfo;
    private String mobile;
    private String nickname;
    private String areaName;
    private String tencentId;  // QQ number
    private String realName;
    private String education;
    private String examMajor;

    public String getAvatar() {
        return avatar;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Only nickname, tencentId and realName can be changed through setters. avatar, mobile,
     * areaName, education and examMajor are read-only here.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTencentId() {
        return tencentId;
    }

    public void setTencentId(String tencentId) {
        this.tencentId = tencentId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getEducation() {
        return education;
    }

    public String getExamMajor() {
        return examMajor;
    }
}
