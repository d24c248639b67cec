package com.brivivo.dmapp.entitys;

/**
 * Temporary Aliyun OSS credentials for the avatar upload.
 */
public class OSSEntity {
    /**
     * The key id, secret and security token form one temporary set. The set is usable only until
     * expiration.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
