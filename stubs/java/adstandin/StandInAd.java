// Shared by the ad SDK stand-ins in stubs/: no ad network is reached. A load answers
// later on the main thread and succeeds when a placement id is given; a banner is a
// plain text view; an interstitial shows as a plain dialog naming network and placement.
package adstandin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

public final class StandInAd {

    private StandInAd() {
    }

    public static void load(String id, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(id != null && id.length() > 0 ? loaded : failed);
    }

    public static void loadBanner(final TextView banner, final String network, final String id,
                                  final Runnable loaded, Runnable failed) {
        load(id, () -> {
            banner.setText(network + " banner " + id);
            loaded.run();
        }, failed);
    }

    // Tapping the ad reports a click; its close button dismisses it and reports the close
    public static void show(Context context, String network, String id, Runnable clicked, Runnable closed) {
        Log.d("AD_STAND_IN", "Showing " + network + " interstitial " + id);
        TextView ad = new TextView(context);
        ad.setText(network + " ad " + id);
        ad.setOnClickListener(v -> clicked.run());
        new AlertDialog.Builder(context)
                .setTitle(network + " interstitial")
                .setView(ad)
                .setCancelable(false)
                .setNegativeButton("Close", (dialog, which) -> closed.run())
                .show();
    }
}
