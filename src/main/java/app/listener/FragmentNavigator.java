package app.listener;

import androidx.fragment.app.Fragment;

import javax.net.ssl.SSLSocketFactory;

/**
 * What every screen asks of its host activity (MainActivity).
 */
public interface FragmentNavigator {
    void navigateTo(Fragment fragment, String tag);

    void goBack();

    /**
     * Takes a View visibility constant; the dashboard passes View.VISIBLE.
     */
    void setActionBarVisible(int visibility);

    /** The TLS socket factory the Application built, for the screens that send through Volley. */
    SSLSocketFactory getSslSocketFactory();
}
