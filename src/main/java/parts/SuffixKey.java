package parts;

/**
 * One piece of NativeGuard's key. Its value is not part of this project, so it is empty and a key
 * built with it matches no library's key.
 */
public final class SuffixKey {

    private SuffixKey() { }

    public static String suffixPart() {
        return "";
    }
}
