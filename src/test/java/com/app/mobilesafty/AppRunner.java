package com.app.mobilesafty;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mobilesafty.backend.BackendStub;
import com.app.mobilesafty.utils.ConstantUrl;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import eu.janmuller.android.simplecropimage.CropImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the backend stand-in once per JVM and runs the app the way Android does. */
public class AppRunner {
    static {
        try {
            BackendStub.start(URI.create(System.getProperty("mobilesafty.base_url")).getPort());
        } catch (BindException e) {
            // already started by another class loader of this JVM
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final ExecutorService backgroundThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "app-background");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger running = new AtomicInteger();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private static final String PHOTO = "src/main/res/drawable/place_holder.png";

    /** Starts the manifest's launcher screen, as the home screen does. */
    public static Activity launch() throws Exception {
        // AsyncTasks run on one background thread as usual, counted so that settle() can wait for them
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            running.incrementAndGet();
            backgroundThread.execute(() -> {
                try {
                    command.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        controllers.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts the screen the app asked for last and returns it. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent + ", last toast " + ShadowToast.getTextOfLatestToast());
        }
        return type.cast(start(intent));
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Calls the backend directly (POST when there is a body), as set-up for a job. */
    public static JSONObject call(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ConstantUrl.BASE_URL + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** A step of a test, run with the backend stopped. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step while the backend does not answer, as when the server is down, then starts it again. */
    public static void withBackendDown(Step step) throws Exception {
        int port = URI.create(ConstantUrl.BASE_URL).getPort();
        BackendStub.stop(port);
        try {
            step.run();
        } finally {
            BackendStub.start(port);
        }
    }

    public static String photo() throws IOException {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(PHOTO)));
    }

    /** Registers a product for this e-mail at the backend, as UploadImages does. */
    public static void registerProduct(String email, String serialNo, String scratchNo) throws Exception {
        JSONObject body = new JSONObject().put("Email", email).put("Customername", "Meera Iyer").put("Fathername", "Raghav Iyer")
                .put("Address", "4 Park Lane").put("Pin", "411001").put("Mobile", "9123456780").put("Dob", "12-May-1990")
                .put("StateIdCustomer", "1").put("DistrictIdCustomer", "11").put("BrandId", "1").put("ModelId", "11")
                .put("DistrictID", "11").put("RetailerID", "202")
                .put("InsuranceCompanyID", "1").put("Itemvalue", "10000").put("DateofInvoice", "2-October-2026")
                .put("StreachSerialNumber", serialNo).put("StreachNumber", scratchNo).put("ImgInvoiceURL", photo());
        assertEquals("1", call("Customer/ApplyInsurance", body).getString("flag"));
    }

    /** The row of the list that shows this text in the view with this id, scrolled to as a user does. */
    public static View row(Activity activity, int textId, String text) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recycler_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Back to a screen that was covered by another one. */
    public static void resume(Activity activity) {
        controllers.get(activity).pause().resume();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run until no request is in flight and nothing is left to do. */
    public static void settle() throws Exception {
        waitUntil(() -> running.get() == 0);
        idle();
    }

    /** Lets the main thread run, time pass and replies come in, until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the toast with this text. */
    public static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits until the spinner holds more than the given count of items, then selects one. */
    public static void select(Activity activity, int id, int minimumCount, int position) throws Exception {
        final Spinner spinner = activity.findViewById(id);
        waitUntil(() -> spinner.getCount() > minimumCount);
        spinner.setSelection(position);
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    public static void click(Activity activity, int id) throws Exception {
        assertTrue(activity.findViewById(id).performClick());
        settle();
    }

    /** Picks a photo as a user does: the button, "gallery" in the dialog, the gallery's result, then CropImage. */
    public static void pickPhoto(Activity activity, int buttonId, String galleryItem) throws Exception {
        Intent crop = openCrop(activity, buttonId, galleryItem);
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertTrue(cropImage.isFinishing());
        shadowOf(activity).receiveResult(crop, shadowOf(cropImage).getResultCode(), shadowOf(cropImage).getResultIntent());
        idle();
        // the copies of the documents stay in the app's own files, not in shared storage
        assertEquals(0, Environment.getExternalStorageDirectory().list((dir, name) -> name.endsWith("safty.jpg")).length);
    }

    /** The button, "gallery" in the dialog and the gallery's result; returns the crop screen that the app asks for. */
    public static Intent openCrop(Activity activity, int buttonId, String galleryItem) throws Exception {
        choosePhoto(activity, buttonId, galleryItem);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/" + buttonId);
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get(PHOTO))));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The button, then this item of its "Add Photo!" dialog. */
    public static void choosePhoto(Activity activity, int buttonId, String item) throws Exception {
        click(activity, buttonId);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(item)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        idle();
    }
}
