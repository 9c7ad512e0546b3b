package tasks;

/**
 * Callbacks of a LoadTask: runAction on the failure path, onContentLoaded with what was loaded.
 */
public interface ActionListener {
    void runAction();

    void onContentLoaded(Object content);
}
