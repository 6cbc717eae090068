/*
 * Declares an empty interface with no constants or methods.
 */
package com.valmeza.android.utils.login;

public interface AppModuleConstants {
}
