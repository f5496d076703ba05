/*
 * Gathers static helpers that screens call directly; they share no state except picDir and the TAG
 * used by the log methods. Dialogs are built through dialogContext, so a screen hosted in a parent
 * activity gets a window it can show on. Network transfers use the HttpUtils connect and read
 * timeouts and run on the calling thread. They report failure by a printed stack trace and a
 * fallback instead of an exception: a deleted file for downloads and "" for uploads. The intent
 * helpers likewise swallow a missing handler.
 */
package com.dream.xcyf.zhousan12345.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.xcyf.zhousan12345.api.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class AppHelper {
    private static final String TAG = "zhousan12345";

    /** Folder for downloads, ending with a separator; MyApplication points it at the app's cache. */
    public static String picDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "zhousan12345" + File.separator;

    /**
     * A tab screen runs inside MainActivity (an ActivityGroup), so its dialogs need the parent
     * activity's window.
     */
    private static Context dialogContext(Context context) {
        if (context instanceof Activity && ((Activity) context).getParent() != null) {
            return ((Activity) context).getParent();
        }
        return context;
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(dialogContext(context));
        dialog.setMessage(message);
        // Tapping outside does not close the dialog; the back key can still cancel it, since
        // cancelable keeps its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        Context ctx = dialogContext(context);
        Dialog dialog = new Dialog(ctx);
        // Must come before setContentView, because the window feature can't be requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(ctx);
        // Converts 16 dp to pixels, for example 32 at density 2. The text gets this padding only
        // on its left, as the gap after the spinner.
        int padding = DensityUtils.dpToPx(ctx, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(ctx));
        TextView textView = new TextView(ctx);
        textView.setText(message);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which counts as
        // unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, false);
    }

    public static void showToast(Context context, String message, boolean isShort) {
        Toast.makeText(context, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * The version name of the installed app, or null when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads url into dir + fileName, blocking until done, and reports the bytes read. When the
     * download fails, no file stays under that name, neither a partial one nor an earlier one.
     */
    public static void downloadFile(String url, String dir, String fileName, ProgressListener listener) {
        HttpURLConnection connection = null;
        try {
            File folder = new File(dir);
            // The result of mkdirs is not checked; if the folder can't be made, opening the file
            // throws and the failure path runs.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(HttpUtils.connectTimeout);
            connection.setReadTimeout(HttpUtils.socketTimeout);
            // getContentLength is -1 when the server sends no length, so listeners may receive -1
            // as the total.
            long total = connection.getContentLength();
            long current = 0;
            // For an HTTP error status this throws before the output file is opened, so the catch
            // below runs.
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(folder, fileName));
            try {
                byte[] buffer = new byte[8192];
                int count;
                // Each read returns at most 8192 bytes, so a 20000-byte body gives at least three
                // progress calls, the last with current 20000.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    current += count;
                    if (listener != null) {
                        listener.onProgress(current, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // By now the inner finally has closed the output file, so it can be deleted.
            new File(dir, fileName).delete();
        } finally {
            if (connection != null) {
                // Runs on success and on failure, releasing the connection either way.
                connection.disconnect();
            }
        }
    }

    public static void installApk(Context context, String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            // Needed when the context is not an activity, since starting an activity from another
            // kind of context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the file as the multipart part "file", with the given text parts, and returns the
     * response body ("" when the request fails).
     */
    public static String uploadFile(String url, String filePath, Map<String, String> params) {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, HttpUtils.connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, HttpUtils.socketTimeout);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        String ret = "";
        try {
            HttpPost httpPost = new HttpPost(url);
            MultipartEntity mpEntity = new MultipartEntity();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Text parts are sent as UTF-8 so non-ASCII values arrive intact.
                    mpEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                }
            }
            // A file that can't be read makes the request fail, which leaves ret as "".
            mpEntity.addPart("file", new FileBody(new File(filePath)));
            httpPost.setEntity(mpEntity);
            HttpResponse response = httpclient.execute(httpPost);
            // The body is returned whatever the HTTP status, so an error page comes back as the
            // result.
            ret = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shuts the client down after success or failure; each call builds and discards its
            // own client.
            httpclient.getConnectionManager().shutdown();
        }
        Logger.print("upload result=" + ret);
        return ret;
    }

    public static float roundFloat(float value, int digits) {
        // Float.toString gives the shortest decimal for the float, so 2.675f rounds HALF_UP to
        // 2.68. new BigDecimal(2.675f) would hold 2.67499995... and give 2.67.
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Returns {height, width} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.heightPixels, metrics.widthPixels};
    }

    public static CharSequence highlightText(Context context, String text, String color) {
        SpannableString span = new SpannableString(text);
        // The whole text gets the color. parseColor throws IllegalArgumentException for a string
        // it can't read, such as a misspelled name.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Decodes the file scaled down to about reqWidth x reqHeight, or the default drawable when
     * the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight, Context context, int defaultRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
        // allocated and the call returns null.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving still meets both requested sizes. A
        // 4000x3000 file asked for 800x600 stops at 4, since 8 would give only 500 wide, and
        // decodes at about 1000x750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file gives null here, so the default resource is decoded
        // instead.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), defaultRes);
        }
        return bitmap;
    }

    public static void dial(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        startIntent(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void sendSms(Context context, String phone) {
        startIntent(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    public static void openUrl(Context context, String url) {
        startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * When no app handles the intent, the ActivityNotFoundException is printed and the caller is
     * not told.
     */
    private static void startIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
