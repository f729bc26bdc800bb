/*
 * Robolectric tests of DBHelperClass on a real SQLite database. The first inserts each of the
 * three report kinds (profile, visit, referral) from a column map and checks that updating by the
 * last token changes only the newest row's status. The second drops one table and checks that
 * onUpgrade recreates it while rows in the other tables survive. The rows helper turns a
 * two-column query into one string so a whole table fits in a single assert, and
 * ProfileFragmentTest reuses it.
 */
package com.mirarel.monitoringapp.DBClasses;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DBHelperClassTest {

    private final DBHelperClass db = new DBHelperClass(RuntimeEnvironment.getApplication());

    @Test
    public void storesEachKindOfReportAndUpdatesItsStatus() {
        // With no rows yet, the last token is the empty string, and this assert fixes that as the
        // starting state.
        assertEquals("", db.getLastTokenNo());
        db.addReportProfile(report("profile_registration_id", "R-1", "profile_status", "no"));
        db.addReportProfile(report("profile_registration_id", "R-2", "profile_status", "no"));
        // Only the newest row, R-2, changes to yes, which shows the token points at the last
        // inserted profile.
        db.updateWomenProfile(db.getLastTokenNo(), "yes");
        assertEquals("R-1 no,R-2 yes", rows("SELECT profile_registration_id, profile_status FROM women_profile"));

        db.addReportVisit(report("women_reg_no", "V-1", "visit_status", "no"));
        db.updateWomenVisit(db.getLastVisitTokenNo(), "yes");
        assertEquals("V-1 yes", rows("SELECT women_reg_no, visit_status FROM women_record"));

        db.addReportReferral(report("women_registration", "F-1", "refer_status", "no"));
        db.updateWomenReferral(db.getLastReferralTokenNo(), "yes");
        assertEquals("F-1 yes", rows("SELECT women_registration, refer_status FROM refer_report"));
    }

    @Test
    public void upgradeCreatesTheMissingTablesAndKeepsTheOthers() {
        db.addReportProfile(report("profile_registration_id", "R-1", "profile_status", "no"));
        SQLiteDatabase sql = db.getWritableDatabase();
        sql.execSQL("DROP TABLE refer_report");
        // Upgrading from 1 to 2 must recreate refer_report, and the next assert checks that
        // women_profile still holds R-1.
        db.onUpgrade(sql, 1, 2);
        db.addReportReferral(report("women_registration", "F-1", "refer_status", "no"));
        assertEquals("F-1 no", rows("SELECT women_registration, refer_status FROM refer_report"));
        assertEquals("R-1 no", rows("SELECT profile_registration_id, profile_status FROM women_profile"));
    }

    /**
     * Builds the smallest column map a report needs: one id column and one status column.
     */
    private static HashMap<String, String> report(String idKey, String id, String statusKey, String status) {
        HashMap<String, String> values = new HashMap<>();
        values.put(idKey, id);
        values.put(statusKey, status);
        return values;
    }

    private String rows(String query) {
        return rows(db, query);
    }

    /** The query's rows as "first second", joined by commas. */
    public static String rows(DBHelperClass db, String query) {
        StringBuilder text = new StringBuilder();
        // Only columns 0 and 1 are read, so the query must select at least two columns. An empty
        // result gives an empty string.
        Cursor cursor = db.getReadableDatabase().rawQuery(query, null);
        while (cursor.moveToNext()) {
            text.append(text.length() == 0 ? "" : ",").append(cursor.getString(0)).append(' ').append(cursor.getString(1));
        }
        // The cursor is closed so that repeated calls within one test do not leave cursors open.
        cursor.close();
        return text.toString();
    }
}
