package com.valmeza.android.utils.jobqueue;

/**
 * Priority levels for jobs. Higher value means higher priority.
 */
public interface JobPriority {
    /**
     * Normal priority.
     */
    int MID = 500;

    /**
     * Higher priority.
     */
    int HIGH = 1000;

    /**
     * Lower priority.
     */
    int LOW = 0;
}
