/*
 * Groups integer constants used as identifiers: the values 1 to 13 number the schemes, and larger
 * hexadecimal values tag app entries, settings and show switches. Members of an annotation type
 * are implicitly public static final, so each constant is a compile-time value inlined where it is
 * used. SOURCE retention only keeps the annotation itself out of class files.
 */
package com.valmeza.android.account.managers.urls;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Urls {

    int MYWORK_SCHEME = 0x1;
    int QDOCS_SCHEME = 0x2;
    int QNOTE_SCHEME = 0x3;
    int QCHAT_SCHEME = 0x4;
    int QCHECK_SCHEME = 0x5;
    int VM_SCHEME = 0x6;
    int ESS_SCHEME = 0x7;
    int RWS_SCHEME = 0x8;
    int KUDOS_SCHEME = 0x9;
    int CLOCK_SCHEME = 0xa;
    int PINBOARD_SCHEME = 0xb;
    int QAUDIT_SCHEME = 0xc;
    int QFORMS_SCHEME = 0xd;

    /******************************************* APP FLAGS ******************************************/

    int KERNEL = 0x100;
    /**
     * Many of these values share bits; for example, 0x300 holds the bits of both 0x100 and 0x200.
     * They therefore work as distinct keys, not as masks to combine with OR.
     */
    int MY_WORK = 0x200;
    int RTM = 0x300;
    int DOCS = 0x400;
    int MGR = 0x800;
    int DOMAIN_KEY = 0x900;
    int FORM = 0x1000;
    int DAS_KEY = 0x3000;
    int Q_NOTE = 0x500;
    int Q_CHAT = 0x600;
    int ENABLE_PROXY = 0x240000;
    int ESS = 0x700;
    int MWSWA = 0x1300;
    int MWFORM = 0x1400;
    int REGISTRATION_KEY = 0xb00;
    int VM = 0x1100;
    int QPICK = 0xe00;
    int QFILL = 0xd00;
    int STORE_WALK = 0xf00;
    int KUDOS = 0x1500;
    int DOMAIN_LIST = 0xa00;
    int QCHECK = 0x1200;
    int CLOCK = 0x1600;
    int PINBOARD = 0x1700;
    int QAUDIT = 0x1800;
    int LANGUAGE_LIST = 0x6800;
    int SELECTED_LANGUAGE = 0x3C000;


    int PROXY_PORT = 0x110000;
    int PROXY_URL = 0x80000;
    int CHROME_TAB_AUTHTOKEN = 0x1500000;
    int CHROME_TAB_LOGIN_ENABLED = 0xa00000;
    int EMAIL_ADDRESS = 0x6c000000;
    int RAR = 0x1A00;
    int QFORMS = 0x1900;
    int DOMAIN_LIST_FROM_DAS = 0x34000000;
    int ESS_EXIST = 0x0C000000;
    int MGR_EXIST = 0x05C00000;

    /*************************************** SHOW FLAGS ********************************************/

    int SHOW_CLEAR_DATA = 0x19000000;
    int SHOW_BIO_METRIC_LOGIN = 0x1600000;
    int SHOW_SCAN_CODE = 0x4C0000;
    /**
     * Hex literals at or above 0x80000000 wrap to negative int values, so these two constants are
     * below zero when compared or printed.
     */
    int SHOW_DAS_REGISTRATION_CODE = 0xD0000000;
    int SHOW_SHARED_DEVICE_TOGGLE = 0xE0000000;

    int SHOW_EMAIL_LOG = 0xE000;

}
