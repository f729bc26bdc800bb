/*
 * Shows a supervisor's yearly dashboard: three monthly bar charts (profile, visit, referral) and a
 * pie chart of their totals, each filled from its own server endpoint. onCreateView reads the
 * supervisor id from the "login" preferences and starts one background task per chart. Each task
 * POSTs the id as a form body, parses the JSON reply off the main thread and posts the chart
 * update back to the UI thread. Parsing adds each month's value to a shared running total, and the
 * visit callback turns the three totals into pie slices. Three checkboxes act like a radio group
 * that picks which bar chart is visible.
 */
package com.mirarel.monitoringapp.FragmentClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.mirarel.monitoringapp.ConstantClass.Config;
import com.mirarel.monitoringapp.R;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Fragment {
    View rootview = null;
    BarChart profile, refer, visit;
    SharedPreferences shareUser;
    SharedPreferences.Editor editorUser;
    ArrayList<String> xAxis;
    ArrayList<Entry> entries1;
    String supervisor_id;
    PieChart pieChart1;
    RelativeLayout info;
    /**
     * Bar entries parsed from the profile response; the referral and visit lists below are filled
     * the same way, with x taken from the position in the JSON array rather than from the month
     * field.
     */
    ArrayList<BarEntry> barChartXData;
    ArrayList<BarEntry> referbarChartXData;
    ArrayList<BarEntry> visitbarChartXData;
    /**
     * Running sums of every month value parsed from the visit, referral and profile replies, read
     * by the visit task's UI callback to build the pie slices. Example: referral values 3 and 5
     * leave totalreferral at 8.
     */
    float totalvisit = 0;
    float totalreferral = 0;
    float totalprofile = 0;
    View line;
    int pixels;
    int pixels2;
    int pixels3;
    CheckBox profilecheck, visitcheck, referallcheck;
    CardView card1,card2,card3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's own layout_* attributes are not
        // applied; every findViewById below needs its id to exist in home_temp.
        rootview = inflater.inflate(R.layout.home_temp, null);
        profile = rootview.findViewById(R.id.profile);
        refer = rootview.findViewById(R.id.refer);
        visit = rootview.findViewById(R.id.visit);
        pieChart1 = rootview.findViewById(R.id.chart);

        shareUser = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        // With no stored uid this is an empty string, and that empty id is still sent to all three
        // endpoints.
        supervisor_id = shareUser.getString("uid", "");
        line = rootview.findViewById(R.id.line);
        info = rootview.findViewById(R.id.info);
        profilecheck = rootview.findViewById(R.id.profilecheck);
        visitcheck = rootview.findViewById(R.id.visitcheck);
        referallcheck = rootview.findViewById(R.id.referallcheck);

        card1=rootview.findViewById(R.id.card1);


        // Only the profile box is checked here; if the layout starts with no box checked, the
        // charts keep the visibility set in the layout until a box is ticked.
        if (profilecheck.isChecked()) {
            profile.setVisibility(View.VISIBLE);
            visit.setVisibility(View.GONE);
            refer.setVisibility(View.GONE);
        }
        // Each listener acts only when isChecked is true. The setChecked(false) calls it makes on
        // the other two boxes fire their listeners with false, which do nothing, so the cascade
        // stops after one step. Unticking the current box leaves all three unchecked but does not
        // hide its chart.
        profilecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visitcheck.setChecked(false);
                    referallcheck.setChecked(false);
                    profilecheck.setChecked(true);
                    profile.setVisibility(View.VISIBLE);
                    visit.setVisibility(View.GONE);
                    refer.setVisibility(View.GONE);

                }
            }
        });
        visitcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visitcheck.setChecked(true);
                    referallcheck.setChecked(false);
                    profilecheck.setChecked(false);
                    refer.setVisibility(View.GONE);
                    visit.setVisibility(View.VISIBLE);
                    profile.setVisibility(View.GONE);

                }
            }
        });
        referallcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    visitcheck.setChecked(false);
                    referallcheck.setChecked(true);
                    profilecheck.setChecked(false);
                    visit.setVisibility(View.GONE);
                    refer.setVisibility(View.VISIBLE);
                    profile.setVisibility(View.GONE);
                }
            }
        });

        // dp to px conversions
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0, 150 dp gives
        // (int)(300.5) = 300 px, 1 dp gives (int)(2.5) = 2 px and 200 dp gives 400 px.
        pixels = (int) (150 * scale + 0.5f);
        pixels2 = (int) (1 * scale + 0.5f);
        pixels3 = (int) (200 * scale + 0.5f);

        entries1 = new ArrayList<Entry>();
        // Reset on each view creation so sums from an earlier fetch are not added into the new
        // pie.
        totalvisit = totalreferral = totalprofile = 0;

        // The same map instance goes to all three tasks, which only read it when encoding their
        // request bodies.
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("supervisor_id", supervisor_id);
        // Started in this order; execute() uses AsyncTask's default serial executor, so the tasks
        // run one after another and the referral and profile totals are already summed when the
        // visit reply is parsed and the pie is built.
        new ReferBarChart(postData).execute();
        new ProfileBarChart(postData).execute();
        new VisitBarChart(postData).execute();
        return rootview;
    }

    /**
     * Twelve fixed labels; bar entry i is drawn under label i, so a reply must list its months in
     * order starting with January for bars to sit under the right month.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<String>(); // each chart gets its own labels
        xAxis.add("JAN");
        xAxis.add("FEB");
        xAxis.add("MAR");
        xAxis.add("APR");
        xAxis.add("MAY");
        xAxis.add("JUN");
        xAxis.add("JULY");
        xAxis.add("AUG");
        xAxis.add("SEP");
        xAxis.add("OCT");
        xAxis.add("NOV");
        xAxis.add("DEC");
        return xAxis;
    }

    /**
     * Builds the pie from entries1, which the visit callback fills with three entries at x indexes
     * 0, 1 and 2. Labels and colors are listed in the same visit, referral, profile order, so
     * slice, label and color match by position.
     */
    public void pieChartMethod1() {
        PieDataSet dataSet = new PieDataSet(entries1, " ");

        ArrayList<String> labels = new ArrayList<String>();
        labels.add("Visit");
        labels.add("Referral");
        labels.add("Profile");
        dataSet.setColors(new int[]{Color.parseColor("#53c79f"), Color.parseColor("#e58c72"), Color.parseColor("#7a6fca")});
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(4f);
        PieData data = new PieData(labels, dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(getResources().getColor(R.color.textpiecolor));

        pieChart1.setData(data);
        pieChart1.setDrawHoleEnabled(true);
        pieChart1.setHoleColor(Color.WHITE);
        // Both radii are percentages of the pie radius, so the transparent ring shows as a band
        // from 46% to 51% around the hole.
        pieChart1.setHoleRadius(46f);
        pieChart1.setTransparentCircleRadius(51f);
        pieChart1.setDrawCenterText(true);

        pieChart1.setRotationAngle(0);
        pieChart1.setRotationEnabled(true);
        pieChart1.setNoDataTextDescription("Please enable internet to view information");
        pieChart1.setCenterText("2017");
        pieChart1.setHardwareAccelerationEnabled(true);
        pieChart1.setDescription("");
        pieChart1.setExtraOffsets(5, 10, 5, 5);
        pieChart1.setDragDecelerationFrictionCoef(0.95f);
        pieChart1.setNoDataText("Please enable internet to view information");
        Legend l = pieChart1.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        // Because the legend is disabled, the right-of-chart position set just above has no
        // visible effect.
        l.setEnabled(false);


    }


    /////////////////////////////////////// RefferBarChart////////////////////////////////////


    public class ReferBarChart extends AsyncTask {
        String result;
        int response;
        HashMap<String, String> postData = new HashMap<String, String>();

        public ReferBarChart(HashMap<String, String> postData) {
            this.postData = postData;
        }

        /**
         * Runs off the main thread. It POSTs the encoded form body to the referral endpoint and
         * parses the reply only on HTTP 200; any other status or an IOException leaves the
         * referral chart without data and adds nothing to totalreferral. Returns null, since
         * results reach the UI through runOnUiThread rather than onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] arg0) {
            try {
                URL url = new URL(Config.REFREAL_BAR_CHART);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // A 15-second limit on connecting and on each read; a timeout surfaces as an
                // IOException, which is only printed.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream ouputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(ouputStream));
                writer.write(ReferBarChartNetwrokWrite(postData));
                writer.flush();
                // Closing the writer sends the whole body before getResponseCode waits for the
                // server's reply.
                writer.close();
                response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line;
                    // readLine strips line breaks, so a multi-line reply is joined into one
                    // string; the JSON still parses because breaks are only whitespace between
                    // tokens.
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }

                    // result starts out null, so the text begins with "null"
                    ReferBarChartResponse(String.valueOf(result).replaceFirst("null", ""));
                } else {
                    result = "no data found";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds a form-urlencoded body: keys and values are UTF-8 encoded and pairs are joined with &
     * in HashMap iteration order. Example: {supervisor_id: "7 a"} gives supervisor_id=7+a, and an
     * empty map gives an empty body.
     */
    public String ReferBarChartNetwrokWrite(HashMap<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {

            if (first) {
                first = false;
            } else {
                result.append("&");

            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));

        }
        return result.toString();
    }

    /**
     * Runs on the background thread. It needs an integer "success" and a string "message"; if
     * either is missing or the text is not JSON, the JSONException is logged and the chart stays
     * empty. Only success == 1 reads the "referal" array and draws the chart.
     */
    private void ReferBarChartResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int success = jObj.getInt("success");
            String message = jObj.getString("message");
            Log.e("Refrall BarChart App", success + "");
            // A fresh list for each reply, so the data set handed to the chart shares no list with
            // an earlier fetch.
            referbarChartXData = new ArrayList<BarEntry>();
            if (success == 1) {

                JSONArray jArray = jObj.getJSONArray("referal");
                Log.e("DOE", jArray.toString());
                for (int i = 0; i < jArray.length(); i++) {
                    {
                        JSONObject jsonobject = jArray.getJSONObject(i);
                        String month = jsonobject.getString("month");
                        // The value arrives as a JSON string and is parsed as a float; month is
                        // read but does not affect where the bar is drawn.
                        float value = Float.valueOf(jsonobject.getString("value"));
                        totalreferral += value;
                        // x is the array position: the first element becomes index 0 and is drawn
                        // under JAN.
                        referbarChartXData.add(new BarEntry(value, i));

                    }
                }

                // getActivity() is null once the fragment is detached, so posting is skipped then;
                // run checks again because the fragment can detach between posting and running.
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        xAxis = new ArrayList<String>();

                        BarDataSet barDataSet1 = new BarDataSet(referbarChartXData, "Refer Monthly vise Yearly Report");
                        barDataSet1.setColor(getResources().getColor(R.color.colorPrimary));
                        barDataSet1.setValueTextColor(getResources().getColor(R.color.colorPrimary));
                        barDataSet1.setValueTextSize(2f);
                        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                        dataSets.add(barDataSet1);
                        BarData data = new BarData(getXAxisValues(), dataSets);
                        // This text size is applied to every data set in the BarData, so it
                        // replaces the 2f set on the data set above.
                        data.setValueTextSize(5f);
                        refer.setData(data);
                        refer.setDescription("");
                        // Animates both axes over 2000 ms each; invalidate then asks the chart to
                        // redraw with the new data.
                        refer.animateXY(2000, 2000);
                        refer.invalidate();
                    }
                });


            }
        } catch (JSONException e) {
            Log.e("Profile Insertion", e.toString());
        }

    }

    /////////////////////////////////////// ProfileBarChart////////////////////////////////////


    public class ProfileBarChart extends AsyncTask {
        String result;
        int response;
        HashMap<String, String> postData = new HashMap<String, String>();

        public ProfileBarChart(HashMap<String, String> postData) {
            this.postData = postData;
        }

        /**
         * Same request flow as the referral task, aimed at the profile endpoint; its parsed values
         * feed totalprofile and the profile chart.
         */
        @Override
        protected Object doInBackground(Object[] arg0) {
            try {
                URL url = new URL(Config.PROFILE_BAR_CHART);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream ouputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(ouputStream));
                writer.write(ProfileBarChartNetwrokWrite(postData));
                writer.flush();
                writer.close();
                response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }

                    // result starts out null, so the text begins with "null"
                    ProfileBarChartResponse(String.valueOf(result).replaceFirst("null", ""));
                } else {
                    result = "no data found";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same form encoding as ReferBarChartNetwrokWrite, used for the profile request.
     */
    public String ProfileBarChartNetwrokWrite(HashMap<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {

            if (first) {
                first = false;
            } else {
                result.append("&");

            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));

        }
        return result.toString();
    }

    /**
     * Same checks as the referral parser, reading the "profile_count" array; a missing key or
     * non-JSON text leaves the profile chart empty and totalprofile unchanged.
     */
    private void ProfileBarChartResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int success = jObj.getInt("success");
            String message = jObj.getString("message");
            Log.e("Refrall BarChart App", success + "");
            barChartXData = new ArrayList<BarEntry>();
            xAxis = new ArrayList<>();
            if (success == 1) {

                JSONArray jArray = jObj.getJSONArray("profile_count");
                Log.e("DOE", jArray.toString());
                for (int i = 0; i < jArray.length(); i++) {
                    {
                        JSONObject jsonobject = jArray.getJSONObject(i);
                        String month = jsonobject.getString("month");
                        float value = Float.valueOf(jsonobject.getString("value"));
                        // Added on the background thread; the pie reads this sum later, in the
                        // visit task's UI callback.
                        totalprofile+= value;
                        barChartXData.add(new BarEntry(value, i));


                    }
                }
                // Same detach checks as the referral chart: skip posting when not attached, and
                // check again when the runnable runs.
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        BarDataSet barDataSet1 = new BarDataSet(barChartXData, "Profile Monthly vise Yearly Report");
                        barDataSet1.setColor(getResources().getColor(R.color.colorPrimary));
                        barDataSet1.setValueTextColor(getResources().getColor(R.color.colorPrimary));
                        barDataSet1.setValueTextSize(2f);
                        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                        dataSets.add(barDataSet1);
                        BarData data = new BarData(getXAxisValues(), dataSets);
                        data.setValueTextSize(5f);
                        profile.setData(data);
                        profile.setDescription("");
                        profile.animateXY(2000, 2000);
                        profile.invalidate();

                    }
                });

            }
        } catch (JSONException e) {
            Log.e("Profile Insertion", e.toString());
        }

    }

    /////////////////////////////////////// VisitBarChart////////////////////////////////////


    public class VisitBarChart extends AsyncTask {
        String result;
        int response;
        HashMap<String, String> postData = new HashMap<String, String>();

        public VisitBarChart(HashMap<String, String> postData) {
            this.postData = postData;
        }

        /**
         * Same request flow, aimed at the visit endpoint; this task's reply also triggers the pie
         * chart.
         */
        @Override
        protected Object doInBackground(Object[] arg0) {
            try {
                URL url = new URL(Config.VISIT_BAR_CHART);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream ouputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(ouputStream));
                writer.write(VisitBarChartNetwrokWrite(postData));
                writer.flush();
                writer.close();
                response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }
                    // result starts out null, so the text begins with "null"
                    VisitBarChartResponse(String.valueOf(result).replaceFirst("null", ""));
                } else {
                    result = "no data found";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same form encoding as the referral and profile writers.
     */
    public String VisitBarChartNetwrokWrite(HashMap<String, String> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        Boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {

            if (first) {
                first = false;
            } else {
                result.append("&");

            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));

        }
        return result.toString();
    }

    /**
     * Same checks as the other parsers, reading the "visit_count" array into the visit chart and
     * totalvisit.
     */
    private void VisitBarChartResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            int success = jObj.getInt("success");
            String message = jObj.getString("message");
            Log.e("Refrall BarChart App", success + "");
            visitbarChartXData = new ArrayList<BarEntry>();
            xAxis = new ArrayList<>();
            if (success == 1) {

                JSONArray jArray = jObj.getJSONArray("visit_count");
                Log.e("DOE", jArray.toString());
                for (int i = 0; i < jArray.length(); i++) {
                    {
                        JSONObject jsonobject = jArray.getJSONObject(i);
                        String month = jsonobject.getString("month");
                        float value = Float.valueOf(jsonobject.getString("value"));
                        totalvisit += value;
                        visitbarChartXData.add(new BarEntry(value, i));

                    }
                }
                // The pie is drawn only here, so it appears only when the visit reply has success
                // == 1; a failed referral or profile request leaves its total at 0, so that slice
                // is empty.
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        // Indexes 0, 1 and 2 match the label and color order in pieChartMethod1.
                        // Example: totalvisit 12, totalreferral 8 and totalprofile 3 give slices
                        // Visit 12, Referral 8 and Profile 3.
                        entries1.add(new Entry(totalvisit, 0));
                        entries1.add(new Entry(totalreferral, 1));
                        entries1.add(new Entry(totalprofile, 2));
                        pieChartMethod1();

                        BarDataSet barDataSet1 = new BarDataSet(visitbarChartXData, "Visit Monthly vise Yearly Report");
                        barDataSet1.setColor(getResources().getColor(R.color.colorPrimary));
                        barDataSet1.setValueTextColor(getResources().getColor(R.color.colorPrimary));
                        barDataSet1.setValueTextSize(2f);
                        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                        dataSets.add(barDataSet1);
                        BarData data = new BarData(getXAxisValues(), dataSets);
                        data.setValueTextSize(5f);
                        visit.setData(data);
                        visit.setDescription("");
                        visit.animateXY(2000, 2000);
                        visit.invalidate();



                    }
                });

            }
        } catch (JSONException e) {
            Log.e("Profile Insertion", e.toString());
        }

    }
}
