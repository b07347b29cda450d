/*
 * Robolectric tests that drive the insurance registration screen as a user would. fill() enters a
 * card on the customer-details screen, then every purchase field and four photos on UploadImages,
 * and each test saves the result. Together they check what the app does when the backend is down,
 * when a field is invalid or missing, and after a district change, and for a card with a gift and
 * one without. Each ends on the dashboard.
 */
package com.app.mobilesafty;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.app.mobilesafty.activities.ClaimGift;
import com.app.mobilesafty.activities.DashboardActivity;
import com.app.mobilesafty.activities.UploadImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.app.mobilesafty.AppRunner.click;
import static com.app.mobilesafty.AppRunner.error;
import static com.app.mobilesafty.AppRunner.idle;
import static com.app.mobilesafty.AppRunner.next;
import static com.app.mobilesafty.AppRunner.pickPhoto;
import static com.app.mobilesafty.AppRunner.select;
import static com.app.mobilesafty.AppRunner.text;
import static com.app.mobilesafty.AppRunner.type;
import static com.app.mobilesafty.AppRunner.waitForToast;
import static com.app.mobilesafty.AppRunner.waitUntil;
import static com.app.mobilesafty.AppRunner.withBackendDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApplyInsuranceTest {

    /** Customer details for the card, then the purchase details and photos; returns the screen ready to save. */
    private static UploadImages fill(String serialNo, String scratchNo) throws Exception {
        // next() fails unless this click started UploadImages, so a rejected customer form stops
        // the test here.
        click(CustomerDetailsTest.fill(serialNo, scratchNo, "asha@example.com"), R.id.btn_next);
        UploadImages upload = next(UploadImages.class);
        // Each select waits until its spinner holds at least two items, picks by position, then
        // waits for any requests that the choice started to finish.
        select(upload, R.id.spinner_state, 1, 1);
        select(upload, R.id.spinner_distict, 1, 1);
        // Position 2 of the purchase source. Position 1, which the online-purchase test picks,
        // shows the delivery fields instead.
        select(upload, R.id.spinner_purchase_from, 1, 2);
        select(upload, R.id.spinner_proof_type, 1, 1);
        // Twelve digits. The second test shows that an eight-digit value is refused with
        // aadhar_error.
        type(upload, R.id.edt_aadhar_text, "123412341234");
        // The second test finds the limit: 15000 passes, while 15001 is marked "Invalid Price".
        type(upload, R.id.edt_item_value, "12000");
        type(upload, R.id.edt_invoice_no, "INV-" + serialNo);
        type(upload, R.id.edt_color, "Black");
        // 0 days ago means today's date, which falls inside the registration window.
        pickDate(upload, R.id.text_date_invoice, 0);
        String gallery = upload.getString(R.string.choose_from_gallary);
        pickPhoto(upload, R.id.btn_uploadinvoice, gallery);
        pickPhoto(upload, R.id.btn_uploadprdimg1, gallery);
        pickPhoto(upload, R.id.btn_uploadprdimg2, gallery);
        pickPhoto(upload, R.id.btn_uploadimei, gallery);
        ((CheckBox) upload.findViewById(R.id.checkbox_terms)).setChecked(true);
        return upload;
    }

    /**
     * Moves today back by daysAgo (5 gives five days before today), opens the field's date dialog
     * and confirms that date. Calendar.MONTH and updateDate both count months from 0, so the month
     * passes through unchanged.
     */
    private static void pickDate(UploadImages upload, int id, int daysAgo) throws Exception {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        click(upload, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void saveAndWaitForPopup(final UploadImages upload) throws Exception {
        click(upload, R.id.btn_save);
        // The popup appears only after the save reply arrives, so this polls for up to 10 s.
        waitUntil(() -> upload.findViewById(R.id.rl_giftpopup).getVisibility() == View.VISIBLE);
    }

    @Test
    public void giftCardShowsCongratulationsAndItsGiftIsClaimed() throws Exception {
        UploadImages upload = fill("1007", "550007");
        // A save while the backend does not answer must show problem_server and leave the popup
        // hidden, so the same filled form can then be saved successfully.
        withBackendDown(() -> {
            click(upload, R.id.btn_save);
            waitForToast(upload.getString(R.string.problem_server));
        });
        assertEquals(View.GONE, upload.findViewById(R.id.rl_giftpopup).getVisibility());
        saveAndWaitForPopup(upload);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.text_congrats).getVisibility());

        click(upload, R.id.btn_click_here);
        final ClaimGift gift = next(ClaimGift.class);
        // The prize text fills in after the screen has started, hence the wait.
        waitUntil(() -> text(gift, R.id.text_prize).equals("Phone Cover"));
        click(gift, R.id.btn_claim);
        waitForToast("Gift claimed successfully");
        next(DashboardActivity.class);
    }

    @Test
    public void otherCardThanksWithoutGiftAndIsThenAlreadyRegistered() throws Exception {
        UploadImages upload = fill("1010", "550010");
        type(upload, R.id.edt_aadhar_text, "12341234");
        click(upload, R.id.btn_save);
        // An eight-digit number is refused with a toast before anything is sent.
        waitForToast(upload.getString(R.string.aadhar_error));
        type(upload, R.id.edt_aadhar_text, "123412341234");
        type(upload, R.id.edt_item_value, "15001");
        click(upload, R.id.btn_save);
        assertEquals("Invalid Price", error(upload, R.id.edt_item_value));
        type(upload, R.id.edt_item_value, "15000");
        // An invoice dated five days back is refused with registration_expired and the field is
        // cleared. One day back is then accepted, so the allowed age lies between the two.
        pickDate(upload, R.id.text_date_invoice, 5);
        waitForToast(upload.getString(R.string.registration_expired_));
        assertEquals("", text(upload, R.id.text_date_invoice));
        pickDate(upload, R.id.text_date_invoice, 1);

        // another district after the retailer: the district's retailer is to be chosen again
        select(upload, R.id.spinner_distict, 1, 2);
        click(upload, R.id.btn_save);
        // Saving with the earlier district's retailer is refused, and no popup appears.
        waitForToast("Retailer not found in the district");
        assertEquals(View.GONE, upload.findViewById(R.id.rl_giftpopup).getVisibility());
        select(upload, R.id.spinner_purchase_from, 1, 2);

        saveAndWaitForPopup(upload);
        // This card has no gift, so there is no congratulations text and the button reads ok
        // instead.
        assertEquals(View.GONE, upload.findViewById(R.id.text_congrats).getVisibility());
        assertEquals(upload.getString(R.string.ok), text(upload, R.id.btn_click_here));
        click(upload, R.id.btn_click_here);
        next(DashboardActivity.class);

        // Entering the same card again is now refused as already registered.
        RegisterProductTest.enterCard("1010", "550010");
        waitForToast("Already registered.");
    }

    @Test
    public void onlinePurchaseAfterAShopAsksForTheDeliveryDateAndImage() throws Exception {
        UploadImages upload = fill("1002", "550002");
        // Switching to position 1 after a shop reveals the delivery section. Its date and then its
        // image become required, checked in that order on save.
        select(upload, R.id.spinner_purchase_from, 1, 1);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.uploadDeliveryLayout).getVisibility());
        pickDate(upload, R.id.text_date_invoice, 1);
        click(upload, R.id.btn_save);
        assertEquals("Please enter date of Delivery", error(upload, R.id.text_delivery_date));

        pickDate(upload, R.id.text_delivery_date, 0);
        click(upload, R.id.btn_save);
        waitForToast(upload.getString(R.string.upload_delivery_image));
        pickPhoto(upload, R.id.btn_upload_delivery, upload.getString(R.string.choose_from_gallary));
        saveAndWaitForPopup(upload);
    }
}
