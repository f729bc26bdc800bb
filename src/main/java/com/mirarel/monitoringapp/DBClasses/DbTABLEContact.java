/*
 * Holds the CREATE TABLE statements that DBHelperClass runs, one for each table. Each is built
 * from DBConstant names as an auto-incrementing integer id followed by two VARCHAR(200) text
 * columns.
 */
package com.mirarel.monitoringapp.DBClasses;

public class DbTABLEContact {


    /**
     * The id is SQLite's rowid, and AUTOINCREMENT keeps ids of deleted rows from being reused. New
     * rows therefore always get a higher id than any earlier row.
     */
    public static final String CREATE_WOMEN_PROFILE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + DBConstant.TABLE_WOMEN_PROFILE + "("
            + DBConstant.TAG_WOMEN_PROFILE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  UNIQUE,"
            + DBConstant.TAG_WOMEN_PROFILE_REGISTRATION_ID + " VARCHAR(200),"
            + DBConstant.TAG_WOMEN_PROFILE_STATUS + " VARCHAR(200)"
            + ");";

    public static final String CREATE_WOMEN_VISIT_TABLE = "CREATE TABLE IF NOT EXISTS "
            + DBConstant.TABLE_WOMEN_VISIT + "("
            + DBConstant.TAG_WOMEN_VISIT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  UNIQUE,"
            + DBConstant.TAG_WOMEN_VISIT_REG_NO + " VARCHAR(200),"
            + DBConstant.TAG_WOMEN_VISIT_STATUS + " VARCHAR(200)"
            + ");";


    /**
     * SQLite does not enforce the 200 in VARCHAR(200), so longer strings are stored whole.
     */
    public static final String CREATE_WOMEN_REFER_TABLE = "CREATE TABLE IF NOT EXISTS "
            + DBConstant.TABLE_REFER_REPORT + "("
            + DBConstant.TAG_REFER_TOKEN_No + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  UNIQUE,"
            + DBConstant.TAG_REFER_WOMEN_REGISTRATION_NO + " VARCHAR(200),"
            + DBConstant.TAG_STATUS + " VARCHAR(200)"
            + ");";








}
