package app.listener;

import java.io.Serializable;

/**
 * Told which item of a list was chosen.
 */
public interface CasesHomeListener {
    /**
     * The item is Serializable, so it can be put straight into a Bundle.
     */
    void onItemSelected(int position, Serializable item);
}
