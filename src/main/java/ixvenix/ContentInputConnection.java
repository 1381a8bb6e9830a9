/*
 * Wraps an input connection so that content an input method commits goes first to a
 * GenericCallback, and only reaches the wrapped connection when the callback declines it.
 */
package ixvenix;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/** Hands commitContent to a GenericCallback before the wrapped connection. */
public final class ContentInputConnection extends InputConnectionWrapper {
    /**
     * Declared as the listener interface, but the constructor only ever stores a GenericCallback,
     * which is why the cast in commitContent succeeds.
     */
    public final CommitContentListener compatCallback;

    public ContentInputConnection(InputConnection target, GenericCallback genericCallback) {
        // Passing false makes the wrapper immutable, so setTarget cannot swap the wrapped
        // connection later.
        super(target, false);
        this.compatCallback = genericCallback;
    }

    @Override public final boolean commitContent(final InputContentInfo i, final int f, final Bundle b) {
        // Null when the platform passes no content or the release is below API 25; otherwise the
        // platform object is wrapped for the callback.
        final CommitContentInfo infoCompat = (i == null || Build.VERSION.SDK_INT < 25)
            ? null : new CommitContentInfo(new CommitContentInfo.PlatformContentInfo(i));
        // Short-circuits: the wrapped connection sees the content only when the callback returns
        // false.
        return ((GenericCallback) compatCallback).performCommitContent(infoCompat, f, b)
            || super.commitContent(i, f, b);
    }
}
