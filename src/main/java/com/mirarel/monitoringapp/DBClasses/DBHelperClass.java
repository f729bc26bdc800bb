/*
 * Manages a local SQLite store of profile, visit and referral report rows. The constructor names
 * the database file and version, and onCreate and onUpgrade run DbTABLEContact's CREATE
 * statements. For each table, one method adds a row, one returns the largest id and one updates a
 * status by id. Each method opens its own writable connection and closes it before returning, so
 * no handle is kept between calls.
 */
package com.mirarel.monitoringapp.DBClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class DBHelperClass extends SQLiteOpenHelper {

    Context context;

    public DBHelperClass(Context context) {

        // Nothing is opened here. The first getWritableDatabase call creates the file and runs
        // onCreate, or runs onUpgrade when the stored version is below 2.
        super(context, DBConstant.DB_DATABASE_LHW, null, DBConstant.VERSION);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three tables have no keys linking them, so the order of creation does not matter.
        db.execSQL(DbTABLEContact.CREATE_WOMEN_PROFILE_TABLE);
        Log.d(DBConstant.LHW_LOGCAT, "Women Profile Table Created !");

        db.execSQL(DbTABLEContact.CREATE_WOMEN_VISIT_TABLE);
        Log.d(DBConstant.LHW_LOGCAT, "Women  VISIT Table Created !");


        db.execSQL(DbTABLEContact.CREATE_WOMEN_REFER_TABLE);
        Log.d(DBConstant.LHW_LOGCAT, "Women Refer Reocrd Table Created !");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion == 1) {

            // The statements use IF NOT EXISTS, so running them here and again in the onCreate
            // call below leaves existing tables and rows intact.
            db.execSQL(DbTABLEContact.CREATE_WOMEN_PROFILE_TABLE);
            Log.d(DBConstant.LHW_LOGCAT, "Village Table Created !");


            db.execSQL(DbTABLEContact.CREATE_WOMEN_VISIT_TABLE);
            Log.d(DBConstant.LHW_LOGCAT, "Notification Table Created !");


            db.execSQL(DbTABLEContact.CREATE_WOMEN_REFER_TABLE);
            Log.d(DBConstant.LHW_LOGCAT, "BHU Table Created !");



        }
        // onCreate creates any tables that do not exist yet
        onCreate(db);
    }



    public void addReportReferral(HashMap<String, String> param){
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The map keys equal the column names, and a missing key yields null, stored as SQL
            // NULL. The id column is left out so that SQLite assigns the next token number.
            values.put(DBConstant.TAG_REFER_WOMEN_REGISTRATION_NO, param.get("women_registration"));
            values.put(DBConstant.TAG_STATUS, param.get("refer_status"));


            // insert reports failure by returning -1 rather than throwing, and that result is
            // discarded. Exceptions are caught and ignored, so the caller gets no signal either
            // way.
            db.insert(DBConstant.TABLE_REFER_REPORT, null, values);
            db.close(); // Closing database connection
            Log.d(DBConstant.LHW_LOGCAT , "REFERRAL Detail ADDED");
        }catch (Exception e){
        }
    }



    public String getLastReferralTokenNo() {
        String tokenno = null;
        SQLiteDatabase db = this.getWritableDatabase();
        // Ordering by the integer key in descending order and taking one row gives the largest id.
        // For example, ids 1, 2 and 7 give "7", because getString returns the integer as text.
        String query = "SELECT refer_token_no FROM refer_report ORDER BY refer_token_no DESC LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        // An empty table gives a count of zero, and the method then returns an empty string, not
        // null.
        if (cursor.getCount() > 0) {
            tokenno = cursor.getString(0);
        }else{
            tokenno = "";
        }

        cursor.close();
        db.close();
        return tokenno;
    }



    /**
     * UPDATE WOMEN REFERRAL
     */
    public void updateWomenReferral(String id, String value) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // Arguments bind in placeholder order: value goes to refer_status and id to
            // refer_token_no. An id that matches no row changes nothing and raises no error.
            String sql = "UPDATE refer_report SET refer_status=? WHERE refer_token_no=?";
            db.execSQL(sql, new Object[]{value, id});
            db.close();
            Log.e("Data", "Data Updated");

        }catch (Exception e){

        }
    }






    /**
     * Follows the same pattern as addReportReferral for women_profile: registration and status
     * come from the map, and SQLite assigns profile_id.
     */
    public void addReportProfile(HashMap<String, String> param){
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DBConstant.TAG_WOMEN_PROFILE_REGISTRATION_ID,param.get("profile_registration_id"));
            values.put(DBConstant.TAG_WOMEN_PROFILE_STATUS, param.get("profile_status"));



            db.insert(DBConstant.TABLE_WOMEN_PROFILE, null, values);
            db.close(); // Closing database connection
            Log.d(DBConstant.LHW_LOGCAT, "Profile Detail ADDED");
        }catch (Exception e){
        }
    }


    /**
     * Returns the largest profile_id as text, or an empty string when women_profile has no rows.
     */
    public String getLastTokenNo() {
        String tokenno = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT profile_id FROM women_profile ORDER BY profile_id DESC LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            tokenno = cursor.getString(0);
        }else{
            tokenno = "";
        }
        cursor.close();
        db.close();
        return tokenno;
    }


    /**
     * UPDATE WOMEN PROFILE STATUS
     */
    public void updateWomenProfile(String id, String value) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // id is bound as text. The integer affinity of the key column makes "3" match a stored
            // 3.
            String sql = "UPDATE women_profile SET profile_status=? WHERE profile_id=?";
            db.execSQL(sql, new Object[]{value, id});
            db.close();
            Log.e("Data", "Data Updated");

        }catch (Exception e){

        }
    }


    /**
     * Follows the same pattern for women_record, with women_record_id assigned by SQLite.
     */
    public void addReportVisit(HashMap<String, String> param){
        try{
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DBConstant.TAG_WOMEN_VISIT_REG_NO,param.get("women_reg_no"));
            values.put(DBConstant.TAG_WOMEN_VISIT_STATUS, param.get("visit_status"));



            db.insert(DBConstant.TABLE_WOMEN_VISIT, null, values);
            db.close(); // Closing database connection
            Log.d(DBConstant.LHW_LOGCAT, "Visit Detail ADDED");
        }catch (Exception e){
        }
    }



    /**
     * Returns the largest women_record_id as text, or an empty string when the table is empty.
     */
    public String getLastVisitTokenNo() {
        String tokenno = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT women_record_id FROM women_record ORDER BY women_record_id DESC LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            tokenno = cursor.getString(0);
        }else{
            tokenno = "";
        }

        cursor.close();
        db.close();
        return tokenno;
    }



    /**
     * UPDATE WOMEN VISIT
     */
    public void updateWomenVisit(String id, String value) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // Changes at most one row, since women_record_id is the primary key.
            String sql = "UPDATE women_record SET visit_status=? WHERE women_record_id=?";
            db.execSQL(sql, new Object[]{value, id});
            db.close();
            Log.e("Data", "Data Updated");

        }catch (Exception e){

        }
    }




}
