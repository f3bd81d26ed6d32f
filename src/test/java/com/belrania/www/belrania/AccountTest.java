/*
 * Drives sign-up, the one-time code step and login through the app's activities against the local
 * portal server that PortalCase starts. It checks the alerts, toasts, started screens and stored
 * session each step leaves.
 */
package com.belrania.www.belrania;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends PortalCase {

    @Test
    public void signUpThenOneTimeCodeLogsIn() {
        // The register helper always types pass1 as the password, so the third argument pass1 is a
        // matching confirmation.
        RegisterActivity registered = register("Kiran Shah", "9811111111", "pass1", true);
        assertNull(shadowOf(registered).peekNextStartedActivity());
        GetOtp otp = opened(GetOtp.class);
        type(otp, R.id.txtOtp, "x");
        otp.findViewById(R.id.btnOtp).performClick();
        assertEquals("Wrong code", alert());

        // PortalStub records each code it issues in otps under the mobile number, so the test
        // reads the right code from there.
        type(otp, R.id.txtOtp, PortalStub.otps.get("9811111111"));
        otp.findViewById(R.id.btnOtp).performClick();
        opened(DashboardActivity.class);
        assertEquals(registered.ret, new SessionManager(otp).getUserDetails().get("userid"));
        assertEquals("pass1", new SessionManager(otp).getUserDetails().get("mpass"));
    }

    @Test
    public void signUpRefusals() {
        register("Lata Iyer", "9822222222", "pass1", true);
        opened(GetOtp.class);
        // PortalStub answers a repeated mobile with 3 and any field containing an apostrophe with
        // 2. The asserted alerts are how the register screen reports these replies.
        register("Lata Iyer", "9822222222", "pass1", true);
        assertEquals("Only One ID is allowed for One Mobile '", alert());
        register("Joe D'Souza", "9833333333", "pass1", true);
        assertEquals("UserID not Generated, Do Not Use ' in any field", alert());

        assertEquals("Cant Connect to Server", unreachable(() -> register("Anu", "9844444444", "pass1", true)));
        // These three are reported as toasts, not alerts. The final assertion checks that none of
        // these attempts left a started screen.
        register("", "9844444444", "pass1", true);
        assertEquals("All fields are required.", ShadowToast.getTextOfLatestToast());
        register("Anu", "9844444444", "pass2", true);
        assertEquals("Both password doesn't match.", ShadowToast.getTextOfLatestToast());
        register("Anu", "9844444444", "pass1", false);
        assertEquals("Please select Terms and Conditions.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logInOrAlert() {
        LoginActivity login = open(LoginActivity.class);
        // login.php answers "0" only when the user ID exists and the password matches it, so the
        // wrong password draws the alert.
        type(login, R.id.txtUserid, "1003");
        type(login, R.id.txtMpass, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("User ID or password is incorrect", alert());

        type(login, R.id.txtMpass, "meena123");
        login.findViewById(R.id.btnLogin).performClick();
        opened(DashboardActivity.class);
        assertEquals("1003", new SessionManager(login).getUserDetails().get("userid"));
    }

    @Test
    public void linksOpenLoginSignUpAndTerms() {
        RegisterActivity register = open(RegisterActivity.class);
        // Each link opens the next screen: sign-up to login, login back to sign-up, then sign-up
        // to the terms text.
        register.findViewById(R.id.already_user).performClick();
        opened(LoginActivity.class).findViewById(R.id.new_member).performClick();
        opened(RegisterActivity.class).findViewById(R.id.showTerms).performClick();
        assertEquals(register.getString(R.string.terms), text(opened(OurTerms.class).getWindow().getDecorView(), R.id.terms));
    }
}
