/*
 * Checks the dashboard lists and the recharge flow against the local portal, logging in by writing
 * the session directly. The recharge helper opens a fresh recharge screen, fills in mobile, amount
 * and PIN, and presses the button.
 */
package com.belrania.www.belrania;

import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DashboardRechargeTest extends PortalCase {

    static MobileRecharge recharge(String mobile, String amount, String pin) {
        MobileRecharge recharge = open(MobileRecharge.class);
        type(recharge, R.id.txtMobile, mobile);
        type(recharge, R.id.txtAmount, amount);
        type(recharge, R.id.txtMpin, pin);
        recharge.findViewById(R.id.btnRecharge).performClick();
        return recharge;
    }

    @Test
    public void dashboardShowsIdAndTeam() {
        login("1001", "asha123");
        DashboardActivity dashboard = open(DashboardActivity.class);
        View id = row(dashboard, R.id.listDetails, 0);
        assertEquals("SR1001", text(id, R.id.serial));
        // PortalStub computes daysgone as whole days from the join date to today, so the expected
        // value is worked out the same way from the member's join date.
        assertEquals("" + ChronoUnit.DAYS.between(LocalDate.of(2026, 1, 10), LocalDate.now()), text(id, R.id.daysgone));
        View team = row(dashboard, R.id.listTeam, 1);
        assertEquals("Meena Das", text(team, R.id.name));
        assertEquals("75", text(team, R.id.amount));

        ((ListView) dashboard.findViewById(R.id.listDetails)).performItemClick(id, 0, 0);
        assertEquals("SR1001", ShadowToast.getTextOfLatestToast());
        dashboard.findViewById(R.id.btnRecharge).performClick();
        opened(MobileRecharge.class);
    }

    @Test
    public void rechargeLowersBalance() {
        login("1003", "meena123");
        View screen = recharge("9876543210", "10", "1111").getWindow().getDecorView();
        // This runs before settling, so no dialog has appeared yet. alert() then waits for the
        // request and reads the dialog it produced.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Recharge Done", alert());
        for (int field : new int[] {R.id.txtMobile, R.id.txtAmount, R.id.txtMpin}) {
            assertEquals("", text(screen, field));
        }
        // PortalStub subtracts the amount from the stored balance, so 140 is the member's balance
        // less the 10 just spent.
        assertEquals("140", text(row(opened(DashboardActivity.class), R.id.listDetails, 0), R.id.balance));
    }

    @Test
    public void rechargeRefusals() {
        login("1003", "meena123");
        // PortalStub replies 4 for a wrong PIN, 1 when the amount exceeds the balance, and 2 for a
        // mobile that is not ten digits.
        recharge("9876543210", "10", "9999");
        assertEquals("Pin Incorrect", alert());
        recharge("9876543210", "1000", "1111");
        assertEquals("Insufficient Balance", alert());
        recharge("98765", "10", "1111").findViewById(R.id.fab).performClick();
        assertEquals("Recharge Failed", alert());
        opened(DashboardActivity.class);

        assertEquals("Cant Connect to Server", unreachable(() -> recharge("9876543210", "10", "1111")));

        login("1002", "ravi123");
        recharge("9876543210", "10", "1111");
        assertEquals("Error ! You have not activated your ID. Activate Your ID to enjoy all features of the app.", alert());
    }
}
