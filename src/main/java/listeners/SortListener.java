package listeners;

/**
 * Told when a sort dialog of the settings page has saved a new order.
 */
public interface SortListener {
    void requestRefresh();
}
