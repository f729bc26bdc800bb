package com.mirarel.monitoringapp.FragmentClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.mirarel.monitoringapp.MainActivity;
import com.mirarel.monitoringapp.R;
import com.mirarel.monitoringapp.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentListTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void listsTheSupervisorsProfilesAndRefreshesThem() throws Exception {
        StubServerRule.signIn("7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout);
        final ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3 && !refresh.isRefreshing());
        assertEquals("Bibi Fatima", name(list, 0));
        assertEquals("Hajra Bibi", name(list, 2));

        fragment.onRefresh();
        assertTrue(refresh.isRefreshing());
        StubServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3 && !refresh.isRefreshing());

        server.stop();
        fragment.onRefresh();
        StubServerRule.waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    static String name(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.name)).getText().toString();
    }
}
