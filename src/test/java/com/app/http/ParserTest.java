/*
 * Feeds the response parser hand-written JSON and XML and checks what it builds. Genre entries
 * become RadioCategory maps, station XML becomes StationItem maps with a stream URL built from
 * each id, video JSON becomes maps plus a joined id list, and native ad JSON becomes a
 * NativeAdItem. Each test also passes input with fields missing or broken, to pin down which
 * entries are dropped, which get defaults and which make the parser return null.
 */
package com.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.nativeAds.NativeAdItem;
import com.app.categoryTab.RadioCategory;
import com.app.categoryTab.StationItem;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void genresJsonGivesCategoriesAndSkipsBrokenEntries() throws Exception {
        // The entry without parentid is expected to be dropped, so two of the three remain, in
        // input order.
        ArrayList<RadioCategory> list = Parser.getList(new JSONArray("["
                + "{\"id\":1,\"name\":\"Rock &amp; Roll\",\"parentid\":0,\"count\":56,\"haschildren\":true},"
                + "{\"id\":9,\"name\":\"No parent\"},"
                + "{\"id\":5,\"name\":\"Classical\",\"parentid\":0}]"));

        assertEquals(2, list.size());
        HashMap<String, String> rock = list.get(0).getCategoryItemMap();
        assertEquals("1", rock.get("itemID"));
        assertEquals("0", rock.get("parentID"));
        // HTML entities in names are decoded, so &amp; becomes &.
        assertEquals("Rock & Roll", rock.get("itemName"));
        assertEquals("56", rock.get("stationCount"));
        assertEquals("true", rock.get("haschildren"));
        HashMap<String, String> classical = list.get(1).getCategoryItemMap();
        assertEquals("5", classical.get("itemID"));
        // A missing count becomes "0" and a missing haschildren becomes "false"; both are stored
        // as strings.
        assertEquals("0", classical.get("stationCount"));
        assertEquals("false", classical.get("haschildren"));
    }

    @Test
    public void stationsXmlGivesStationsWithTuneInUrl() {
        // station_url joins a fixed host, the tunein base path and ?id= with each station's id, so
        // stations 1001 and 1002 differ only in the id.
        ArrayList<StationItem> list = Parser.getStationList("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<stationlist>"
                + "<tunein base=\"/sbin/tunein-station.pls\" base-m3u=\"/sbin/tunein-station.m3u\"/>"
                + "<station name=\"Rock &amp; Co\" mt=\"audio/mpeg\" id=\"1001\" br=\"128\" genre=\"Rock\""
                + " ct=\"Amber Coast - Evening Signal\" lc=\"398\" logo=\"\"/>"
                + "<station name=\"Second\" mt=\"audio/aacp\" id=\"1002\" br=\"64\" genre=\"Pop\" ct=\"\" lc=\"7\"/>"
                + "</stationlist>");

        assertEquals(2, list.size());
        HashMap<String, String> first = list.get(0).getStationMap();
        assertEquals("Rock & Co", first.get("name"));
        assertEquals("1001", first.get("id"));
        assertEquals("https://yp.shoutcast.com/sbin/tunein-station.pls?id=1001", first.get("station_url"));
        assertEquals("audio/mpeg", first.get("mt"));
        assertEquals("128", first.get("br"));
        assertEquals("Rock", first.get("genre"));
        assertEquals("Amber Coast - Evening Signal", first.get("ct"));
        assertEquals("398", first.get("lc"));
        assertEquals("https://yp.shoutcast.com/sbin/tunein-station.pls?id=1002",
                list.get(1).getStationMap().get("station_url"));

        // Input cut off in the middle of an attribute makes getDomElement return null rather than
        // throw.
        assertNull(Parser.getDomElement("<stationlist><station name=\"cut"));
    }

    @Test
    public void videoJsonGivesOneMapPerItemAndIdList() throws Exception {
        // The second item has only a title: it still yields a map, just without the duration and
        // other keys it lacks.
        ArrayList<HashMap<String, String>> videos = Parser.getVideoList(new JSONArray("["
                + "{\"id\":\"v1\",\"snippet\":{\"title\":\"Tom &amp; Jerry\",\"description\":\"a &lt;b&gt;\","
                + "\"thumbnails\":{\"high\":{\"url\":\"http://h/1.jpg\"},\"default\":{\"url\":\"http://d/1.jpg\"}}},"
                + "\"contentDetails\":{\"duration\":\"PT1H2M3S\"}},"
                + "{\"id\":\"v2\",\"snippet\":{\"title\":\"Only a title\"}}]"));

        assertEquals(2, videos.size());
        HashMap<String, String> full = videos.get(0);
        assertEquals("v1", full.get("youtubeID"));
        assertEquals("Tom & Jerry", full.get("title"));
        assertEquals("a <b>", full.get("description"));
        // PT1H2M3S, one hour, two minutes and three seconds, becomes 01:02:03.
        assertEquals("01:02:03", full.get("duration"));
        // The high thumbnail goes to big_thumbnail and the default one to small_thumbnail.
        assertEquals("http://h/1.jpg", full.get("big_thumbnail"));
        assertEquals("http://d/1.jpg", full.get("small_thumbnail"));
        HashMap<String, String> partial = videos.get(1);
        assertEquals("v2", partial.get("youtubeID"));
        assertEquals("Only a title", partial.get("title"));
        assertFalse(partial.containsKey("duration"));

        // Each entry is followed by a comma. The expected a,,b, holds three entries for four
        // items, so the two items without a videoId are not handled alike: one adds an empty entry
        // and the other adds nothing.
        assertEquals("a,,b,", Parser.getVideoID(new JSONArray(
                "[{\"id\":{\"videoId\":\"a\"}},{\"id\":{}},{\"kind\":\"no id\"},{\"id\":{\"videoId\":\"b\"}}]")));
    }

    @Test
    public void nativeAdJsonNeedsOnlyLandingUrl() {
        NativeAdItem ad = Parser.parseInMobiNativeAd("{\"title\":\"T\",\"description\":\"D\",\"icon\":{\"url\":\"http://i\"},"
                + "\"cta\":\"Install\",\"landingURL\":\"http://land\",\"rating\":\"4.5\"}");
        assertEquals("T", ad.title);
        assertEquals("D", ad.description);
        assertEquals("http://i", ad.iconURL);
        assertEquals("Install", ad.cta);
        assertEquals("http://land", ad.landingURL);
        assertEquals("4.5", ad.rating);

        // With only landingURL usable, missing text fields become empty, an icon that is not an
        // object gives an empty iconURL, and rating defaults to "0".
        NativeAdItem bare = Parser.parseInMobiNativeAd("{\"landingURL\":\"http://land\",\"icon\":\"not an object\"}");
        assertEquals("", bare.title);
        assertEquals("", bare.iconURL);
        assertEquals("0", bare.rating);

        // A missing landingURL, text that is not JSON, blank input and null all give null instead
        // of an ad.
        assertNull(Parser.parseInMobiNativeAd("{\"title\":\"no landing\"}"));
        assertNull(Parser.parseInMobiNativeAd("not json"));
        assertNull(Parser.parseInMobiNativeAd("  "));
        assertNull(Parser.parseInMobiNativeAd(null));
    }
}
