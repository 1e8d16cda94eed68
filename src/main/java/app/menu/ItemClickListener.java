package app.menu;

/**
 * Told when a menu row is tapped.
 */
public interface ItemClickListener {
    void onItemClick(MenuItem2 item);
}
