package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in shared by the ad SDK stand-ins in stubs/: shows an ad as a plain full-screen Dialog on
 * the ad's activity, with one view that holds the ad unit or placement id. A tap on the view is a
 * click and closes the ad.
 */
public final class AdDialog {

    public interface Closed {
        void closed(boolean tapped);
    }

    public static void show(Activity activity, String text, final Closed closed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] tapped = {false};
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            tapped[0] = true;
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> closed.closed(tapped[0]));
        dialog.show();
    }
}
