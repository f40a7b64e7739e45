package mobi.zendanix.integrate.net;

/**
 * Turns a server's response body into its object, or null where it has none.
 */
public interface ResponseParser {

    /**
     * Callers check the result for null before using it.
     */
    Object parse(String content);
}
