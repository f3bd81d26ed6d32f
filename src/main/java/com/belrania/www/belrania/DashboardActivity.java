/*
 * Builds the dashboard. It first runs the session's login check, then starts two background loads
 * keyed by the stored user ID: one fills the details list and the other fills the team list. A
 * button opens the recharge screen.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class DashboardActivity extends Activity {
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setTitle("Dashboard");

        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        String userid = session.getUserDetails().get("userid");

        new GetDetails(this, findViewById(R.id.listDetails),
                "http://www.mobileportal.example/android/details.php", userid).execute();
        new GetContacts2(this, findViewById(R.id.listTeam),
                "http://www.mobileportal.example/android/team.php", userid).execute();
    }

    public void openRecharge(View view) {
        startActivity(new Intent(getApplicationContext(), MobileRecharge.class));
    }
}
