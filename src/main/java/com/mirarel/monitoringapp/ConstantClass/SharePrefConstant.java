/*
 * Holds the key names under which the logged-in user's details are stored and read in shared
 * preferences.
 */
package com.mirarel.monitoringapp.ConstantClass;

public class SharePrefConstant {

    /**
     * PREF_LOGIN and TAG_LOGIN hold the same text, so wherever both are used as keys in one store
     * they address the same entry.
     */
    public static final String PREF_LOGIN = "login";
    public static final String TAG_INDEX = "index";


    public static final String TAG_LOGIN = "login" ;

    public static final String TAG_FIRSTNAME = "fname";
    public static final String TAG_EMAIL = "email";
    public static final String TAG_AGENCY = "agency";
    public static final String TAG_USERNAME = "uname";
    public static final String TAG_LASTNAME = "lname";
    public static final String TAG_USER_ID = "uid";
    public static final String TAG_CREATED_AT = "created_at";

}
