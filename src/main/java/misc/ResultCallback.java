package misc;

/**
 * Told what a LoadTask produced once it has finished.
 */
public interface ResultCallback {
    void onResult(Object result);
}
