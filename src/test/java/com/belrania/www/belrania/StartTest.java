/*
 * Checks what MainActivity does at launch. With no session it ends at login. With a session it
 * goes to the dashboard when online, and shows a no-connection text when the active network is
 * removed.
 */
package com.belrania.www.belrania;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends PortalCase {

    @Test
    public void memberNotLoggedInReachesLogin() {
        open(MainActivity.class);
        // login, then the dashboard, whose own login check opens login again
        opened(DashboardActivity.class);
        opened(LoginActivity.class);
        opened(LoginActivity.class);
    }

    @Test
    public void loggedInOnlineOpensDashboardOfflineShowsNoConnection() {
        login("1001", "asha123");
        // With a session and a network, MainActivity is already finishing, and the dashboard is
        // the screen it started.
        assertTrue(open(MainActivity.class).isFinishing());
        opened(DashboardActivity.class);

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = open(MainActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals("No internet connection", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
