/*
 * Entry activity that reads the stored session, then routes by connectivity: with a connection it
 * opens DashboardActivity and finishes itself, otherwise it stays and shows the activity_sub
 * layout.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class MainActivity extends Activity {
    SessionManager session;
    boolean isInternetPresent = false;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		session = new SessionManager(getApplicationContext());

        session.checkLogin();

        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        String userid = user.get("userid");

        String mpass = user.get("mpass");

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(i);
            // finish() removes this activity from the back stack, so back from the dashboard does
            // not return here.
            finish();
        }

        else{

                // Without a connection the activity only shows this layout; nothing here retries
                // the check.
                setContentView(R.layout.activity_sub);
        }

    }

}
