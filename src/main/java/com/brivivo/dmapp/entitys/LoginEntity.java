package com.brivivo.dmapp.entitys;

/**
 * The user as the login and register requests return it.
 */
public class LoginEntity {
    private String userId;
    private String mobile;
    private String avatar;
    private String nickname;
    /**
     * For example, "3,17" splits on commas into two course ids.
     */
    private String userCourseIds;  // comma-separated ids of the user's courses

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserCourseIds() {
        return userCourseIds;
    }
}
