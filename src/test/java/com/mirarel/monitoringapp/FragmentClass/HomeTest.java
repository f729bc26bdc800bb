package com.mirarel.monitoringapp.FragmentClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;

import com.mirarel.monitoringapp.MainActivity;
import com.mirarel.monitoringapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void theCheckedBoxShowsItsChartAlone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(activity, R.id.profile);

        ((CheckBox) activity.findViewById(R.id.visitcheck)).performClick();
        assertShown(activity, R.id.visit);
        assertFalse(((CheckBox) activity.findViewById(R.id.profilecheck)).isChecked());

        ((CheckBox) activity.findViewById(R.id.referallcheck)).performClick();
        assertShown(activity, R.id.refer);
        assertFalse(((CheckBox) activity.findViewById(R.id.visitcheck)).isChecked());
    }

    private static void assertShown(MainActivity activity, int chart) {
        for (int id : new int[]{R.id.profile, R.id.visit, R.id.refer}) {
            assertEquals(id == chart ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
        }
    }
}
