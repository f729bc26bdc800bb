/*
 * Hosts the app's screens in one content frame behind a navigation drawer. The drawer lists the
 * R.array.drawer_items strings. Picking one calls selectItem, which swaps in that position's
 * fragment, checks the row, sets the title and closes the drawer. The ActionBarDrawerToggle
 * connects the action bar's home button to the drawer.
 */
package com.mirarel.monitoringapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirarel.monitoringapp.FragmentClass.Home;
import com.mirarel.monitoringapp.FragmentClass.PrivacyPolicyFragment;
import com.mirarel.monitoringapp.FragmentClass.ProfileFragment;

public class MainActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle drawerToggle;
    String[] drawerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        drawerItems = getResources().getStringArray(R.array.drawer_items);
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, drawerItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState runs after the listener is added, so the home icon matches the drawer's
        // current open or closed state.
        drawerToggle.syncState();
        // Runs only on a fresh start. After recreation the fragment manager restores the shown
        // fragment, and this check keeps a new Home from replacing it.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    /**
     * Position 1 opens the profile screen and 2 the privacy screen. Position 0 and any other value
     * fall back to Home. The title is read from drawerItems[position], so the position must lie
     * inside that array even when it reaches the default case.
     */
    public void selectItem(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new ProfileFragment();
                break;
            case 2:
                fragment = new PrivacyPolicyFragment();
                break;
            default:
                fragment = new Home();
                break;
        }
        // replace removes the previous fragment, and the transaction is not added to the back
        // stack, so Back leaves the activity. commit() is applied later on the main looper, which
        // is why the tests idle the looper after selectItem.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        drawerList.setItemChecked(position, true);
        setTitle(drawerItems[position]);
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home-button press to open or close the drawer. Any other item
        // goes to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
