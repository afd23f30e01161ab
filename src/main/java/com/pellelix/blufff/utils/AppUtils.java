package com.pellelix.blufff.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: the progress dialog, image files, upload folders, dates, network, theme and
 * locale.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    /** Longest side of an image after compressImage. */
    private static final int MAX_IMAGE_SIDE = 1280;
    /** Same link pattern UserChatActivity uses to decide that a message is a link. */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "[(http(s)?):\\/\\/(www\\.)?a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)");

    private static ProgressDialog progressDialog;

    /** Shows one blocking, non-cancelable progress dialog; a dialog still open is replaced. */
    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // the window it belonged to is already gone
                Log.w(TAG, "dismissProgressDialog: " + e.getMessage());
            }
            progressDialog = null;
        }
    }

    /** The first link in the text (see URL_PATTERN), or "" when there is none. */
    public static String extractUrl(String text) {
        Matcher matcher = URL_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * File path of a content:// or file:// uri. A content uri the media store has no file for is
     * returned as its uri string.
     */
    public static String getRealPathFromUri(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = PrefsHelper.getContext().getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "getRealPathFromUri: " + e.getMessage());
            }
            return uri.toString();
        }
        return uri.getPath();
    }

    /**
     * Writes a JPEG copy of the image (a file path or a content/file uri string), scaled down to
     * at most MAX_IMAGE_SIDE, into the cache folder as prefix_time.jpg. Null when the image cannot
     * be read or written.
     */
    public static File compressImage(Context context, String imagePath, String prefix) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(context, imagePath, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = BitmapUtils.calculateInSampleSize(bounds, MAX_IMAGE_SIDE, MAX_IMAGE_SIDE);
            Bitmap bitmap = decode(context, imagePath, options);
            if (bitmap == null) {
                return null;
            }
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longest > MAX_IMAGE_SIDE) {
                float scale = (float) MAX_IMAGE_SIDE / longest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File file = new File(context.getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file;
        } catch (Exception e) {
            Log.w(TAG, "compressImage: " + e.getMessage());
            return null;
        }
    }

    private static Bitmap decode(Context context, String imagePath, BitmapFactory.Options options) throws Exception {
        if (imagePath.startsWith("content:") || imagePath.startsWith("file:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(imagePath))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /** Saves the bitmap as JPEG under the app's pictures folder with the given file name. */
    public static File saveBitmap(Bitmap bitmap, Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            Log.w(TAG, "saveBitmap: " + e.getMessage());
            return null;
        }
    }

    /** MIME type from the file extension, e.g. "image/jpeg"; "" when unknown. */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        return type == null ? "" : type;
    }

    /**
     * Image size as {height, width} (index 0 is the height, as UploadPostFragment reads it);
     * {0, 0} when the image cannot be read.
     */
    public static int[] getImageSize(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            String path = uri.getScheme() == null ? uri.getPath() : uri.toString();
            decode(PrefsHelper.getContext(), path, options);
        } catch (Exception e) {
            Log.w(TAG, "getImageSize: " + e.getMessage());
        }
        return new int[]{Math.max(options.outHeight, 0), Math.max(options.outWidth, 0)};
    }

    /** Storage folder of post images. */
    public static String getPostType() {
        return "posts";
    }

    /** Storage folder of cover photos. */
    public static String getCoverPhotoType() {
        return "cover";
    }

    /** Storage folder of profile photos. */
    public static String getProfilePhotoType() {
        return "profile";
    }

    /** Storage folder of chat media. */
    public static String getMessageContentType() {
        return "chat";
    }

    /**
     * How long ago a server time ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", UTC) was: "just now", "5m",
     * "3h", "2d", "4w", or the date for a year or more; "" when it cannot be read.
     */
    public static String getTimeAgo(String dateTime) {
        if (dateTime == null || dateTime.isEmpty()) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = format.parse(dateTime);
        } catch (java.text.ParseException e) {
            return "";
        }
        long seconds = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 1000);
        if (seconds < 60) {
            return "just now";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + "m";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "h";
        }
        long days = hours / 24;
        if (days < 7) {
            return days + "d";
        }
        if (days < 365) {
            return (days / 7) + "w";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isDarkMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Navigation bar in the theme's background colour, with dark buttons on a light theme. */
    public static void applyNavigationBarColor(Activity activity) {
        Window window = activity.getWindow();
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            window.setNavigationBarColor(value.data);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isDarkMode(activity)) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Switches the app's resources (and the default locale) to the language code, e.g. "hi". */
    public static void setAppLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        updateLocale(context.getApplicationContext().getResources(), locale);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
