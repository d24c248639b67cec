/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it tells why
 * a download of the stand-in's PolyvDownloader failed.
 */
package com.easefun.polyvsdk;

/**
 * Reason of a failed download, handed to IPolyvDownloaderProgressListener2.onDownloadFail.
 */
public class PolyvDownloaderErrorReason {

    /** Kinds of download failure, each with a numeric code. */
    public enum ErrorType {
        /** The Polyv service does not know the video or that bit rate (404). */
        VIDEO_NOT_FOUND(1),
        /** The service could not be reached or the connection broke. */
        NETWORK_ERROR(2),
        /** The service answered with an unexpected status. */
        SERVER_ERROR(3),
        /** The download folder could not be created or written. */
        STORAGE_ERROR(4);

        private final int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorType type;

    PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
