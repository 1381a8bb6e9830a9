/*
 * Wraps content that an input method commits (a content URI, its clip description and an optional
 * link URI) behind ContentInfoImpl so callers read it the same way on every release. The first
 * constructor picks the backing at run time: PlatformContentInfo holds a platform InputContentInfo
 * on API 25 and up, and LegacyContentInfo keeps the three values as plain fields below that. The
 * second constructor wraps an existing platform-backed object, which is how ContentInputConnection
 * passes content it has received.
 */
package ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

/**
 * Information about content committed through
 * {@link android.view.inputmethod.InputConnectionWrapper#commitContent}.
 */
public final class CommitContentInfo {
    /**
     * Chosen once in a constructor and never reassigned; every read of the committed content goes
     * through it.
     */
    public final ContentInfoImpl impl;

    public interface ContentInfoImpl {
        ClipDescription getDescription();
        Object getPlatformInfo();
        Uri getContentUri();
        void requestPermission();
        Uri getLinkUri();
    }

    public static final class PlatformContentInfo implements ContentInfoImpl {
        public final InputContentInfo info;
        /**
         * The argument must really be an InputContentInfo, or this cast throws ClassCastException,
         * so only platform objects from API 25 and up belong here.
         */
        public PlatformContentInfo(Object infoCompat) {
            this.info = (InputContentInfo) infoCompat;
        }
        public PlatformContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.info = new InputContentInfo(contentUri, description, linkUri);
        }
        @Override
        public final ClipDescription getDescription() {
            return info.getDescription();
        }
        @Override
        public final Object getPlatformInfo() {
            return info;
        }
        @Override
        public final Uri getContentUri() {
            return info.getContentUri();
        }
        @Override
        public final void requestPermission() {
            info.requestPermission();
        }
        @Override
        public final Uri getLinkUri() {
                return info.getLinkUri();
        }
    }

    public static final class LegacyContentInfo implements ContentInfoImpl {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public LegacyContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }
        @Override
        public final ClipDescription getDescription() {
            return description;
        }
        @Override
        public final Object getPlatformInfo() {
            // Always null here, so code that reads the platform object gets nothing on releases
            // below API 25.
            return null;
        }
        @Override
        public final Uri getContentUri() {
            return contentUri;
        }
        /**
         * Does nothing, since there is no platform object to grant URI access through.
         */
        @Override
        public final void requestPermission() {}
        @Override
        public final Uri getLinkUri() {
            return linkUri;
        }
    }

    public CommitContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
        // InputContentInfo exists only from API 25, so older releases fall back to holding the raw
        // values.
        if (Build.VERSION.SDK_INT >= 25) {
            this.impl = new PlatformContentInfo(contentUri, description, linkUri);
        } else {
            this.impl = new LegacyContentInfo(contentUri, description, linkUri);
        }
    }

    public CommitContentInfo(PlatformContentInfo info) {
        this.impl = info;
    }
}
