/*
 * Parses one fixed ad config JSON with AdConfig and checks which networks survive and how units
 * are indexed by type and name. It also checks that the ad version is read from valid JSON and
 * falls back on broken input.
 */
package com.valvatec.sdk.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.valvatec.sdk.AdConst;
import com.valvatec.sdk.AppTest;

import org.junit.Test;

import java.util.Collections;

public class AdConfigTest extends AppTest {
    private static final String JSON = "{\"ad_version\":3,\"app_id\":6,\"ads\":["
            + "{\"source\":\"admob\",\"app_id\":\"a1\",\"units\":["
            + "{\"unit_id\":\"m1\",\"source\":\"admob\",\"type\":\"banner\",\"name\":\"B\"}]},"
            + "{\"source\":\"ironsrc\",\"app_id\":\"k1\",\"units\":["
            + "{\"unit_id\":\"u1\",\"source\":\"ironsrc\",\"type\":\"rewarded_video\",\"name\":\"R\"},"
            + "{\"unit_id\":\"u2\",\"source\":\"ironsrc\",\"type\":\"interstitial\",\"name\":\"I\"},"
            + "{\"unit_id\":\"u3\",\"source\":\"ironsrc\",\"type\":\"banner\",\"name\":\"B\"},"
            + "{\"unit_id\":\"u4\",\"source\":\"ironsrc\",\"type\":\"banner\",\"name\":\"B\"}]},"
            + "{\"source\":\"ironsrc\",\"app_id\":\"k2\"}]}";

    @Test
    public void onlyIronSourceNetworksAreKeptAndIndexed() {
        AdConfig config = new AdConfig(JSON);
        assertEquals(3, config.ad_version);
        assertEquals(6, config.app_id);
        // Of the three networks only the two "ironsrc" ones are kept, so index 0 is k1 and index 1
        // is k2, whose missing units array leaves units null.
        assertEquals(2, config.ads.size());
        assertEquals(4, config.ads.get(0).units.size());
        assertNull(config.ads.get(1).units);
        assertEquals("u1", config.getAdUnit(AdConst.Type.TYPE_REWARDED_VIDEO, "R").unit_id);
        assertEquals("u2", config.getAdUnit(AdConst.Type.TYPE_INTERSTITIAL, "I").unit_id);
        // u3 and u4 share type banner and name B; the lookup gives u4, so the later unit replaces
        // the earlier one and the banner map holds one entry.
        assertEquals("u4", config.getAdUnit(AdConst.Type.TYPE_BANNER, "B").unit_id);
        assertEquals(1, config.getAdUnitMap(AdConst.Type.TYPE_BANNER).size());
        // A name that exists only under another type throws NullPointerException rather than
        // giving null.
        assertThrows(NullPointerException.class, () -> config.getAdUnit(AdConst.Type.TYPE_INTERSTITIAL, "R"));
        // Two ironsrc networks still give a single source entry.
        assertEquals(Collections.singletonList(AdConst.Source.SOURCE_IRONSOURCE), config.getUniqueSources());
        // With two networks of the same source, the first one in the JSON, k1, is returned.
        assertEquals("k1", config.getNetworkBySource("ironsrc").app_id);
        assertNull(config.getNetworkBySource("admob"));
    }

    @Test
    public void adVersionIsZeroForMalformedJson() {
        assertEquals(3, AdConfig.getAdVersion(JSON));
        // Valid JSON without ad_version and text that is not JSON both give 0.
        assertEquals(0, AdConfig.getAdVersion("{\"ads\":[]}"));
        assertEquals(0, AdConfig.getAdVersion("not json"));
    }
}
