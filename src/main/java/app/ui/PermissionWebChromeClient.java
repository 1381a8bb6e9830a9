package app.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Web Chrome client that answers page permission requests on the main thread.
 */
public final class PermissionWebChromeClient extends WebChromeClient {

    private static final String PORTAL_HOST = "portal.example";

    /**
     * True only for HTTPS on exactly the portal host, ignoring case. Subdomains and plain HTTP do
     * not match.
     */
    private static boolean isPortalOrigin(Uri origin) {
        return origin != null
                && "https".equalsIgnoreCase(origin.getScheme())
                && PORTAL_HOST.equalsIgnoreCase(origin.getHost());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // The grant or deny is posted to the main looper because the request may arrive on another
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isPortalOrigin(request.getOrigin())) {
                // Every resource the page asked for is granted at once.
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        });
    }

    @Override
    public void onPermissionRequestCanceled(@NonNull PermissionRequest request) {
        Log.d("TAG", "onPermissionRequestCanceled");
    }
}
