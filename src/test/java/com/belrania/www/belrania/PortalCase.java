package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The portal stand-in, and the steps a member takes on a screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalCase {

    @BeforeClass
    public static void startPortal() throws Exception {
        PortalStub.route();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the activity that the app started last, after checking which it is. */
    static <T extends Activity> T opened(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void login(String userid, String mpass) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(userid, mpass);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Fills in the sign-up form (password pass1) and presses Register. */
    static RegisterActivity register(String name, String mobile, String cmpass, boolean terms) {
        RegisterActivity activity = open(RegisterActivity.class);
        type(activity, R.id.txtName, name);
        type(activity, R.id.txtMobile, mobile);
        type(activity, R.id.txtMpass, "pass1");
        type(activity, R.id.txtCmpass, cmpass);
        type(activity, R.id.txtCity, "Pune");
        type(activity, R.id.txtEmail, "member@mail.example");
        ((CheckBox) activity.findViewById(R.id.terms_conditions)).setChecked(terms);
        activity.findViewById(R.id.btnRegister).performClick();
        return activity;
    }

    static GetOtp signUp(String name, String mobile) {
        register(name, mobile, "pass1", true);
        return opened(GetOtp.class);
    }

    /** Row position of a list that an AsyncTask fills: waits for its adapter, running the main looper. */
    static View row(Activity activity, int listId, int position) throws InterruptedException {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter().getView(position, null, list);
    }
}
