package mobi.zendanix.plugin;

import mobi.zendanix.config.PayConfig;

/**
 * Told the platform's pay config, on the UI thread.
 */
public interface JudgeCallback {

    /**
     * Called only with a config; when there is none, it is not called at all.
     */
    void judgeResult(PayConfig payConfig);
}
