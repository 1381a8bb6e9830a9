package app.core.shared.main.interfaces;

/**
 * Told by a list adapter which item was tapped: onItemClick for the item itself, onItemOpen for
 * something the item links to (a page, a traveller id).
 */
public interface FigureCallback {
    <T> void onItemClick(T item, String title, int position);

    <T> void onItemOpen(T item, String title);
}
