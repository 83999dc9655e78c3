package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class AppUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** A network is up or coming up. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** A network is up now. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Hides the soft keyboard from the activity's focused view. */
    public static void hideKeyboard(Context context) {
        View focused = ((Activity) context).getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void showConfirmDialog(Context context, String title, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton("Yes", onYes)
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Shows the remote config's message; the screen does not go on. A flag value other than the
     * true value names the package whose store page "Ok" opens.
     */
    public static void showMessageDialog(final Activity activity, String message, String packageName, final String value) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + value)));
                    }
                })
                .show();
    }
}
