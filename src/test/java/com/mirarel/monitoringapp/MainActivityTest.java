/*
 * Checks that MainActivity opens on Home and that choosing drawer entries swaps the fragment held
 * in content_frame. The shown helper idles the main looper before looking up the current fragment.
 */
package com.mirarel.monitoringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.mirarel.monitoringapp.FragmentClass.Home;
import com.mirarel.monitoringapp.FragmentClass.PrivacyPolicyFragment;
import com.mirarel.monitoringapp.FragmentClass.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsHomeFirstAndSwitchesAmongTheScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof Home);
        assertEquals("Home", activity.getSupportActionBar().getTitle());

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Drawer positions 1 and 2 are expected to open Profile and Privacy Policy. The view is
        // null because only the position and id are used.
        drawer.performItemClick(null, 1, 1);
        assertTrue(shown(activity) instanceof ProfileFragment);

        drawer.performItemClick(null, 2, 2);
        assertTrue(shown(activity) instanceof PrivacyPolicyFragment);
        // The policy text is looked up only after the fragment is shown, since privacy_text lives
        // in that fragment's layout.
        TextView text = (TextView) activity.findViewById(R.id.privacy_text);
        assertTrue(text.getText().toString().contains("local database"));
    }

    private static Fragment shown(MainActivity activity) {
        // Fragment transactions are committed asynchronously on the main looper, so without
        // idling, the lookup could still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
