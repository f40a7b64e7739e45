/*
 * Turns a JSON response body into a PayConfig for the ResponseParser interface, whose parse just
 * forwards to parseResponse. Missing keys fall back to defaults through the opt* getters, so only
 * null input or text that is not a JSON object yields null.
 */
package mobi.zendanix.config.parser;

import mobi.zendanix.config.PayConfig;
import mobi.zendanix.integrate.net.ResponseParser;

import org.json.JSONObject;

public class ConfigParser implements ResponseParser {

    @Override
    public Object parse(String content) {
        return parseResponse(content);
    }

    public PayConfig parseResponse(String content) {
        if (content == null) {
            return null;
        }

        try {
            PayConfig config = new PayConfig();

            JSONObject json;

            json = new JSONObject(content);

            int mode = json.optInt("mode", 1);
            int userNull = json.optInt("user_null", 0);

            config.setMode(mode);
            config.setUserNull(userNull);

            // With the default mode 1 payways stays null; any other mode stores it, or "" when the
            // key is absent.
            if (mode != 1) {
                config.setPayways(json.optString("payways", ""));
            }

            config.setZoneId(json.optString("zoneId", "1"));

            config.setChange(json.optBoolean("isChange", false));

            // url and version_code are read only when py_data is a nested object; otherwise
            // payPluginUrl stays null and versionCode stays 0.
            JSONObject jsonPayData = json.optJSONObject("py_data");
            if (jsonPayData != null) {
                config.setPayPluginUrl(jsonPayData.optString("url", ""));
                config.setVersionCode(jsonPayData.optInt("version_code", 0));
            }

            return config;

        } catch (Exception e) {
            // A parse failure returns null, the same result as null content, so callers can't tell
            // the two apart.
            e.printStackTrace();
            return null;
        }
    }
}
