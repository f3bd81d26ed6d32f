/*
 * Signs a member in. The typed user ID and password are posted to the portal on a background
 * thread, and on the main thread the reply decides between an alert and a saved session followed
 * by the dashboard. A link also opens the sign-up screen.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class LoginActivity extends Activity {
    EditText txtUserid, txtMpass;
    SessionManager session;
    AlertDialogManager alert = new AlertDialogManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");

        session = new SessionManager(getApplicationContext());
        txtUserid = findViewById(R.id.txtUserid);
        txtMpass = findViewById(R.id.txtMpass);
    }

    public void onLoginClicked(View view) {
        // Both fields are read on the click, before the task starts, so the background work only
        // uses these copies.
        String userid = txtUserid.getText().toString();
        String mpass = txtMpass.getText().toString();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new HttpHandler().post("http://www.mobileportal.example/android/login.php",
                        "userid", userid, "mpass", mpass);
            }

            @Override
            protected void onPostExecute(String ret) {
                if (ret == null) {
                    alert.showAlertDialog(LoginActivity.this, "Login failed..", "Cant Connect to Server", false);
                } else if (ret.equals("0")) {
                    session.createLoginSession(userid, mpass);
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                    finish();
                } else {
                    alert.showAlertDialog(LoginActivity.this, "Login failed..", "User ID or password is incorrect", false);
                }
            }
        }.execute();
    }

    public void openRegister(View view) {
        startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
    }
}
