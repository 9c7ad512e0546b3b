package listeners;

/**
 * Told of an event on a channel row: selected for a click, toggleFavorite for a long press, both
 * false when the row gains focus.
 */
public interface ChannelActionListener {
    void onChannelAction(Object item, Integer position, Boolean selected, Boolean toggleFavorite);
}
