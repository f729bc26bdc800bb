/*
 * Robolectric tests of the profile list screen, reached through MainActivity's drawer position 1,
 * using the three profiles from StubServerRule's server. openProfiles waits for Home's charts,
 * switches screens and waits for three rows, so every test starts with a filled list. The tests
 * cover refreshing, marking rows read and starred, selecting rows in an action mode, searching,
 * reporting selected profiles, what happens after a refused report, and saving reports locally
 * when the server or network is missing. Stored reports are read back from the women_profile table
 * through DBHelperClassTest.rows.
 */
package com.mirarel.monitoringapp.FragmentClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.mirarel.monitoringapp.DBClasses.DBHelperClass;
import com.mirarel.monitoringapp.DBClasses.DBHelperClassTest;
import com.mirarel.monitoringapp.MainActivity;
import com.mirarel.monitoringapp.R;
import com.mirarel.monitoringapp.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private MainActivity activity;
    private ProfileFragment fragment;
    private RecyclerView list;
    private SwipeRefreshLayout refresh;

    @Before
    public void openProfiles() throws Exception {
        StubServerRule.signIn("7");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PieChart pie = (PieChart) activity.findViewById(R.id.chart);
        StubServerRule.waitFor(() -> pie.getData() != null); // Home's calls end before Home is left
        // Drawer position 1 is the profile screen. Idling the looper runs the transaction, so the
        // fragment and its views exist before they are looked up.
        activity.selectItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        // Waiting for three rows and a stopped spinner, not the row count alone, keeps a load
        // still in progress from passing the check.
        waitForRows(3);
    }

    @Test
    public void listsTheSupervisorsProfilesAndRefreshesThem() throws Exception {
        assertEquals("Bibi Fatima", name(0));
        assertEquals("Hajra Bibi", name(2));

        // A manual refresh shows the spinner at once and then reloads the same three rows.
        fragment.onRefresh();
        assertTrue(refresh.isRefreshing());
        waitForRows(3);

        // With the server gone, the refresh still ends and the list is left empty.
        server.stop();
        fragment.onRefresh();
        StubServerRule.waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void rowsAreReadStarredAndSelectedInAnActionMode() {
        // Clicking a row marks it read, so its name is no longer bold. A null typeface also counts
        // as not bold.
        row(1).performClick();
        Typeface read = ((TextView) row(1).findViewById(R.id.name)).getTypeface();
        assertTrue(read == null || !read.isBold());
        TextView star = (TextView) row(0).findViewById(R.id.icon_star);
        int important = star.getCurrentTextColor();
        // The star toggles the important flag, so after rebinding the star's text colour differs.
        star.performClick();
        assertTrue(important != ((TextView) row(0).findViewById(R.id.icon_star)).getCurrentTextColor());

        // A long press starts the action mode with one row selected, and its title shows the
        // selection count.
        row(0).performLongClick();
        assertEquals("1", actionModeTitle());
        // In the action mode a tap on the icon also selects a row, raising the count to 2 and
        // activating that row.
        row(2).findViewById(R.id.icon_text).performClick();
        assertEquals("2", actionModeTitle());
        assertTrue(row(2).isActivated());
        // Tapping both selected rows empties the selection. The test then expects pull-to-refresh
        // to be enabled again and row 0 no longer highlighted.
        row(2).performClick();
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.isEnabled());
        assertFalse(row(0).isActivated());
    }

    @Test
    public void searchNarrowsTheListToTheMatchingProfiles() {
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem search = bar.getMenu().findItem(R.id.action_search);
        // The search item is expanded first so that its SearchView is active before any query is
        // typed.
        search.expandActionView();
        SearchView view = (SearchView) search.getActionView();
        // Matching ignores case: "zain" finds Zainab.
        view.setQuery("zain", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Zainab", name(0));
        // All three registration numbers contain KH-10, so all three rows match. The empty query
        // after it brings back the full list.
        view.setQuery("KH-10", false);
        assertEquals(3, list.getAdapter().getItemCount());
        view.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void reportsTheSelectedProfilesAndReloadsTheListWithoutThem() throws Exception {
        // Rows 0 and 2 end up selected, because row 1 is tapped twice and so is deselected.
        row(0).performLongClick();
        row(1).performClick();
        row(1).performClick();
        row(2).performClick();
        activity.findViewById(R.id.action_delete).performClick();
        waitForDialog("Profile Reported Successfully");
        // Only the two reported profiles are stored, both with status yes.
        assertEquals("KH-101 yes,KH-103 yes", reports());

        // The dialog's home button reloads the list, which now holds only the profile that was not
        // reported.
        ShadowDialog.getLatestDialog().findViewById(R.id.home).performClick();
        waitForRows(1);
        assertEquals("Zainab", name(0));
    }

    @Test
    public void aProfileTheServerRefusesEndsTheReportAndTheNextReportStartsAfresh() throws Exception {
        // First report: row 2, KH-103, on its own succeeds.
        row(2).performLongClick();
        activity.findViewById(R.id.action_delete).performClick();
        waitForDialog("Profile Reported Successfully");
        ShadowDialog.getLatestDialog().dismiss();

        // Second report: KH-102 together with the already reported KH-103. KH-102 is stored, the
        // failure dialog follows, and no duplicate KH-103 row is added.
        row(1).performLongClick();
        row(2).performClick();
        activity.findViewById(R.id.action_delete).performClick();
        waitForDialog("Profile Not Reported Successfully");
        assertEquals("KH-103 yes,KH-102 yes", reports());
        ShadowDialog.getLatestDialog().dismiss();

        // A later report of KH-101 succeeds, showing the earlier failure leaves nothing behind.
        row(0).performLongClick();
        activity.findViewById(R.id.action_delete).performClick();
        waitForDialog("Profile Reported Successfully");
        assertEquals("KH-103 yes,KH-102 yes,KH-101 yes", reports());
    }

    @Test
    public void withoutNetworkOrServerTheReportIsSavedLocally() throws Exception {
        // With the server stopped but the network present, the dialog offers to save locally, and
        // the saved row has status no.
        server.stop();
        row(1).performLongClick();
        activity.findViewById(R.id.action_delete).performClick();
        saveLocally("Save  Data Locally");
        assertEquals("KH-102 no", reports());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the offer is worded differently, and the second local save is
        // appended after the first.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(2).performLongClick();
        activity.findViewById(R.id.action_delete).performClick();
        saveLocally("Save Profile Report Locally");
        assertEquals("KH-102 no,KH-103 no", reports());
    }

    /**
     * Waits for the offer dialog and accepts it through its savelocally button.
     */
    private void saveLocally(String offer) throws Exception {
        waitForDialog(offer);
        ShadowDialog.getLatestDialog().findViewById(R.id.savelocally).performClick();
    }

    private void waitForRows(final int rows) throws Exception {
        StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == rows && !refresh.isRefreshing());
    }

    private static void waitForDialog(final String text) throws Exception {
        // Compares only the start of the text, so longer messages still match. The latest dialog
        // must also be showing, so a dismissed dialog from an earlier step is not taken.
        StubServerRule.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialogText(dialog).startsWith(text);
        });
    }

    /**
     * A dialog carries its text in either dialog_title or dialog_text. dialog_title is tried
     * first, and if neither exists the result is "".
     */
    private static String dialogText(Dialog dialog) {
        TextView text = (TextView) dialog.findViewById(R.id.dialog_title);
        text = text != null ? text : (TextView) dialog.findViewById(R.id.dialog_text);
        return text == null ? "" : text.getText().toString();
    }

    private String actionModeTitle() {
        return ((ActionBarContextView) activity.findViewById(android.support.v7.appcompat.R.id.action_context_bar)).getTitle().toString();
    }

    private String reports() {
        // Returns the registration id and status of every stored profile report, for example
        // "KH-102 no".
        return DBHelperClassTest.rows(new DBHelperClass(activity), "SELECT profile_registration_id, profile_status FROM women_profile");
    }

    private android.view.View row(int position) {
        // Measuring and laying out the list at 480x2000 makes the RecyclerView bind its rows.
        // Without it, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.name)).getText().toString();
    }
}
