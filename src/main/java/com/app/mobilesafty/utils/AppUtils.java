/*
 * Static helpers shared by the screens: a connectivity check, an e-mail syntax check, English
 * month names, today's date at midnight, conversion of a backend timestamp to the display form,
 * Base64 encoding of a file's bytes, and applying a bundled font to a TextView.
 */
package com.app.mobilesafty.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Patterns;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens. Dates are shown and sent as d-MonthName-yyyy
 * ("8-September-2017"); the backend answers them as yyyy-MM-ddTHH:mm:ss.
 */
public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false both when no network is active (null info) and when one exists but is not
        // yet connected.
        return info != null && info.isConnected();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @param month 1 for January to 12 for December
     */
    public static String getMonth(int month) {
        // The index is month - 1, so 9 gives "September", while 0 or 13 throws
        // ArrayIndexOutOfBoundsException. Locale.ENGLISH keeps the names in English whatever the
        // device locale is.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];
    }

    /** Today at midnight. */
    public static Date getToday() {
        Calendar c = Calendar.getInstance();
        // Zeroing every time field gives the same result for any moment of the same day, so
        // comparisons against it go by date alone.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** A backend date such as "2017-09-08T00:00:00" in the app's form, "8-September-2017". */
    public static String getFormattedDateTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(dateTime);
            // d has no leading zero and MMMM spells out the month, so "2017-09-08T00:00:00"
            // becomes "8-September-2017". Text that does not parse is returned unchanged, so a
            // value already in display form passes straight through.
            return new SimpleDateFormat("d-MMMM-yyyy", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /** The file's bytes as Base64, or "" when there is no such file. */
    public static String getFileToByte(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A read error partway through also yields "" and discards whatever was read. NO_WRAP
            // keeps the Base64 result on one line.
            return "";
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void fontArnoBoldItalic(TextView textView, Context context) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ArnoPro-BoldItalic.ttf"));
    }
}
