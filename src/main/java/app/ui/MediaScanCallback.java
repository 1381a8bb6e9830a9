package app.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Told when a saved picture has been scanned into the gallery; nothing further is done.
 */
public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Both path and uri are ignored; uri is null when the scan failed.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
