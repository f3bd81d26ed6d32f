/*
 * Base class for the Robolectric tests. It starts the local portal server, runs the app's
 * AsyncTasks on the common ForkJoinPool so requests really go out, and offers steps that type and
 * click. Helpers that read a request's outcome call settle first, because the reply reaches the
 * screen only after the pool is quiet and the main looper has run.
 */
package com.belrania.www.belrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.PortalStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The portal stand-in, and the steps a member takes on a screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalCase {

    @BeforeClass
    public static void startPortal() throws Exception {
        // route returns at once after its first call, so the server and the proxy settings last
        // for the whole JVM.
        PortalStub.route();
    }

    @Before
    public void requestsInBackground() {
        // doInBackground runs on the common pool, the same pool that settle waits on.
        ShadowPausedAsyncTask.overrideExecutor(ForkJoinPool.commonPool());
    }

    /** Waits for the app's requests in the background, then runs what they hand to the main thread. */
    static void settle() {
        ForkJoinPool.commonPool().awaitQuiescence(1, TimeUnit.MINUTES);
        // This order matters: onPostExecute is posted to the main looper only when the background
        // work ends, so idling first could miss it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the activity that the app started last, after checking which it is. */
    static <T extends Activity> T opened(Class<T> type) {
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity also removes the intent, so consecutive calls check successive
        // starts, as StartTest does.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building with the captured intent carries its extras, such as the mobile and password
        // GetOtp reads.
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
        settle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Takes a step with the portal out of reach; returns the alert that it shows. */
    static String unreachable(Runnable step) {
        String port = System.getProperty("http.proxyPort");
        // This sends requests to port 1 on the proxy host. The test expects that failure to reach
        // the screen as post's null reply.
        System.setProperty("http.proxyPort", "1");
        try {
            step.run();
            return alert();
        } finally {
            // Restored in finally so that later steps reach the server again even if the step or
            // the alert fails.
            System.setProperty("http.proxyPort", port);
        }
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

    static View row(Activity activity, int listId, int position) {
        settle();
        ListView list = activity.findViewById(listId);
        // Builds the row view straight from the adapter, after settling so that the list has been
        // filled.
        return list.getAdapter().getView(position, null, list);
    }
}
