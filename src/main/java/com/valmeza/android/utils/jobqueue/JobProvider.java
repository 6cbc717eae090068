/*
 * Empty interface that declares no methods.
 */
package com.valmeza.android.utils.jobqueue;

public interface JobProvider {
}
