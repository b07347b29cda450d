/*
 * Tests the claim viewer. openClaim logs in, opens the product list from the claim button and taps
 * the card's row to reach ViewClaim. The repair test registers a card and files both parts of a
 * claim through direct backend calls. It then checks the claim fields, which sections a repair
 * claim shows and that a damage photo loads. Next it edits the bank details on EditBankDetails,
 * hands that screen's result back by hand and finally reads the stored claim back from the
 * backend. A card with no claim must close ViewClaim with a message.
 */
package com.app.mobilesafty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.app.mobilesafty.activities.DashboardActivity;
import com.app.mobilesafty.activities.EditBankDetails;
import com.app.mobilesafty.activities.ViewClaim;
import com.app.mobilesafty.activities.Viewprofile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.app.mobilesafty.AppRunner.call;
import static com.app.mobilesafty.AppRunner.click;
import static com.app.mobilesafty.AppRunner.next;
import static com.app.mobilesafty.AppRunner.photo;
import static com.app.mobilesafty.AppRunner.registerProduct;
import static com.app.mobilesafty.AppRunner.row;
import static com.app.mobilesafty.AppRunner.select;
import static com.app.mobilesafty.AppRunner.settle;
import static com.app.mobilesafty.AppRunner.text;
import static com.app.mobilesafty.AppRunner.type;
import static com.app.mobilesafty.AppRunner.waitForToast;
import static com.app.mobilesafty.AppRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewClaimTest {

    /** Dashboard → view claim → the card's row; returns the ViewClaim screen. */
    private static ViewClaim openClaim(String scratchNo) throws Exception {
        DashboardActivity dashboard = LoginTest.logIn("ravi.kumar@example.com", "Ravi@123");
        click(dashboard, R.id.btn_view_claim);
        Viewprofile list = next(Viewprofile.class);
        // performClick returns true only if the row's card view has a click listener, so this also
        // checks that the row is tappable.
        assertTrue(row(list, R.id.text_scratchno, scratchNo).findViewById(R.id.card_view).performClick());
        settle();
        return next(ViewClaim.class);
    }

    @Test
    public void repairClaimShowsItsFieldsAndPhotosAndItsBankDetailsAreEdited() throws Exception {
        registerProduct("ravi.kumar@example.com", "1005", "550005");
        // The claim goes in two calls. This first one carries the bank account, reason, damage
        // date and identity photos; the second below carries the damage photos. ClaimBasedOn 1 is
        // the value that later shows the repair section and hides the FIR section.
        call("Insurance/ClaimInsurance", new JSONObject().put("ScratchNumber", "550005").put("ClaimBasedOn", "1")
                .put("AccountNo", "778899").put("BankName", "1").put("IFSC", "HARB0000001").put("AccountType", "1")
                .put("Reason", "Water damage").put("Dateofdamage", "3-December-2026").put("UserID", "101")
                .put("ImgPhotoID", photo()).put("ImgAddressProof", photo()).put("ImgCancelCheque", photo()).put("ImgScrutinySheet", photo()));
        // The FIR and untrace photos are sent empty because this is a repair claim.
        call("Insurance/InsertClaimInsurance", new JSONObject().put("ScratchNo", "550005").put("ClaimBasedOn", "1")
                .put("ImgDamageCopy1", photo()).put("ImgDamageCopy2", photo()).put("ImgProposedBillReceipt", photo())
                .put("Imgfir", "").put("ImgUntraceReport", ""));

        final ViewClaim claim = openClaim("550005");
        // The claim loads after the screen opens, so the test waits for the account number before
        // checking the rest.
        waitUntil(() -> text(claim, R.id.edt_accno).equals("778899"));
        assertEquals("Water damage", text(claim, R.id.edt_reason));
        // The bank and account type were sent as ids and must be shown as their names.
        assertEquals("Harbor Bank", text(claim, R.id.text_bank_name));
        assertEquals("Saving", text(claim, R.id.text_acc_type));
        assertEquals(View.GONE, claim.findViewById(R.id.linear_fir).getVisibility());
        assertEquals(View.VISIBLE, claim.findViewById(R.id.linear_repair).getVisibility());
        final ImageView damage = claim.findViewById(R.id.image_damagecopy1);
        // Picasso wraps a delivered bitmap in its PicassoDrawable, so waiting for that class waits
        // for the damage photo itself rather than a placeholder.
        waitUntil(() -> damage.getDrawable() != null && damage.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        click(claim, R.id.image_edit_bank);
        // The claim screen starts the bank editor for a result. Robolectric only records that
        // intent, so the test builds the editor from it.
        ShadowActivity.IntentForResult sent = shadowOf(claim).getNextStartedActivityForResult();
        final EditBankDetails edit = (EditBankDetails) AppRunner.start(sent.intent);
        // The bank list fills in after the editor opens. Its selected item is awaited before the
        // preselected bank is checked.
        waitUntil(() -> ((Spinner) edit.findViewById(R.id.spinner_bank_name)).getSelectedItem() != null);
        assertEquals("Harbor Bank", ((Spinner) edit.findViewById(R.id.spinner_bank_name)).getSelectedItem());
        type(edit, R.id.edt_accno, "");
        click(edit, R.id.btn_save);
        // An empty account number is refused with its field error and the editor stays open.
        assertEquals(edit.getString(R.string.enter_acc_number), AppRunner.error(edit, R.id.edt_accno));
        type(edit, R.id.edt_accno, "445566");
        select(edit, R.id.spinner_bank_name, 0, 2);
        select(edit, R.id.spinner_acc_type, 0, 1);
        click(edit, R.id.btn_save);
        waitUntil(edit::isFinishing);
        // A good save finishes the editor with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Robolectric does not pass results between screens, so the editor's code and result
        // intent are delivered to the claim screen here.
        shadowOf(claim).receiveResult(sent.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The claim screen must show the new values as soon as the result arrives, with no
        // waiting.
        assertEquals("445566", text(claim, R.id.edt_accno));
        assertEquals("Meridian Bank", text(claim, R.id.text_bank_name));
        assertEquals("Current", text(claim, R.id.text_acc_type));
        // The stored claim must hold the new account number, with bank and account type saved as
        // the ids of the chosen entries, 3 and 2.
        JSONObject stored = call("Insurance/ViewClaim?ScratchNo=550005", null).getJSONArray("result").getJSONObject(0);
        assertEquals("445566", stored.getString("AccountNo"));
        assertEquals("3", stored.getString("BankId"));
        assertEquals("2", stored.getString("AccountType"));
    }

    @Test
    public void cardWithNoClaimClosesWithTheMessage() throws Exception {
        // The card is registered but no claim is filed for it.
        registerProduct("ravi.kumar@example.com", "1011", "550011");
        ViewClaim claim = openClaim("550011");
        waitForToast("No claim found");
        // With no claim to show, ViewClaim closes itself after the message.
        assertTrue(claim.isFinishing());
    }
}
