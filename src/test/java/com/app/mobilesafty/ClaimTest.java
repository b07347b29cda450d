/*
 * Robolectric tests that file a repair claim and a theft claim end to end. chooseProduct registers
 * a product directly at the backend, logs in with the same e-mail, opens the product list through
 * a dashboard claim button and ticks the card's row to reach the form. Each test then fills bank
 * details and a date, checks that cancelled photo picks are not taken, and adds the documents. It
 * submits once with the backend down and once with it up, then reads the stored claim back from
 * the backend to compare its fields.
 */
package com.app.mobilesafty;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Environment;

import com.app.mobilesafty.activities.DashboardActivity;
import com.app.mobilesafty.activities.FillClaimFirDetails;
import com.app.mobilesafty.activities.FillClaimRepairDetails;
import com.app.mobilesafty.activities.ProductsList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static com.app.mobilesafty.AppRunner.call;
import static com.app.mobilesafty.AppRunner.choosePhoto;
import static com.app.mobilesafty.AppRunner.click;
import static com.app.mobilesafty.AppRunner.error;
import static com.app.mobilesafty.AppRunner.idle;
import static com.app.mobilesafty.AppRunner.next;
import static com.app.mobilesafty.AppRunner.openCrop;
import static com.app.mobilesafty.AppRunner.pickPhoto;
import static com.app.mobilesafty.AppRunner.registerProduct;
import static com.app.mobilesafty.AppRunner.row;
import static com.app.mobilesafty.AppRunner.select;
import static com.app.mobilesafty.AppRunner.settle;
import static com.app.mobilesafty.AppRunner.text;
import static com.app.mobilesafty.AppRunner.type;
import static com.app.mobilesafty.AppRunner.waitForToast;
import static com.app.mobilesafty.AppRunner.waitUntil;
import static com.app.mobilesafty.AppRunner.withBackendDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClaimTest {

    /** Dashboard → claim button → ProductsList → ticks the card's product; returns the claim form. */
    private static <T extends Activity> T chooseProduct(int claimButton, String scratchNo, Class<T> form) throws Exception {
        // The serial is derived from the scratch number: "10" plus its characters from index 4, so
        // "550013" gives "1013". A scratch number shorter than four characters would throw.
        registerProduct("priya.sharma+phone@example.com", "10" + scratchNo.substring(4), scratchNo);
        // Logging in with the same e-mail as the registration makes the new product appear for
        // this account.
        DashboardActivity dashboard = LoginTest.logIn("priya.sharma+phone@example.com", "Priya@456");
        click(dashboard, claimButton);
        // peekNextStartedActivity only looks and leaves the intent for next() to take. The wait
        // covers the list screen starting after the click has returned.
        waitUntil(() -> shadowOf(dashboard.getApplication()).peekNextStartedActivity() != null);
        ProductsList products = next(ProductsList.class);
        // row() scrolls the list until it finds the row showing this scratch number. Ticking that
        // row's checkbox is what starts the claim form.
        assertTrue(row(products, R.id.text_scratchno, scratchNo).findViewById(R.id.checkbox).performClick());
        settle();
        return next(form);
    }

    /** Bank details and the date, picked through the form's own spinners and date dialog. */
    private static void fillBankAndDate(Activity form, String reason) throws Exception {
        type(form, R.id.edt_accno, "001122334455");
        type(form, R.id.edt_ifsccode, "HARB0001234");
        type(form, R.id.edt_reason, reason);
        // With a minimum count of 0, this waits for the first bank to load and then takes position
        // 1.
        select(form, R.id.spinner_bank_name, 0, 1);
        click(form, R.id.text_date_damage);
        // The date dialog is a fragment found by this tag, and pressing its OK keeps the preset
        // date.
        DialogFragment picker = (DialogFragment) form.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
    }

    /** A cancelled camera opens no crop screen, and a cancelled crop leaves the document unpicked. */
    private static void cancelledPhotoIsNotTaken(Activity form) throws Exception {
        // Kept so the test can show later that a cancelled crop left the button's text unchanged.
        String label = text(form, R.id.btn_photoidproof);
        // without mounted storage the camera writes through the app's provider: a file Uri can't leave the app here
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(form).clearNextStartedActivities();
        choosePhoto(form, R.id.btn_photoidproof, "Take Photo");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled camera result must not start a crop screen.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        // Storage is mounted again, as launch() set it, for the gallery path and the
        // shared-storage check in pickPhoto.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(form).receiveResult(openCrop(form, R.id.btn_photoidproof, "Choose from Library"), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(label, text(form, R.id.btn_photoidproof));
    }

    /** Submit while the backend is down shows the server problem; Submit again sends the claim. */
    private static void submit(Activity form) throws Exception {
        withBackendDown(() -> {
            click(form, R.id.btn_save);
            waitForToast(form.getString(R.string.problem_server));
        });
        click(form, R.id.btn_save);
        // Only a successful submit closes the form.
        waitUntil(form::isFinishing);
    }

    private static JSONObject storedClaim(String scratchNo) throws Exception {
        // With no body this is a GET. Flag "1" means the claim was found, and the first element of
        // result is that claim.
        JSONObject reply = call("Insurance/ViewClaim?ScratchNo=" + scratchNo, null);
        assertEquals("1", reply.getString("flag"));
        return reply.getJSONArray("result").getJSONObject(0);
    }

    @Test
    public void repairClaimWithEveryDocumentIsStoredAndOpensDashboard() throws Exception {
        FillClaimRepairDetails form = chooseProduct(R.id.btn_claim_repair, "550013", FillClaimRepairDetails.class);
        click(form, R.id.btn_save);
        // An empty form reports the account number first.
        assertEquals("Please enter Account Number", error(form, R.id.edt_accno));
        fillBankAndDate(form, "Screen cracked");
        assertEquals("Lotus Cooperative Bank", text(form, R.id.text_bank_name));
        click(form, R.id.btn_save);
        // Once the bank details are filled, the photo ID proof is the next requirement.
        waitForToast(form.getString(R.string.upload_photo_id_proof));
        cancelledPhotoIsNotTaken(form);

        // The seven documents the repair form asks for.
        for (int button : new int[]{R.id.btn_photoidproof, R.id.btn_address_proof, R.id.btn_cheque, R.id.btn_scrutinity_sheet,
                R.id.btn_damage_copy1, R.id.btn_damage_copy2, R.id.btn_bill_reciept}) {
            pickPhoto(form, button, "Choose from Library");
        }
        submit(form);
        next(DashboardActivity.class);

        JSONObject claim = storedClaim("550013");
        assertEquals("Repair", claim.getString("ClaimBasedOn"));
        assertEquals("Screen cracked", claim.getString("Reason"));
        assertEquals("2", claim.getString("BankId"));
        // Picked images come back stored as URLs on the backend host, not as Base64.
        assertTrue(claim.getString("ImgDamageCopy2").startsWith("http://127.0.0.1"));
        assertTrue(claim.getString("ImgScrutinySheet").startsWith("http://127.0.0.1"));
    }

    @Test
    public void theftClaimSubmitsOnItsSubmitButtonAndIsStored() throws Exception {
        FillClaimFirDetails form = chooseProduct(R.id.btn_claim_theft, "550014", FillClaimFirDetails.class);
        fillBankAndDate(form, "FIR-42");
        cancelledPhotoIsNotTaken(form);
        for (int button : new int[]{R.id.btn_photoidproof, R.id.btn_address_proof, R.id.btn_cheque, R.id.btn_scrutinity_sheet}) {
            pickPhoto(form, button, "Choose from Library");
        }
        click(form, R.id.btn_save);
        // Four documents are not enough for a theft claim, because the FIR copy is still required.
        waitForToast(form.getString(R.string.upload_fir_copy));

        pickPhoto(form, R.id.btn_fircopy, "Choose from Library");
        submit(form);
        next(DashboardActivity.class);

        JSONObject claim = storedClaim("550014");
        assertEquals("Theft", claim.getString("ClaimBasedOn"));
        assertEquals("FIR-42", claim.getString("FIRNo"));
        assertTrue(claim.getString("Imgfir").startsWith("http://127.0.0.1"));
        // The untrace report was never picked, so it is stored empty.
        assertEquals("", claim.getString("ImgUntraceReport"));
    }
}
