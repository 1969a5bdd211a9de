package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' status (Play services are not served here): 0 or less is success.
 */
public final class Status {
    public static final int SUCCESS = 0;
    public static final int INTERNAL_ERROR = 8;
    public static final int INTERRUPTED = 14;
    public static final int CANCELED = 16;

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode <= SUCCESS;
    }

    public boolean isCanceled() {
        return mStatusCode == CANCELED;
    }

    public boolean isInterrupted() {
        return mStatusCode == INTERRUPTED;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
