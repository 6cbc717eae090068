/*
 * Groups integer menu identifiers under a source-retained annotation type, so the annotation
 * leaves no trace in class files while the constants stay usable as compile-time values.
 */
package com.valmeza.android.utils.utilsabout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UtilsAboutConstants {
    int ID_EMPTY = 0;
    int ID_PROFILE = 1;
    int ID_SWITCH_UNIT = 2;
    int ID_SWITCH_HOME = 3;
    int ID_ASSIGN_DUTY_MGR = 4;
    int ID_BROADCAST_SETUP = 5;
    int ID_PRIVATE_DEVICE_SETUP = 6;
    int ID_CUURENT_ROLE = 7;
    /**
     * Values jump from 7 to 16 and skip 18, so they are not contiguous.
     */
    int ID_DOCUMENT_REPOSITORY_CATEGORY_SETUP = 16;
    int ID_LANGUAGE_SETUP = 17;
    int ID_PRIVATE_DEVICE = 19;
    int ID_LOGOUT = 20;
    int MYWORK_MENU = 21;
    int ID_SWITCH_DEPARTMENT = 22;
    int ID_VIEW_TYPE = 23;
    int ID_STORE_VIEW = 24;
    int ID_MY_VIEW = 25;
    int ID_DEPT_VIEW = 26;
}
