/*
 * Drives the customer-details screen from start to finish under Robolectric. fill reuses
 * RegisterProductTest.enterCard to get past login and the card check. It then types every text
 * field, picks an entry in each spinner and sets the birth date through the date dialog, leaving
 * the screen valid but not yet submitted. The first test checks the chosen list entries and that
 * Next hands their ids, a district name and the date to UploadImages in a bundle. The second test
 * breaks one field at a time and restores it before breaking the next, so each refusal can only
 * come from the field just changed.
 */
package com.app.mobilesafty;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Spinner;

import com.app.mobilesafty.activities.CustomerDetails;
import com.app.mobilesafty.activities.RegisterserialnoActivity;
import com.app.mobilesafty.activities.UploadImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.app.mobilesafty.AppRunner.click;
import static com.app.mobilesafty.AppRunner.error;
import static com.app.mobilesafty.AppRunner.idle;
import static com.app.mobilesafty.AppRunner.next;
import static com.app.mobilesafty.AppRunner.select;
import static com.app.mobilesafty.AppRunner.text;
import static com.app.mobilesafty.AppRunner.type;
import static com.app.mobilesafty.AppRunner.waitForToast;
import static com.app.mobilesafty.AppRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    /** Registers the card, fills the customer details validly and returns the screen, not yet sent on. */
    public static CustomerDetails fill(String serialNo, String scratchNo, String email) throws Exception {
        RegisterserialnoActivity register = RegisterProductTest.enterCard(serialNo, scratchNo);
        // The register screen only finishes after a card is accepted; a wrong pair leaves it open.
        // Waiting for it to finish makes sure CustomerDetails has been started before next looks
        // for it.
        waitUntil(register::isFinishing);
        CustomerDetails details = next(CustomerDetails.class);
        type(details, R.id.edt_name, "Asha Rao");
        type(details, R.id.edt_father_name, "Mohan Rao");
        type(details, R.id.edt_emailid, email);
        type(details, R.id.edt_mobile, "9876543210");
        type(details, R.id.edt_address, "12 Lake Road");
        type(details, R.id.edt_pincode, "411001");
        // The phone serial typed here is the card serial with a PHN prefix, so card 1006 gives
        // PHN1006.
        type(details, R.id.edt_serialno, "PHN" + serialNo);
        // A 15-digit IMEI passes; the second test shows that a 4-digit one is refused.
        type(details, R.id.edt_imei1, "356938035643809");
        // State is picked before district, and brand before model, the order in which these lists
        // are expected to load in turn.
        select(details, R.id.spinner_state, 1, 1);
        select(details, R.id.spinner_distict, 1, 1);
        select(details, R.id.spinner_Insurance, 1, 1);
        select(details, R.id.spinner_brand, 1, 1);
        select(details, R.id.spinner_model, 1, 2);

        click(details, R.id.text_dob);
        // The dob field opens a DatePickerDialog, and the test drives the newest dialog directly
        // instead of tapping the calendar.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 4 is May and this date appears as
        // 12-May-1990.
        dialog.updateDate(1990, 4, 12);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return details;
    }

    @Test
    public void listsLoadInTurnAndNextSendsTheDetailsOn() throws Exception {
        // Each test in this class uses its own card, 1006 here and 1008 below.
        CustomerDetails details = fill("1006", "550006", "asha@example.com");
        assertEquals("Maharashtra", ((Spinner) details.findViewById(R.id.spinner_state)).getSelectedItem());
        assertEquals("Pune", ((Spinner) details.findViewById(R.id.spinner_distict)).getSelectedItem());
        assertEquals("Sahyadri General Insurance", ((Spinner) details.findViewById(R.id.spinner_Insurance)).getSelectedItem());
        assertEquals("Nova X2", ((Spinner) details.findViewById(R.id.spinner_model)).getSelectedItem());
        // The chosen date is shown in day, short month name and year form.
        assertEquals("12-May-1990", text(details, R.id.text_dob));

        click(details, R.id.btn_next);
        Bundle b = next(UploadImages.class).getIntent().getBundleExtra("bundle");
        assertEquals("asha@example.com", b.getString("email"));
        // List choices travel in the bundle as ids in string form, for example state 1 and
        // district 11. DistrictCustomer is the exception: it carries the district's display name.
        // dob keeps the on-screen text.
        assertEquals("1", b.getString("state"));
        assertEquals("11", b.getString("distict"));
        assertEquals("1", b.getString("brand"));
        assertEquals("12", b.getString("model"));
        assertEquals("1", b.getString("InsuranceCompanyID"));
        assertEquals("12-May-1990", b.getString("dob"));
        assertEquals("Pune", b.getString("DistrictCustomer"));
    }

    @Test
    public void badEmailShortMobileFiveDigitPinAndShortImeiAreRefused() throws Exception {
        // An email without an @ is the only invalid field, so the first refusal must land on the
        // email field as its error.
        CustomerDetails details = fill("1008", "550008", "asha.example.com");
        click(details, R.id.btn_next);
        assertEquals(details.getString(R.string.email_validate), error(details, R.id.edt_emailid));

        type(details, R.id.edt_emailid, "asha@example.com");
        // Ten digits pass in fill; five are refused with the mobile message.
        type(details, R.id.edt_mobile, "98765");
        click(details, R.id.btn_next);
        assertEquals(details.getString(R.string.mobile_number_validation), error(details, R.id.edt_mobile));

        type(details, R.id.edt_mobile, "9876543210");
        // A five-digit pin is refused, against the six digits used in fill.
        type(details, R.id.edt_pincode, "41100");
        click(details, R.id.btn_next);
        assertEquals(details.getString(R.string.pin_code_error), error(details, R.id.edt_pincode));

        type(details, R.id.edt_pincode, "411001");
        type(details, R.id.edt_imei1, "3569");
        click(details, R.id.btn_next);
        // An IMEI that is too short is reported by a toast, not as a field error.
        waitForToast(details.getString(R.string.imei_validation));
        // Null means no activity start is waiting, so none of the refused presses opened the
        // upload screen.
        assertNull(shadowOf(details.getApplication()).getNextStartedActivity());
    }
}
