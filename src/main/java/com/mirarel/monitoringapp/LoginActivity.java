/*
 * Signs a user in against Config.Login_URL and then hands over to MainActivity. onCreate first
 * checks the saved login flag in the PREF_LOGIN preferences and skips the form if the flag is set.
 * Otherwise the button puts the username and password into a map and runs a Login task. Login
 * posts the map, form-encoded by LoginNetwrokWrite, off the main thread and passes the reply to
 * LoginResponse. On success LoginResponse stores the user's fields and the login flag, then opens
 * MainActivity. Toasts and navigation started from the background are posted to the UI thread.
 */
package com.mirarel.monitoringapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirarel.monitoringapp.ConstantClass.Config;
import com.mirarel.monitoringapp.ConstantClass.SharePrefConstant;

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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText username, password;
    Button login;
    SharedPreferences shareUser;
    SharedPreferences.Editor editorUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareUser = getSharedPreferences(SharePrefConstant.PREF_LOGIN, MODE_PRIVATE);
        // A stored login flag skips the form. Returning before setContentView means the views
        // below are never looked up.
        if (shareUser.getBoolean(SharePrefConstant.TAG_LOGIN, false)) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press builds its own map and starts a new Login task, because an AsyncTask
                // instance can execute only once.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("username", username.getText().toString());
                postData.put("password", password.getText().toString());
                new Login(postData).execute();
            }
        });
    }

    /**
     * finish() takes the login screen off the back stack, so Back from MainActivity does not
     * return to it.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Callable from any thread: the toast is always shown on the UI thread, and the background
     * task depends on this.
     */
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only doInBackground is overridden, so all UI work from this task goes through runOnUiThread
     * and none through onPostExecute.
     */
    public class Login extends AsyncTask<Object, Object, Object> {

        HashMap<String, String> postData = new HashMap<>();
        int response;
        /**
         * Collects the response body. It starts empty so that the line-by-line concatenation
         * works.
         */
        String result = "";

        public Login(HashMap<String, String> postData) {
            this.postData = postData;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                URL url = new URL(Config.Login_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connecting and reading each give up after 15 seconds. A timeout is an
                // IOException, so the user sees the no-connection message.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                // setDoOutput(true) must come before getOutputStream, so that the POST carries the
                // encoded form as its body.
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
                writer.write(LoginNetwrokWrite(postData));
                writer.flush();
                // The body is written and closed before getResponseCode, which sends the request
                // and waits for the status.
                writer.close();
                response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // readLine drops line breaks, so a reply spread over several lines is joined
                    // into one string before it is parsed as JSON.
                    while ((line = input.readLine()) != null) {
                        result = result + line;
                    }
                    LoginResponse(result);
                } else {
                    // Any status other than 200, including other 2xx codes, is reported as a
                    // server error.
                    showMessage("Server error, try again");
                }
            } catch (IOException e) {
                e.printStackTrace();
                showMessage("No connection to the server");
            }
            return null;
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body in the HashMap's iteration order. For
     * example, username "a b" and password "x&y" give username=a+b&password=x%26y, with either
     * pair first. An empty map gives an empty body.
     */
    public String LoginNetwrokWrite(HashMap<String, String> params) throws UnsupportedEncodingException {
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
     * Runs on the background thread. The reply must be JSON with success and message, and with a
     * user object when success is 1. A missing key throws JSONException, which is only logged and
     * leaves the user on the form with no message.
     */
    private void LoginResponse(String response) {
        try {
            JSONObject jobject = new JSONObject(response);
            int success = jobject.getInt("success");
            String message = jobject.getString("message");
            if (success == 1) {
                JSONObject user = jobject.getJSONObject("user");
                // All user fields and the login flag go through one editor. apply() writes them
                // asynchronously, and the flag is what onCreate checks on the next launch.
                editorUser = shareUser.edit();
                editorUser.putString(SharePrefConstant.TAG_USER_ID, user.getString("uid"));
                editorUser.putString(SharePrefConstant.TAG_USERNAME, user.getString("uname"));
                editorUser.putString(SharePrefConstant.TAG_FIRSTNAME, user.getString("fname"));
                editorUser.putString(SharePrefConstant.TAG_LASTNAME, user.getString("lname"));
                editorUser.putString(SharePrefConstant.TAG_EMAIL, user.getString("email"));
                editorUser.putString(SharePrefConstant.TAG_AGENCY, user.getString("agency"));
                editorUser.putString(SharePrefConstant.TAG_CREATED_AT, user.getString("created_at"));
                editorUser.putBoolean(SharePrefConstant.TAG_LOGIN, true);
                editorUser.apply();
                // Starting the next activity and finishing this one must happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openMain();
                    }
                });
            } else {
                showMessage(message);
            }
        } catch (JSONException ex) {
            Log.e("Login", ex.toString());
        }
    }
}
