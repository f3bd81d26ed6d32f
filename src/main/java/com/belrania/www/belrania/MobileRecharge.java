/*
 * Screen for submitting a mobile recharge: the user enters amount, mobile number and pin and picks
 * an operator from a spinner, and the button handler posts these with the session's userid and
 * mpass to a recharge endpoint. onCreate reads the session values and wires the views;
 * onButtonClicked copies the inputs into fields, runs recharge in a background task, and
 * onPostExecute maps the server's text reply to a dialog. A reply of "0" also clears the inputs
 * and opens the dashboard.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

public class MobileRecharge extends Activity {
    private static final String TAG = "TNPRequestDebugTag";
    Button button;
    EditText txtAmount, txtMpin, txtMobile;
    /**
     * Shared by the click handler, the background task and onPostExecute; myret is written in
     * doInBackground and read only after it returns.
     */
    String amount,mobile,mpin,userid,mpass,myret,company;
    Spinner spinner;
    SessionManager session;
    AlertDialogManager alert = new AlertDialogManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        setTitle("Mobile Recharge");
        // Allow network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Session class instance
        session = new SessionManager(getApplicationContext());
        session.checkLogin();

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        // userid and mpass are taken once here and sent with every recharge made from this screen.
        userid = user.get("userid");

        mpass = user.get("mpass");

        txtAmount = findViewById(R.id.txtAmount);
        txtMobile = findViewById(R.id.txtMobile);
        txtMpin   = findViewById(R.id.txtMpin);


        spinner = findViewById(R.id.spinner1);

        // The selected label itself is sent as the company value, so the exact text here is what
        // the request carries.
        String[] items = new String[]{"Aircel", "Airtel", "Reliance Jio", "BSNL", "Vodafone", "Idea",
            "Docomo","Videocon","MTS"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Reads every input at click time into fields before starting the task, so the background call
     * uses the values as they were when tapped.
     */
    public void onButtonClicked(View view) {
        amount = txtAmount.getText().toString();
        mobile = txtMobile.getText().toString();
        mpin   = txtMpin.getText().toString();
        // getSelectedItem returns one of the labels from items, e.g. "Airtel".
        company = spinner.getSelectedItem().toString();
            Log.d(TAG, "Company: " + company);
            Log.d(TAG, "Mobile: " + mobile);
            Log.d(TAG, "Amount: " + amount);


        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the UI thread; the reply is kept in myret for onPostExecute.
                myret = recharge(mobile,amount,company,userid,mpass,mpin);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Log.e(TAG, "myret is: " + myret);

                // Replies are compared as whole strings: "0" succeeds, "1" to "4" and "100" show
                // specific failures, and any other reply, including the empty string recharge
                // returns on error, shows nothing.
                if(myret.compareTo("0") == 0){
                    alert.showAlertDialog(MobileRecharge.this,"Success !", "Recharge Done",false);
                    txtAmount.setText("");
                    txtMobile.setText("");
                    txtMpin.setText("");

                    // The dashboard is started without finishing this activity, so back returns to
                    // the now cleared form.
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                }
                else if(myret.compareTo("1") == 0){
                    alert.showAlertDialog(MobileRecharge.this,"Failure !", "Insufficient Balance",false);
                }
                else if(myret.compareTo("2") == 0){
                    alert.showAlertDialog(MobileRecharge.this,"Failure !", "Recharge Failed",false);
                }
                else if(myret.compareTo("3") == 0){
                    alert.showAlertDialog(MobileRecharge.this,"Failure !", "Login First",false);
                }
                else if(myret.compareTo("4") == 0){
                    alert.showAlertDialog(MobileRecharge.this,"Failure !", "Pin Incorrect",false);
                }
                else if(myret.compareTo("100") == 0){
                    alert.showAlertDialog(MobileRecharge.this,"Not Activated", "Error ! You have not activated your ID. Activate Your ID to enjoy all features of the app.",false);
                }
            }
        }.execute();
    }
    /**
     * Posts a form-encoded body and returns the whole response with line breaks removed, since
     * readLine strips them and lines are appended directly, e.g. a reply "0\n" becomes "0"; on any
     * exception it returns the empty string.
     */
    public String  recharge(String mobile , String amount ,String company, String mid ,String pass,String pin ) {
        String mystr="";
        StringBuilder result = new StringBuilder();
        try {
            // Defined URL  where to send data


            URL url = new URL("http://www.mobileportal.example/android/recharge.php");

            // Send POST data request

            URLConnection conn = url.openConnection();
            // setDoOutput makes the connection send a request body, which for HTTP means a POST.
            conn.setDoOutput(true);
            // Each key and value is URL-encoded as UTF-8 so spaces or & in the input keep field
            // boundaries intact; e.g. company "Reliance Jio" is sent as Reliance+Jio.
            String data = URLEncoder.encode("amount", "UTF-8") + "=" + URLEncoder.encode(amount, "UTF-8");
            data += "&" + URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(mobile, "UTF-8");
            data += "&" + URLEncoder.encode("company", "UTF-8") + "=" + URLEncoder.encode(company, "UTF-8");
            data += "&" + URLEncoder.encode("userid", "UTF-8") + "=" + URLEncoder.encode(mid, "UTF-8");
            data += "&" + URLEncoder.encode("mpass", "UTF-8") + "=" + URLEncoder.encode(pass, "UTF-8");
            // The pin goes out under the key cpin, and the mid and pass parameters under userid
            // and mpass.
            data += "&" + URLEncoder.encode("cpin", "UTF-8") + "=" + URLEncoder.encode(pin, "UTF-8");

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            // Asking for the input stream completes the request and waits for the server's
            // response.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            mystr = result.toString();

            in.close();
        } catch (Exception e) {
            alert.showAlertDialog(MobileRecharge.this, "Recharge failed..", "Cant Connect to Server", false);
        }
        return mystr;
    }

}
