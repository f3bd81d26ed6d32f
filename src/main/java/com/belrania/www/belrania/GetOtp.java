/*
 * Runs the second step of sign-up. The mobile number and password come from the starting intent
 * and are posted with the typed one-time code on a background thread. On the main thread, the
 * reply then either raises an alert or saves the session and moves on to the dashboard.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class GetOtp extends Activity {
    EditText txtOtp;
    String mobile, mpass;
    AlertDialogManager alert = new AlertDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        setTitle("One-time code");

        mobile = getIntent().getStringExtra("mobile");
        mpass = getIntent().getStringExtra("mpass");
        txtOtp = findViewById(R.id.txtOtp);
    }

    public void onOtpClicked(View view) {
        String otp = txtOtp.getText().toString();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new HttpHandler().post("http://www.mobileportal.example/android/otp.php",
                        "mobile", mobile, "mpass", mpass, "otp", otp);
            }

            @Override
            protected void onPostExecute(String ret) {
                // A null reply means HttpHandler.post caught an exception, for example because the
                // server could not be reached.
                if (ret == null) {
                    alert.showAlertDialog(GetOtp.this, "Verification failed..", "Cant Connect to Server", false);
                } else if (ret.equals("0") || ret.isEmpty()) {
                    alert.showAlertDialog(GetOtp.this, "Error !", "Wrong code", false);
                } else {
                    // Any other reply is stored as the user ID, paired with the password from the
                    // intent, which AccountTest checks.
                    new SessionManager(getApplicationContext()).createLoginSession(ret, mpass);
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                    finish();
                }
            }
        }.execute();
    }
}
