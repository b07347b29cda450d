/*
 * String keys shared across the app, so the code that writes a value and the code that reads it
 * use the same text. Several values differ from their constant names, for example USER_MAIL is
 * "user_email" and USER_TYPE is "UserType", so look keys up by constant, not by literal.
 */
package com.app.mobilesafty.utils;

public class AppConstants {
    public static final String USER_NAME = "user_name";
    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_MAIL = "user_email";
    public static final String USER_TYPE = "UserType";
    public static final String USER_ID = "USER_ID";
    public static final String EMAIL_ID = "Emailid";
    public static final String USER_IMAGE = "user_image";
    public static final String SCRATCH_CODE = "scratch_code";
    public static final String PURCHAGE_FROM = "PURCHAGE_FROM";
    public static final String ITEM_VALUE = "ITEM_VALUE";
    public static final String DELIVERY_DATE = "DELIVERY_DATE";
    public static final String CONTACTS = "CONTACTS";
    public static final String IS_GIFT = "IS_GIFT";
    public static final String SERIAL_NO = "serialno";
}
