/*
 * Checks the login screen. logIn fills the launcher screen's email and password, presses login,
 * waits for the screen to finish and returns the dashboard; the other test classes begin from it.
 * One test follows a good pair through logout. The other checks that an empty field or a wrong
 * pair keeps the user on the login screen with the matching message.
 */
package com.app.mobilesafty;

import android.app.Activity;
import android.widget.EditText;

import com.app.mobilesafty.activities.DashboardActivity;
import com.app.mobilesafty.activities.LoginActivity;
import com.app.mobilesafty.activities.RegisterserialnoActivity;
import com.app.mobilesafty.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.app.mobilesafty.AppRunner.click;
import static com.app.mobilesafty.AppRunner.launch;
import static com.app.mobilesafty.AppRunner.next;
import static com.app.mobilesafty.AppRunner.waitForToast;
import static com.app.mobilesafty.AppRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Logs in from the launcher screen and returns the dashboard. */
    public static DashboardActivity logIn(String email, String password) throws Exception {
        final Activity login = launch();
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        click(login, R.id.btn_login);
        // The login screen closes only after the pair is accepted, so waiting for it makes sure
        // the dashboard has been started before next picks it up.
        waitUntil(() -> login.isFinishing());
        return next(DashboardActivity.class);
    }

    @Test
    public void rightPairReachesDashboardAndLogOutClosesOpenScreens() throws Exception {
        DashboardActivity dashboard = logIn("ravi.kumar@example.com", "Ravi@123");
        // A successful login keeps the user's email in shared preferences under user_email.
        assertEquals("ravi.kumar@example.com", SharedPrefUtils.getInstance(dashboard).getString("user_email"));

        click(dashboard, R.id.btn_register_product);
        RegisterserialnoActivity register = next(RegisterserialnoActivity.class);
        // Logout is pressed on the dashboard while the register screen is still open above it.
        // Both screens must finish, the login screen must open again and user_email must be reset
        // to an empty string.
        click(dashboard, R.id.btn_logout);
        assertTrue(register.isFinishing());
        assertTrue(dashboard.isFinishing());
        next(LoginActivity.class);
        assertEquals("", SharedPrefUtils.getInstance(dashboard).getString("user_email"));
    }

    @Test
    public void wrongPairOrEmptyFieldStaysWithItsMessage() throws Exception {
        Activity login = launch();
        EditText email = login.findViewById(R.id.edt_email);
        // With both fields empty, the email check fails first, and it shows as the field's error
        // rather than a toast.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.enter_email_error), email.getError().toString());

        email.setText("ravi.kumar@example.com");
        ((EditText) login.findViewById(R.id.edt_password)).setText("wrong");
        click(login, R.id.btn_login);
        waitForToast("Invalid email or password");
        // A wrong password shows the backend's message as a toast, and the screen stays open for
        // another try.
        assertFalse(login.isFinishing());
    }
}
