/*
 * Checks how ConfigParser turns a JSON response into a PayConfig. A missing mode reads as 1 and
 * leaves payways and the plugin URL null. Mode 0 reads the py_data url and version_code and the
 * zoneId, and mode 2 reads payways. Malformed or null input gives null.
 */
package mobi.zendanix.config.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import mobi.zendanix.config.PayConfig;

import org.junit.Test;

public class ConfigParserTest {

    private final ConfigParser parser = new ConfigParser();

    @Test
    public void noModeCountsAsTheChannelsWayAndSkipsPayways() {
        PayConfig config = parser.parseResponse("{\"payways\":\"alipay\"}");
        assertEquals(1, config.getMode());
        assertNull(config.getPayways());
        assertNull(config.getPayPluginUrl());
    }

    @Test
    public void pluginModeReadsPaywaysAndThePluginsData() {
        // The cast shows that parse is declared to return a wider type than parseResponse.
        PayConfig config = (PayConfig) parser.parse(
                "{\"mode\":0,\"py_data\":{\"url\":\"http://u/p.apk\",\"version_code\":4},\"zoneId\":\"9\"}");
        assertEquals(0, config.getMode());
        // In mode 0 an absent payways key reads as the empty string, not null.
        assertEquals("", config.getPayways());
        assertEquals("http://u/p.apk", config.getPayPluginUrl());
        assertEquals(4, config.getVersionCode());
        assertEquals("9", config.getZoneId());
        assertEquals("alipay", parser.parseResponse("{\"mode\":2,\"payways\":\"alipay\"}").getPayways());
    }

    @Test
    public void malformedOrMissingContentGivesNoConfig() {
        // A cut-off object must give null rather than throw.
        assertNull(parser.parseResponse("{mode:"));
        assertNull(parser.parseResponse(null));
    }
}
