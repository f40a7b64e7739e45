/*
 * Builds a query URL on Constants.STRONG_UPDATE from the game and packet ids, the account, the
 * channel label and the version. It fetches that URL with a GET on a new thread and has
 * ConfigParser turn the body into a PayConfig. The callback runs on the main thread only when the
 * parser returns a config. Failures are only logged, so in those cases the caller hears nothing.
 * UpdateJudge goes through this same path.
 */
package mobi.zendanix.plugin;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.config.PayConfig;
import mobi.zendanix.config.parser.ConfigParser;
import mobi.zendanix.integrate.game.Constants;

/**
 * Asks the platform which way to pay (the pay mode) and which pay plugin is current.
 */
public class PluginModeChecker {

    /**
     * Off the UI thread, fetches the pay config; the callback gets it on the UI thread, and is not
     * called where there is none.
     */
    public static void checkPackage(Context context, int gameId, int packetId, String loginAccount,
            String channelLabel, String version, final JudgeCallback callback) {
        // appendQueryParameter percent-encodes each value, so an account containing spaces or '&'
        // keeps the query intact; the context argument is not used.
        final String url = Uri.parse(Constants.STRONG_UPDATE).buildUpon()
                .appendQueryParameter("game_id", String.valueOf(gameId))
                .appendQueryParameter("packet_id", String.valueOf(packetId))
                .appendQueryParameter("login_account", loginAccount)
                .appendQueryParameter("channel_label", channelLabel)
                .appendQueryParameter("version", version)
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // get returns null on any failure, and that null goes to the parser unchanged;
                // only a null config stops the callback.
                final PayConfig config = new ConfigParser().parseResponse(get(url));
                if (config == null) {
                    Log.e(Constants.TAG, "no pay config from " + url);
                    return;
                }
                // Posting to the main looper moves the callback off the worker thread, as
                // JudgeCallback expects.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.judgeResult(config);
                    }
                });
            }
        }).start();
    }

    private static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // A status other than 200 is logged and treated as a failure, returning null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(Constants.TAG, url + " answered " + connection.getResponseCode());
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The whole body is buffered and decoded as UTF-8.
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e(Constants.TAG, url + " failed", e);
            return null;
        }
    }
}
