/*
 * Covers the profile path. A card is registered for a user, that user logs in and opens the
 * product list, taps the card's row and reads the detail screen. The test then edits the address
 * on UpdateUserProfile and checks that the detail screen shows the change once it is resumed. The
 * second test logs in a user with no registered product and expects only the no-product message.
 */
package com.app.mobilesafty;

import android.app.Activity;

import com.app.mobilesafty.activities.DashboardActivity;
import com.app.mobilesafty.activities.ProfileDetails;
import com.app.mobilesafty.activities.UpdateUserProfile;
import com.app.mobilesafty.activities.Viewprofile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.app.mobilesafty.AppRunner.click;
import static com.app.mobilesafty.AppRunner.error;
import static com.app.mobilesafty.AppRunner.next;
import static com.app.mobilesafty.AppRunner.registerProduct;
import static com.app.mobilesafty.AppRunner.resume;
import static com.app.mobilesafty.AppRunner.row;
import static com.app.mobilesafty.AppRunner.settle;
import static com.app.mobilesafty.AppRunner.text;
import static com.app.mobilesafty.AppRunner.type;
import static com.app.mobilesafty.AppRunner.waitForToast;
import static com.app.mobilesafty.AppRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void registeredProductOpensItsProfileAndAnUpdatedAddressShowsThere() throws Exception {
        // The card is registered for this user before login, so the product list has a row for
        // scratch number 550012.
        registerProduct("priya.sharma+phone@example.com", "1012", "550012");
        DashboardActivity dashboard = LoginTest.logIn("priya.sharma+phone@example.com", "Priya@456");
        click(dashboard, R.id.btn_view_profile);
        Viewprofile list = next(Viewprofile.class);
        // row finds the list row whose scratch-number text is 550012. performClick returns true
        // only when a click listener is set, so the assert also proves the card view reacts to
        // taps.
        assertTrue(row(list, R.id.text_scratchno, "550012").findViewById(R.id.card_view).performClick());
        settle();

        final ProfileDetails profile = next(ProfileDetails.class);
        // The details arrive after the screen opens, so the test waits for the name field to fill
        // before checking anything.
        waitUntil(() -> !text(profile, R.id.text_customername).isEmpty());
        // The name line joins the customer and father names with " S/O Mr. ", and the address line
        // below joins address and pin with " - ".
        assertEquals("Meera Iyer S/O Mr. Raghav Iyer", text(profile, R.id.text_customername));
        assertEquals("12-May-1990", text(profile, R.id.textdob));
        // The invoice date uses the full month name, as in 2-October-2026, while the birth date
        // keeps the short form, as in 12-May-1990.
        assertEquals("2-October-2026", text(profile, R.id.textInvoiceDate));
        assertEquals("Maharashtra", text(profile, R.id.textState));
        assertEquals("Nova", text(profile, R.id.textBrand));
        assertEquals("4 Park Lane - 411001", text(profile, R.id.textAdress));

        click(profile, R.id.image_edit_communication);
        UpdateUserProfile update = next(UpdateUserProfile.class);
        assertEquals("Meera Iyer", text(update, R.id.edt_name));
        // An empty address is refused with the required-field error and the update screen stays
        // open.
        type(update, R.id.edt_address, "");
        click(update, R.id.btn_update);
        assertEquals(update.getString(R.string.field_required_error), error(update, R.id.edt_address));

        type(update, R.id.edt_address, "7 Hill Street");
        type(update, R.id.edt_pincode, "411002");
        click(update, R.id.btn_update);
        waitForToast("Details updated successfully");
        assertTrue(update.isFinishing());
        // The profile screen is resumed by hand, as it would be once the finished update screen is
        // gone. The new address is only awaited after that.
        resume(profile);
        waitUntil(() -> text(profile, R.id.textAdress).equals("7 Hill Street - 411002"));
        // Changing the address must leave the stored birth date as it was.
        assertEquals("12-May-1990", text(profile, R.id.textdob));
    }

    @Test
    public void emailWithNoProductShowsTheMessage() throws Exception {
        DashboardActivity dashboard = LoginTest.logIn("neha.joshi@example.com", "Neha@789");
        click(dashboard, R.id.btn_view_profile);
        next(Viewprofile.class);
        waitForToast("No product found");
    }
}
