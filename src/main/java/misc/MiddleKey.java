package misc;

/**
 * One piece of NativeGuard's key. Its value is not part of this project, so it is empty and a key
 * built with it matches no library's key.
 */
public final class MiddleKey {

    private MiddleKey() { }

    public static String middlePart() {
        return "";
    }
}
