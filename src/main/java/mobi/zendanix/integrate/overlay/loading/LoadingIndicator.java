package mobi.zendanix.integrate.overlay.loading;

/**
 * A loading overlay.
 */
public interface LoadingIndicator {
}
