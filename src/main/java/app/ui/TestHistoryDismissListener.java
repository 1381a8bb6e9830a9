/*
 * Dismisses CasesHomeFragment's test history dialog when onAction() fires. testHistoryDialog must
 * already be set, or this throws NullPointerException.
 */
package app.ui;

import java.io.Serializable;

import app.listener.LogoutListener;

public final class TestHistoryDismissListener implements LogoutListener, Serializable {
    public final CasesHomeFragment fragment;

    public TestHistoryDismissListener(CasesHomeFragment casesHomeFragment) {
        this.fragment = casesHomeFragment;
    }
    @Override
    public final void onAction() {
        this.fragment.testHistoryDialog.dismiss();
    }
}
