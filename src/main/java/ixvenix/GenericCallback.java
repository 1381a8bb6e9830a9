/*
 * Serves several unrelated callback roles in one class, with the constructor's kind and target
 * deciding which role an instance plays. Each method casts target to the type its role needs:
 * WorkInitializer or i4.d_2 in execute, FirebaseMessaging in onSuccess and View in
 * performCommitContent. The method then ignores target and turns a messaging response bundle into
 * a token string or an IOException. Calling a method whose role does not match the stored target
 * fails with ClassCastException.
 */
package ixvenix;

import android.content.ClipData;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.TopicsSubscriber;

import java.io.IOException;

/**
 * Callback shared by several call sites; {@code kind} picks what {@link #execute()} does.
 */
public final class GenericCallback implements CommitContentListener, SynchronizationGuard.CriticalSection, OnSuccessListener, Continuation {
    /**
     * Read only by execute; the other methods behave the same for every kind.
     */
    public final int kind;
    /**
     * Its runtime type must match the role of whichever method is called.
     */
    public final Object target;

    public GenericCallback(int t, Object o) {
        kind = t;
        target = o;
    }

    /**
     * Kind 1 returns the target's own result. Any other kind treats target as a WorkInitializer and
     * passes each transport context it holds to its scheduler with 1.
     */
    @Override public final Object execute() {
        return switch (kind) {
            default -> {
                final WorkInitializer self = (WorkInitializer) target;
                for (TransportContext topic : self.b.G()) {
                    self.c.schedule(topic, 1);
                }
                // Yields null, so the caller gets no result from this branch, only the scheduling
                // it has done.
                yield null;
            }
            case 1 -> {
                final i4.d_2 self = (i4.d_2) target;
                yield self.h();
            }
        };
    }
    @Override
    public final void onSuccess(Object lastResult) {
        // Both casts throw if the instance was built for another role or the task result is not a
        // TopicsSubscriber.
        final var self = (FirebaseMessaging) target;
        final var result = (TopicsSubscriber) lastResult;
        // The syncing flag is read under the subscriber's own lock. The call with 0L runs only when
        // the flag is false and both earlier checks hold.
        if(self.e() && result.h.a() != null) {
            final boolean syncing;
            synchronized (result) {
                syncing = result.g;
            }
            if (!syncing) {
                result.h(0L);
            }
        }
    }
    /**
     * Returns true when the view has consumed all of the content, and false when permission fails
     * or some content is left over.
     */
    public final boolean performCommitContent(final CommitContentInfo inputContentInfoCompat,
                                              final int flags, Bundle optionalArgs)
    {
        final var view = (View) target;
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                // The view must hold read access before it sees the URI; on failure this returns
                // false, so ContentInputConnection falls back to the wrapped connection.
                inputContentInfoCompat.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            final InputContentInfo impl = (InputContentInfo) inputContentInfoCompat.impl.getPlatformInfo();
            // Copies the caller's bundle instead of writing into it, then adds the platform info
            // under a key that receivers can read back.
            Bundle bundle = optionalArgs == null ? new Bundle() : new Bundle(optionalArgs);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", impl);
            optionalArgs = bundle;
        }
       final CommitContentInfo.ContentInfoImpl contentInfo = inputContentInfoCompat.impl;
       final var platformClipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
       // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD, marking the content as coming from the
       // keyboard.
       final ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(platformClipData, 2);
       builder.setLinkUri(contentInfo.getLinkUri());
       builder.setExtras(optionalArgs);
       // performReceiveContent returns the part nobody consumed, so null means everything was
       // taken and the method reports true.
       return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }
    @Override
    public final Object then(Task task) throws IOException {
        final BaseBundle baseBundle = (Bundle) task.getResult();
        if (baseBundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Checks run in a fixed order: registration_id wins over unregistered, which wins over
        // error. For example, error "RST" gives INSTANCE_ID_RESET, error "X" gives
        // IOException("X"), and a bundle with none of these keys is logged and gives
        // SERVICE_NOT_AVAILABLE.
        String registrationId = baseBundle.getString("registration_id");
        if (registrationId != null) {
            return registrationId;
        }
        String unregistered = baseBundle.getString("unregistered");
        if (unregistered != null) {
            return unregistered;
        }
        String error = baseBundle.getString("error");
        if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (error != null) {
            throw new IOException(error);
        }
        // The fresh Throwable puts the current call stack into the log entry.
        Log.w("FirebaseMessaging", "Unexpected response: " + baseBundle, new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
