/*
 * Tests the card check that begins product registration. enterCard logs in, opens the register
 * screen from the dashboard, types a serial and a scratch number and presses submit without
 * waiting, so each caller chooses what to wait for. A free card closes the screen, opens customer
 * details and leaves the card's data in shared preferences. A wrong pair, a missing network and a
 * backend that does not answer keep the screen open with their own messages. An empty field gets
 * its field error.
 */
package com.app.mobilesafty;

import android.content.Context;
import android.net.ConnectivityManager;

import com.app.mobilesafty.activities.CustomerDetails;
import com.app.mobilesafty.activities.DashboardActivity;
import com.app.mobilesafty.activities.RegisterserialnoActivity;
import com.app.mobilesafty.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.app.mobilesafty.AppRunner.click;
import static com.app.mobilesafty.AppRunner.error;
import static com.app.mobilesafty.AppRunner.next;
import static com.app.mobilesafty.AppRunner.type;
import static com.app.mobilesafty.AppRunner.waitForToast;
import static com.app.mobilesafty.AppRunner.waitUntil;
import static com.app.mobilesafty.AppRunner.withBackendDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterProductTest {

    /** Dashboard → register a product with this card; returns the screen after the check. */
    public static RegisterserialnoActivity enterCard(String serialNo, String scratchNo) throws Exception {
        DashboardActivity dashboard = LoginTest.logIn("ravi.kumar@example.com", "Ravi@123");
        click(dashboard, R.id.btn_register_product);
        RegisterserialnoActivity register = next(RegisterserialnoActivity.class);
        type(register, R.id.edt_serialno, serialNo);
        type(register, R.id.edt_scratchcode, scratchNo);
        click(register, R.id.btn_submit);
        // Returns straight after the press, while the card check may still be running.
        return register;
    }

    @Test
    public void freeCardOpensCustomerDetailsAndIsStored() throws Exception {
        RegisterserialnoActivity register = enterCard("1004", "550004");
        // The screen finishes only for an accepted card, so this wait comes before looking for
        // CustomerDetails.
        waitUntil(register::isFinishing);
        next(CustomerDetails.class);
        SharedPrefUtils prefs = SharedPrefUtils.getInstance(register);
        // Every stored value reads back as a string, the item value and IS_GIFT included.
        assertEquals("15000", prefs.getString("ITEM_VALUE"));
        assertEquals("1004", prefs.getString("serialno"));
        assertEquals("550004", prefs.getString("scratch_code"));
        assertEquals("0", prefs.getString("IS_GIFT"));
    }

    @Test
    public void wrongPairShowsBackendMessageEmptyFieldItsErrorAndNoNetworkItsMessage() throws Exception {
        // Scratch number 999999 does not match serial 1004, so the backend's refusal must show and
        // the screen must stay open.
        RegisterserialnoActivity register = enterCard("1004", "999999");
        waitForToast("Invalid scratch number or serial number");
        assertFalse(register.isFinishing());

        // Each empty field is tried with the other one filled, serial first, then scratch code, so
        // each error belongs to that field alone.
        type(register, R.id.edt_serialno, "");
        click(register, R.id.btn_submit);
        assertEquals(register.getString(R.string.serial_number_error), error(register, R.id.edt_serialno));
        type(register, R.id.edt_serialno, "1004");
        type(register, R.id.edt_scratchcode, "");
        click(register, R.id.btn_submit);
        assertEquals(register.getString(R.string.scratch_error_code), error(register, R.id.edt_scratchcode));

        ConnectivityManager connectivity = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectivityManager reports no connection. The app must
        // then show its network message even though the pair is now valid.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(register, R.id.edt_scratchcode, "550004");
        click(register, R.id.btn_submit);
        waitForToast(register.getString(R.string.message_network_problem));
        assertFalse(register.isFinishing());
    }

    @Test
    public void backendDownShowsServerProblem() throws Exception {
        // A wrong pair is used, so the first submit made inside enterCard cannot close the screen.
        // The isFinishing check below therefore reflects only the submit made while the backend is
        // down.
        RegisterserialnoActivity register = enterCard("1004", "999999");
        withBackendDown(() -> {
            click(register, R.id.btn_submit);
            // With the backend not answering, the message is the server-problem text, not the
            // network one.
            waitForToast(register.getString(R.string.problem_server));
        });
        assertFalse(register.isFinishing());
    }
}
