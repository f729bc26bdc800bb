/*
 * Lists profiles for the logged-in supervisor and lets the user report selected ones to the
 * server. onCreateView reads the supervisor id from the "login" preferences and starts
 * WomenProfile, which posts it, parses the JSON reply in WomenProfileResponse and fills
 * profiledata. That list backs the RecordAdapter, while allprofiledata keeps the full copy that
 * the search box filters from. A long press or icon tap starts an action mode whose action item
 * copies the selected reg_no and lhw_id values into profileno and lhwid, then sends them one at a
 * time through ProfileDeletion, with the shared count field indexing the current one. When there
 * is no suitable network or a request fails, a dialog offers to store the current profile in the
 * local database instead.
 */
package com.mirarel.monitoringapp.FragmentClass;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mirarel.monitoringapp.AdapterClass.RecordAdapter;
import com.mirarel.monitoringapp.ConstantClass.Config;
import com.mirarel.monitoringapp.DBClasses.DBHelperClass;
import com.mirarel.monitoringapp.MainActivity;
import com.mirarel.monitoringapp.ModelClass.ProfileRecordModel;
import com.mirarel.monitoringapp.R;
import com.mirarel.monitoringapp.UtilityClass.DividerItemDecoration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own swipe-refresh listener and as the adapter's row-event listener, so refresh,
 * tap, long-press and icon events all arrive here and act on profiledata by adapter position.
 */
public class ProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecordAdapter.MessageAdapterListener {

    /**
     * Built once in onCreateView around profiledata; every change to that list must be followed by
     * a notify call on this adapter for the rows to redraw.
     */
    private RecordAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while the selection action mode is showing; onDestroyActionMode sets it back
     * to null, so the next selection starts a fresh mode.
     */
    private ActionMode actionMode;
    View rootview=null;
    /**
     * The very list instance given to the adapter, so it is cleared and refilled in place rather
     * than reassigned; the search filter and the loader both write into it.
     */
    private List<ProfileRecordModel> profiledata=new ArrayList<>();
    /**
     * Snapshot of the last full load, taken after each successful fetch; the search filter
     * rebuilds profiledata from it, so narrowing the query never loses rows.
     */
    private List<ProfileRecordModel> allprofiledata=new ArrayList<>();

    SharedPreferences shareUser;
    SharedPreferences.Editor editorUser;
    DBHelperClass dbHelperClass;
    /**
     * One map reused for every local save; its two keys are overwritten before each
     * addReportProfile call.
     */
    HashMap<String,String> dbData=new HashMap<>();
    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to the root
        // view.
        rootview = inflater.inflate(R.layout.profileshowactivity,null);

        recyclerView = rootview.findViewById(R.id.recycler_view);
        swipeRefreshLayout = rootview.findViewById(R.id.swipe_refresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);

        shareUser=getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Falls back to an empty string when no uid is stored, and that empty value is still
        // posted as supervisor_id.
        supervisor_id = shareUser.getString("uid","");

        // Built once and reused; ProfileDeletion.onPreExecute shows it and the response and error
        // paths dismiss it.
        loadingdialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        loadingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingdialog.setCancelable(true);
        loadingdialog.setContentView(R.layout.loading_dialog);
        // ARGB with alpha 0x7F (127 of 255), giving a roughly half-transparent black backdrop
        // behind the dialog content.
        loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));

        dbHelperClass=new DBHelperClass(getActivity());

        // Receives the profiledata reference itself, which is why later code mutates that list
        // instead of replacing it.
        mAdapter = new RecordAdapter(getActivity(), profiledata, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        // show loader and fetch messages
        actionModeCallback = new ActionModeCallback();
        // Posting the first load onto the refresh layout's queue delays it until the view is
        // attached; WomenProfile's constructor then turns on the refresh spinner.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> postData = new HashMap<String, String>();
                        postData.put("supervisor_id", supervisor_id);
                        new WomenProfile(postData).execute();

                    }
                }
        );

        return rootview;
    }
    /**
     * Picks a random colour from the array resource named "mdcolor_" plus the argument, for
     * example "mdcolor_400" for "400". If no such array exists the identifier lookup returns 0 and
     * gray is returned.
     */
    private int getRandomMaterialColor(String typeColor) {
        int returnColor = Color.GRAY;
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getActivity().getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            // Math.random() is below 1, so for an array of 10 colours the index runs from 0 to 9
            // and never goes out of range.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // Releases the TypedArray after use, as the resources API requires.
            colors.recycle();
        }
        return returnColor;
    }
    String supervisor_id;
    Dialog nointernetdialog,loadingdialog;
    @Override
    public void onRefresh() {
        // swipe refresh is performed, fetch the messages again
        profiledata.clear();
        mAdapter.notifyDataSetChanged();
        HashMap<String, String> postData=new HashMap<>();
        postData.put("supervisor_id",supervisor_id);
        new WomenProfile(postData).execute();

    }

    @Override
    public void onIconClicked(int position) {
        // Starts the action mode on the first icon tap only; later taps just toggle the row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);
    }

    @Override
    public void onIconImportantClicked(int position) {
        // Star icon is clicked,
        // mark the message as important
        ProfileRecordModel message = profiledata.get(position);
        // Flips the row's important flag on the same object and redraws the whole list.
        message.setImportant(!message.isImportant());
        profiledata.set(position, message);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageRowClicked(int position) {
        // verify whether action mode is enabled or not
        // if enabled, change the row state to activated
        if (mAdapter.getSelectedItemCount() > 0) {
            enableActionMode(position);
        } else {
            // read the message which removes bold from the row
            ProfileRecordModel message = profiledata.get(position);
            message.setRead(true);
            profiledata.set(position, message);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRowLongClicked(int position) {
        // long press is performed, enable action mode
        enableActionMode(position);
    }

    /**
     * Same as onIconClicked: creates the action mode if absent, then toggles the row.
     */
    private void enableActionMode(int position) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * Toggles one row and keeps the action mode title equal to the number of selected rows.
     */
    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        int count = mAdapter.getSelectedItemCount();

        if (count == 0) {
            // Finishing the mode runs onDestroyActionMode, which clears the selection and resets
            // actionMode to null.
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            // Refreshes the mode after the title change; because onPrepareActionMode returns
            // false, the menu itself stays as first inflated.
            actionMode.invalidate();
        }
    }

    /**
     * Removes the selected rows from the adapter's data and redraws.
     */
    private void deleteMessages() {
        mAdapter.resetAnimationIndex();
        List<Integer> selectedItemPositions = mAdapter.getSelectedItems();
        // Walks from the last selected position back to the first; with positions in ascending
        // order, removing later rows first keeps the earlier positions pointing at the same rows.
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            mAdapter.removeData(selectedItemPositions.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drives the contextual bar shown while rows are selected; its only handled item is the report
     * action.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);

            // disable swipe refresh if action mode is enabled
            swipeRefreshLayout.setEnabled(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed on invalidate.
            return false;
        }
        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // report all the selected profiles, each once
                    count = 0;
                    profileno.clear();
                    lhwid.clear();
                    // The ids are copied out before mode.finish() further down, because finishing
                    // the mode clears the adapter's selection.
                    for (int position : mAdapter.getSelectedItems()) {
                        profileno.add(profiledata.get(position).getReg_no());
                        lhwid.add(profiledata.get(position).getLhw_id());
                    }
                    final ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                    // A null active network means no connection at all and goes to the outer else
                    // branch.
                    if (activeNetwork != null) {
                        // Only mobile and Wi-Fi count as online; any other connection type is
                        // treated like no connection.
                        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE || activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                            HashMap<String, String> postData = new HashMap<String, String>();
                            // Only the first selected profile is sent here, since count was just
                            // reset to 0; ProfileDeletionResponse sends each following one after
                            // the previous succeeds.
                            postData.put("profile_id",profileno.get(count));
                            postData.put("lhw_id",lhwid.get(count));
                            new ProfileDeletion(postData).execute();
                            // Ends selection mode right away; the ids already sit in profileno and
                            // lhwid, so the background chain no longer needs the selection.
                            mode.finish();

                        } else {
                            // Reached when a network exists but is neither mobile nor Wi-Fi.
                            nointernetdialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                            nointernetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            nointernetdialog.setCancelable(true);
                            nointernetdialog.setContentView(R.layout.nointenet_dialog);
                            Button ok = nointernetdialog.findViewById(R.id.savelocally);
                            TextView label = nointernetdialog.findViewById(R.id.dialog_text);
                            label.setText("Save Visit Data Locally");
                            nointernetdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                            nointernetdialog.show();
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Saves the profile at index count, which is 0 here, so only
                                    // the first selected profile is stored locally, with status
                                    // "no".
                                    dbData.put("profile_registration_id",profileno.get(count));
                                    dbData.put("profile_status","no");
                                    dbHelperClass.addReportProfile(dbData);
                                    nointernetdialog.dismiss();
                                    final Dialog tokenshow = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                                    tokenshow.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    tokenshow.setCancelable(true);
                                    tokenshow.setContentView(R.layout.welcome_dilog);
                                    TextView toeknno = tokenshow.findViewById(R.id.toeknno);
                                    TextView label = tokenshow.findViewById(R.id.dialog_title);
                                    label.setText("Visit Stored Successfully ");
                                    tokenshow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                                    Button ok = tokenshow.findViewById(R.id.home);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            tokenshow.dismiss();
                                        }
                                    });
                                    tokenshow.show();

                                }
                            });

                        }
                    } else {
                        // Reached when there is no active network at all.
                        nointernetdialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        nointernetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        nointernetdialog.setCancelable(true);
                        nointernetdialog.setContentView(R.layout.nointenet_dialog);
                        Button ok = nointernetdialog.findViewById(R.id.savelocally);
                        TextView label = nointernetdialog.findViewById(R.id.dialog_text);
                        label.setText("Save Profile Report Locally");
                        nointernetdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                        nointernetdialog.show();
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As in the branch above, only profileno.get(0) is saved, because
                                // count is still 0.
                                dbData.put("profile_registration_id",profileno.get(count));
                                dbData.put("profile_status","no");
                                dbHelperClass.addReportProfile(dbData);
                                nointernetdialog.dismiss();
                                final Dialog tokenshow = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                                tokenshow.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                tokenshow.setCancelable(true);
                                tokenshow.setContentView(R.layout.welcome_dilog);
                                TextView toeknno = tokenshow.findViewById(R.id.toeknno);
                                TextView label = tokenshow.findViewById(R.id.dialog_title);
                                label.setText("Profile Reported Successfully ");
                                tokenshow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                                Button ok = tokenshow.findViewById(R.id.home);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tokenshow.dismiss();
                                    }
                                });
                                tokenshow.show();


                            }
                        });

                    }
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection here covers every exit path, both the count reaching zero in
            // toggleSelection and mode.finish() after reporting.
            mAdapter.clearSelections();
            swipeRefreshLayout.setEnabled(true);
            actionMode = null;
            // Posted so the reset and redraw run after the action mode has been fully torn down.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.resetAnimationIndex();
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Posts the supervisor id to PROFILE_URL and hands the reply to WomenProfileResponse from the
     * background thread; the refresh spinner is stopped on each path, success, non-200 or I/O
     * error.
     */
    public class WomenProfile extends AsyncTask<Object, Object, Object> {

        HashMap<String, String> postData = new HashMap<>();
        int response;
        String result;

        public WomenProfile(HashMap<String, String> postData)  {
            this.postData = postData;
            // Every caller builds this task on the UI thread, so runOnUiThread starts the spinner
            // immediately rather than queueing it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

        }

        @Override
        protected Object doInBackground(Object[] params) {
            final URL url;
            try {
                url = new URL(Config.PROFILE_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // A 15-second connect and read limit; a timeout raises an IOException subclass and
                // lands in the catch below.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));

                // The body is form-encoded, for example "supervisor_id=12" when the stored uid is
                // "12".
                writer.write(WomenProfileNetwrokWrite(postData));
                writer.flush();
                writer.close();
                response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    final BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // result starts as null, so the joined text begins with "null", stripped below
                    while ((line = input.readLine()) != null) {
                        result = result + line;
                    }
                    // Skipped once the fragment is detached, because the handler uses
                    // getActivity(). An empty body becomes "null" and then "", which fails JSON
                    // parsing and only stops the spinner.
                    if (isAdded()) WomenProfileResponse(String.valueOf(result).replaceFirst("null", ""));

                } else {
                    // A non-200 reply just stops the spinner; the list stays as it was, empty if
                    // it was cleared by a refresh.
                    result = "no data found";
                    if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            return null;
        }
    }
    /**
     * Index into profileno and lhwid of the profile currently being sent. It is shared by the
     * action handler, the save-locally dialogs and ProfileDeletionResponse, so only one report
     * chain should run at a time.
     */
    int count=0;
    ArrayList<String> profileno=new ArrayList<>();
    ArrayList<String> lhwid=new ArrayList<>();
    /**
     * Posts one profile_id and lhw_id pair to PROFILE_DELETE_URL. A 200 reply goes to
     * ProfileDeletionResponse, which may start the next task in the chain. Any other status or an
     * I/O error offers to store the current profile locally.
     */
    public class ProfileDeletion extends AsyncTask<Object, Object, Object> {

        HashMap<String, String> postData = new HashMap<>();
        int response;
        String result;

        public ProfileDeletion(HashMap<String, String> postData)  {
            this.postData = postData;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingdialog.show();
                }
            });
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


        @Override
        protected Object doInBackground(Object[] params) {
            final URL url;
            try {
                url = new URL(Config.PROFILE_DELETE_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));

                // For example "profile_id=R1&lhw_id=5", in whatever order the HashMap yields the
                // two entries.
                writer.write(ProfileDeletionNetwrokWrite(postData));
                writer.flush();
                writer.close();
                response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    final BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // result starts as null, so the joined text begins with "null", stripped below
                    while ((line = input.readLine()) != null) {
                        result = result + line;
                    }
                    // Called on the background thread, so ProfileDeletionResponse posts all of its
                    // UI work through runOnUiThread.
                    ProfileDeletionResponse(String.valueOf(result).replaceFirst("null", "")); } else {
                    // A non-200 status ends the chain here: profiles after index count are not
                    // sent.
                    result = "no data found";
                    if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingdialog.dismiss();
                            // Checked again because the runnable runs later, and the fragment may
                            // have been detached in the meantime.
                            if (!isAdded()) return;
                            nointernetdialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                            nointernetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            nointernetdialog.setCancelable(true);
                            nointernetdialog.setContentView(R.layout.nointenet_dialog);
                            Button ok = nointernetdialog.findViewById(R.id.savelocally);
                            TextView label = nointernetdialog.findViewById(R.id.dialog_text);
                            label.setText("Save Visit Data Locally");
                            nointernetdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                            nointernetdialog.show();
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Here count still points at the profile whose request failed,
                                    // so that profile is the one stored locally.
                                    dbData.put("profile_registration_id",profileno.get(count));
                                    dbData.put("profile_status","no");
                                    dbHelperClass.addReportProfile(dbData);
                                    nointernetdialog.dismiss();
                                    final Dialog tokenshow = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                                    tokenshow.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    tokenshow.setCancelable(true);
                                    tokenshow.setContentView(R.layout.welcome_dilog);
                                    TextView toeknno = tokenshow.findViewById(R.id.toeknno);
                                    TextView label = tokenshow.findViewById(R.id.dialog_title);
                                    label.setText("Visit Stored Successfully ");
                                    tokenshow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                                    Button ok = tokenshow.findViewById(R.id.home);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            tokenshow.dismiss();
                                        }
                                    });
                                    tokenshow.show();

                                }
                            });


                        }
                    });
                }

            } catch (final IOException e) {
                // Connection failures and timeouts get the same save-locally offer as a non-200
                // status, also stopping the chain at the current profile.
                e.printStackTrace();
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingdialog.dismiss();
                        if (!isAdded()) return;
                        nointernetdialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        nointernetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        nointernetdialog.setCancelable(true);
                        nointernetdialog.setContentView(R.layout.nointenet_dialog);
                        Button ok = nointernetdialog.findViewById(R.id.savelocally);
                        TextView label = nointernetdialog.findViewById(R.id.dialog_text);
                        label.setText("Save  Data Locally");
                        nointernetdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                        nointernetdialog.show();
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dbData.put("profile_registration_id",profileno.get(count));
                                dbData.put("profile_status","no");
                                dbHelperClass.addReportProfile(dbData);
                                nointernetdialog.dismiss();
                                final Dialog tokenshow = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                                tokenshow.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                tokenshow.setCancelable(true);
                                tokenshow.setContentView(R.layout.welcome_dilog);
                                TextView toeknno = tokenshow.findViewById(R.id.toeknno);
                                TextView label = tokenshow.findViewById(R.id.dialog_title);
                                label.setText("Profile Reported Successfully ");
                                tokenshow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                                Button ok = tokenshow.findViewById(R.id.home);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tokenshow.dismiss();
                                    }
                                });
                                tokenshow.show();


                            }
                        });

                    }
                });


            }
            return null;
        }
    }


    /**
     * Joins the entries as key=value pairs separated by "&", URL-encoding both sides in UTF-8; for
     * example {"profile_id":"A 1"} becomes "profile_id=A+1". The pair order follows HashMap
     * iteration and is not fixed.
     */
    public String ProfileDeletionNetwrokWrite(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(e.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Parses a report reply. On success 1 it records the profile locally, updates the stored
     * profile, and either sends the next selected profile or ends the chain with a confirmation.
     * Any other value shows a failure dialog and stops, and unparseable JSON only dismisses the
     * loader.
     */
    private void ProfileDeletionResponse(String response) {
        try {
            Log.e("HOLT",response);
            JSONObject jobject = new JSONObject(response);
            int success = jobject.getInt("success");
            Log.e("DRAKE",""+success);

            if (success == 1) {
                // A successful report is also written to the local database with status "no" under
                // the current registration number.
                dbData.put("profile_registration_id",profileno.get(count));
                dbData.put("profile_status","no");
                dbHelperClass.addReportProfile(dbData);
                String tokenno = dbHelperClass.getLastTokenNo();
                try {
                    String lastno = dbHelperClass.getLastTokenNo();
                    // An empty last token becomes "1", and a numeric one is re-stringified, so
                    // "007" becomes "7". A null or non-numeric value makes the catch keep the raw
                    // getLastTokenNo result.
                    tokenno = lastno.isEmpty() ? "" + 1 : "" + Integer.parseInt(lastno);
                } catch (final NullPointerException | NumberFormatException | ClassCastException e) {


                }
                // Marks the profile picked by that token with "yes" in the local database.
                dbHelperClass.updateWomenProfile(tokenno,"yes");
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        // Incremented on the UI thread before the next request starts. With three
                        // selected profiles, count goes 0 to 1 to 2 as each one is sent, and
                        // reaching 3 (the list size) ends the chain.
                        count++;
                        if(count<profileno.size()) {
                            Log.e("Ansel","Again");

                            HashMap<String, String> postData = new HashMap<String, String>();
                            postData.put("profile_id", profileno.get(count));
                            postData.put("lhw_id", lhwid.get(count));
                            new ProfileDeletion(postData).execute();

                        }else{


                            // Reset so that later save-locally dialogs and the next report start
                            // again from index 0.
                            count = 0;
                            loadingdialog.dismiss();
                            final Dialog tokenshow = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                            tokenshow.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            tokenshow.setCancelable(true);
                            tokenshow.setContentView(R.layout.welcome_dilog);
                            TextView toeknno = tokenshow.findViewById(R.id.toeknno);
                            TextView label = tokenshow.findViewById(R.id.dialog_title);
                            label.setText("Profile Reported Successfully");
                            tokenshow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                            Button ok = tokenshow.findViewById(R.id.home);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    tokenshow.dismiss();
                                    // Clearing before the reload keeps addAll in
                                    // WomenProfileResponse from duplicating rows, the same as
                                    // onRefresh.
                                    profiledata.clear();
                                    mAdapter.notifyDataSetChanged();
                                    HashMap<String, String> postData = new HashMap<String, String>();
                                    postData.put("supervisor_id", supervisor_id);
                                    new WomenProfile(postData).execute();

                                }
                            });
                            tokenshow.show();
                        }


                    }
                });
            } else {
                // Any success value other than 1 shows a failure message and sends no further
                // profiles; count stays at the failed index.
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingdialog.dismiss();
                        if (!isAdded()) return;
                        final Dialog tokenshow = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        tokenshow.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        tokenshow.setCancelable(true);
                        tokenshow.setContentView(R.layout.welcome_dilog);
                        TextView toeknno = tokenshow.findViewById(R.id.toeknno);
                        TextView label = tokenshow.findViewById(R.id.dialog_title);
                        label.setText("Profile Not Reported Successfully \n Try Again");
                        tokenshow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0x00, 0x00, 0x00)));
                        Button ok = tokenshow.findViewById(R.id.home);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                tokenshow.dismiss();
                            }
                        });
                        tokenshow.show();

                    }
                });
            }
        } catch (JSONException ex) {
            // A reply that is not valid JSON or lacks "success" only hides the loader, and no
            // dialog is shown.
            Log.e("DRAKE",ex.toString());
            if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingdialog.dismiss();
                }
            });
        }

    }
    /**
     * Same encoding as ProfileDeletionNetwrokWrite; with its single supervisor_id entry the order
     * question does not arise.
     */
    public String WomenProfileNetwrokWrite(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(e.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Reads the profile list from the reply and appends it to profiledata on the UI thread. It
     * runs on WomenProfile's background thread, so each UI change is posted.
     */
    private void WomenProfileResponse(String response) {
        try {
            JSONObject jobject = new JSONObject(response);
            int success = jobject.getInt("success");
            // getString throws when "message" is absent, which sends the whole reply to the catch
            // block even when rows are present.
            String message = jobject.getString("message");
            Log.e("Profile Insertion",""+success);

            // Rows are read only when success equals 0; every other value just stops the spinner.
            if (success == 0 ) {
                final JSONArray womenprofile = jobject.getJSONArray("profile");
                // Rows are collected into a local list off the UI thread, so the adapter's list
                // itself only changes on the UI thread.
                final List<ProfileRecordModel> rows = new ArrayList<>();
                for (int i = 0;i < womenprofile.length(); i++) {
                    JSONObject profile = womenprofile.getJSONObject(i);
                    // Any missing key in any entry throws JSONException and drops the whole batch,
                    // because nothing is added until the loop finishes.
                    String reg_no = profile.getString("reg_no");
                    String name = profile.getString("name");
                    String husband_name = profile.getString("husband_name");
                    String agency_id = profile.getString("agency_id");
                    String ageny_title = profile.getString("ageny_title");
                    String tehsil_id = profile.getString("tehsil_id");
                    String tehsil_title = profile.getString("tehsil_title");
                    String center_id = profile.getString("center_id");
                    String center_title = profile.getString("center_title");
                    String lhw_id = profile.getString("lhw_id");
                    String lhw_name = profile.getString("lhw_name");
                    String date = profile.getString("date");
                    ProfileRecordModel r = new ProfileRecordModel(reg_no,name,husband_name,agency_id,ageny_title,tehsil_id,tehsil_title,center_id,center_title,lhw_id,lhw_name,date);
                    r.setRead(true);
                    r.setColor(getRandomMaterialColor("400"));
                    // Every loaded row starts as read and important, with a random colour from the
                    // mdcolor_400 array.
                    r.setImportant(true);
                    rows.add(r);
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        profiledata.addAll(rows);
                        // Copies the freshly filled list so the search filter has the full set to
                        // narrow from.
                        allprofiledata = new ArrayList<>(profiledata);
                        swipeRefreshLayout.setRefreshing(false);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

        } catch (final JSONException ex) {
           // A parse error stops the spinner and leaves profiledata unchanged.
           Log.e("Profile Insertion",ex.toString());
           getActivity().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   swipeRefreshLayout.setRefreshing(false);
               }
           });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Consumes the search icon click; the filtering itself runs in the SearchView listener
            // set up in onCreateOptionsMenu.
            case R.id.action_search:
                // handle search icon click
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever the host added before inflating this fragment's menu, so only
        // R.menu.main items remain.
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Casts the host to MainActivity to theme the SearchView from its action bar, so this
        // fragment must be hosted by MainActivity.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e("HOLT","Corvin sir");
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Rebuilds profiledata from allprofiledata on every keystroke using a
                // case-insensitive substring match on name or registration number, so "ali" keeps
                // a row named "Alia". An empty query matches every row and restores the full list.
                profiledata.clear();
                for (ProfileRecordModel profile : allprofiledata) {
                    if (profile.getName().toLowerCase().contains(newText.toLowerCase())
                            || profile.getReg_no().toLowerCase().contains(newText.toLowerCase())) {
                        profiledata.add(profile);
                    }
                }
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }
}
