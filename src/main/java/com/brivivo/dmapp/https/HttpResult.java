package com.brivivo.dmapp.https;

/**
 * The server's answer envelope: {"success": bool, "message": "...", "entity": T}. The message
 * "timeOut" or "limitOut" on a failure means the login has expired or was taken over elsewhere.
 */
public class HttpResult<T> {
    private boolean success;
    private String message;
    /**
     * Filled from the "entity" key. Check isSuccess before using it.
     */
    private T entity;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getEntity() {
        return entity;
    }
}
