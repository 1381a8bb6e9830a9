/*
 * WebView chrome client that decides page permission requests, such as camera or microphone. On
 * the main thread, every requested resource is granted when the request's origin has the scheme
 * and host of Constants.BASE_URL; all other origins are denied.
 */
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

import om.gov.moh.tarassudapplication.models.Constants;

public final class PermissionWebChromeClient extends WebChromeClient {

    /**
     * Parsed once when the class loads; its scheme and host define the only origin that receives
     * permissions.
     */
    private static final Uri PORTAL = Uri.parse(Constants.BASE_URL);
    private static final String PORTAL_HOST = PORTAL.getHost();

    /**
     * True only for the portal's scheme on exactly the portal host, ignoring case. Subdomains and
     * other schemes do not match.
     */
    private static boolean isPortalOrigin(Uri origin) {
        return origin != null
                && PORTAL.getScheme().equalsIgnoreCase(origin.getScheme())
                && PORTAL_HOST.equalsIgnoreCase(origin.getHost());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // Posting to the main looper makes grant or deny run on the UI thread, whatever thread
        // delivered the request.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isPortalOrigin(request.getOrigin())) {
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
