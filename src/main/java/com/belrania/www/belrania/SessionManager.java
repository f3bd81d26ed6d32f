/*
 * Keeps the logged-in member in private shared preferences named MemberSession: a login flag plus
 * the user ID and password. createLoginSession writes all three at once with commit. checkLogin
 * starts the login screen when the flag is unset, and getUserDetails returns null for any value
 * never stored.
 */
package com.belrania.www.belrania;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    private static final String IS_LOGIN = "IsLoggedIn";
    SharedPreferences pref;
    Context context;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("MemberSession", Context.MODE_PRIVATE);
    }

    public void createLoginSession(String userid, String mpass) {
        pref.edit().putBoolean(IS_LOGIN, true).putString("userid", userid).putString("mpass", mpass).commit();
    }

    public void checkLogin() {
        if (!pref.getBoolean(IS_LOGIN, false)) {
            Intent i = new Intent(context, LoginActivity.class);
            // NEW_TASK lets this start work from a non-activity context, such as the application
            // context that DashboardActivity passes.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put("userid", pref.getString("userid", null));
        user.put("mpass", pref.getString("mpass", null));
        return user;
    }
}
