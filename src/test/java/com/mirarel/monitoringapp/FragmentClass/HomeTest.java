/*
 * Robolectric tests of the Home screen that MainActivity shows first, run against StubServerRule's
 * HTTP server. They check the three monthly bar charts and the totals pie built from the server's
 * counts. They also check that ticking a box shows only its chart, that leaving screens before
 * their requests finish does not crash, and that an empty reply leaves the profile list empty with
 * its spinner stopped. Most tests poll with waitFor until the pie has data, because the charts
 * fill asynchronously after the activity is built.
 */
package com.mirarel.monitoringapp.FragmentClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.mirarel.monitoringapp.MainActivity;
import com.mirarel.monitoringapp.R;
import com.mirarel.monitoringapp.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void chartsShowTheSupervisorsMonthlyCountsAndThePieTheirTotals() throws Exception {
        // Called before the activity is built, so Home starts with user 7 already in place.
        StubServerRule.signIn("7");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PieChart pie = (PieChart) activity.findViewById(R.id.chart);
        StubServerRule.waitFor(() -> pie.getData() != null);
        // Each bar chart has twelve entries, one per month in order. Profiles, for example, count
        // 2 in the first month and 1 in the third.
        assertEquals("[2.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0]", months(activity, R.id.profile));
        assertEquals("[1.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0]", months(activity, R.id.visit));
        assertEquals("[0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0]", months(activity, R.id.refer));
        // The pie holds the totals of the three bar charts: 2+1=3, 1+2=3 and 1, with the total of
        // 1 in the middle slice.
        assertEquals("[3.0, 1.0, 3.0]", values(pie.getData().getDataSets().get(0).getYVals()));
    }

    private static String months(MainActivity activity, int chart) {
        return values(((BarChart) activity.findViewById(chart)).getData().getDataSets().get(0).getYVals());
    }

    /**
     * Collects each entry's y value so that a data set can be compared as a list string.
     */
    private static String values(java.util.List<? extends Entry> entries) {
        java.util.List<Float> values = new java.util.ArrayList<>();
        for (Entry entry : entries) {
            values.add(entry.getVal());
        }
        return values.toString();
    }

    @Test
    public void theCheckedBoxShowsItsChartAlone() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PieChart pie = (PieChart) activity.findViewById(R.id.chart);
        StubServerRule.waitFor(() -> pie.getData() != null); // no call of Home's outlives the test
        // At start only the profile chart is visible.
        assertShown(activity, R.id.profile);

        ((CheckBox) activity.findViewById(R.id.visitcheck)).performClick();
        // Checking one box unchecks the previous one, so the boxes behave as a single choice.
        assertShown(activity, R.id.visit);
        assertFalse(((CheckBox) activity.findViewById(R.id.profilecheck)).isChecked());

        ((CheckBox) activity.findViewById(R.id.referallcheck)).performClick();
        assertShown(activity, R.id.refer);
        assertFalse(((CheckBox) activity.findViewById(R.id.visitcheck)).isChecked());
    }

    /**
     * Exactly one chart must be VISIBLE and the other two GONE. INVISIBLE would fail this check.
     */
    private static void assertShown(MainActivity activity, int chart) {
        for (int id : new int[]{R.id.profile, R.id.visit, R.id.refer}) {
            assertEquals(id == chart ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void leavingAScreenBeforeItsCallsReturnDoesNotCrashTheApp() throws Exception {
        StubServerRule.signIn("7");
        MainActivity activity;
        // Both screen switches happen while this test holds server.lock(). The comments inside
        // rely on that: neither screen has its replies when it is left.
        synchronized (server.lock()) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.selectItem(1); // Home's counts are not in yet
            // idle() runs the queued fragment transaction, so each switch takes effect before the
            // next one.
            shadowOf(Looper.getMainLooper()).idle();
            activity.selectItem(0); // nor is the profile list
            shadowOf(Looper.getMainLooper()).idle();
        }
        final PieChart pie = (PieChart) activity.findViewById(R.id.chart);
        StubServerRule.waitFor(() -> pie.getData() != null); // the calls run in turn, so all are in
        assertEquals("[3.0, 1.0, 3.0]", values(pie.getData().getDataSets().get(0).getYVals()));
    }

    @Test
    public void anEmptyAnswerShowsNoDataAndEndsTheListsSpinner() throws Exception {
        server.stop();
        // Replaces the stub server on the same stub.port with one that answers every path with
        // status 200 and no body, since length -1 sends none.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port")), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.selectItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
            StubServerRule.waitFor(() -> !refresh.isRefreshing()); // Home's calls went before the list's
            // An empty body yields zero rows rather than an error.
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        } finally {
            // The server is stopped in finally so that the port is released even when an assertion
            // fails.
            empty.stop(0);
        }
    }
}
