/*
 * Turns raw server responses into app data: JSON category arrays become RadioCategory objects,
 * video item arrays become string maps or a comma-joined id string, station XML becomes
 * StationItem objects, and a JSON ad payload becomes a NativeAdItem. All methods are static, and
 * getStringFromJSON is the shared reader that falls back to an empty string. getStationList parses
 * through getDomElement and writes KEY_URl as shared static state, so KEY_URl holds the base from
 * the most recent station list. Bad entries are mostly logged and then skipped, left partly
 * filled, or turned into null, rather than thrown to the caller.
 */
package com.app.http;

import android.text.Html;
import android.util.Log;

import com.android.nativeAds.NativeAdItem;
import com.android.youtube.ConvertSeconds;
import com.app.categoryTab.RadioCategory;
import com.app.categoryTab.StationItem;
import com.app.utility.Debugger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Parser {
	/**
	 * Assigned only by getStationList from the tunein base attribute, and null until that has run.
	 */
	public static String KEY_URl;
	public static String TAG;
	// station xml tags
	public static final String KEY_station = "station";
	public static final String KEY_name = "name";
	public static final String KEY_br = "br";
	public static final String KEY_genre = "genre";
	public static final String KEY_logo = "logo";
	public static final String KEY_ct = "ct";
	public static final String KEY_tunein = "tunein";
	public static final String KEY_base = "base";
	public static final String KEY_lc = "lc";
	public static final String KEY_mt = "mt";
	public static final String KEY_id = "id";
	
	/**
	 * A missing key makes getString throw JSONException, which is caught here, so callers get ""
	 * instead of losing the whole entry.
	 */
	public static String getStringFromJSON(JSONObject data, String tagName) {

		String returnStr = "";

		try {
			returnStr = data.getString(tagName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return returnStr;
		
	}

	/**
	 * An element missing id, parentid or name throws JSONException and is skipped, so the result
	 * can be shorter than the array. A missing count falls back to "0" and a missing haschildren
	 * to "false".
	 */
	public static ArrayList<RadioCategory> getList(JSONArray jsonData) {

		ArrayList<RadioCategory> list = new ArrayList<RadioCategory>();
		
		int length = jsonData.length();
		
		HashMap<String, String> map;
		
		for (int index = 0; index < length; index++) {

			map = new HashMap<String, String>();
			JSONObject jObject;

			try {
				jObject = (JSONObject) jsonData.get(index);
				
				map.put("itemID", jObject.getString("id"));
				map.put("parentID", jObject.getString("parentid"));
				// Get name in Unicode Format
				map.put("itemName", Html.fromHtml(jObject.getString("name")).toString());
				
				if (jObject.has("count")) {
					// Get count in Unicode Format
					map.put("stationCount", Html.fromHtml(jObject.getString("count")).toString());
				} else {
					map.put("stationCount", "0");
				}
				
				if (jObject.has("haschildren")) {
					map.put("haschildren", jObject.getString("haschildren"));
				} else {
					map.put("haschildren", "false");
				}

				list.add(new RadioCategory(map));

				Debugger.debugD(TAG, "Categories : " + list);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * The map is added after the catch, so every item yields a map even when parsing stops
	 * partway. For example, an item with no snippet gives a map holding only youtubeID.
	 */
	public static ArrayList<HashMap<String, String>> getVideoList(JSONArray items) {

		ArrayList<HashMap<String, String>> mainList = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map;

		int length = items.length();

		for (int index = 0; index < length; index++) {

			map = new HashMap<String, String>();

			JSONObject snippet;

			try {

				JSONObject item = items.getJSONObject(index);

				// Get id of item
				map.put("youtubeID", getStringFromJSON(item, "id"));
				
				// Get data of item
				snippet = item.getJSONObject("snippet");
				
				// Get title of item in Unicode Format
				map.put("title", Html.fromHtml(getStringFromJSON(snippet, "title")).toString());
				
				// Get description of item in Unicode Format
				map.put("description", Html.fromHtml(getStringFromJSON(snippet, "description")).toString());
				
				// Get duration
				JSONObject content = item.getJSONObject("contentDetails");
				String duration = getStringFromJSON(content, "duration");
				map.put("duration", ConvertSeconds.getSimpleDuration(duration));
				
				// Get image urls
				JSONObject thumbnailObject = snippet.getJSONObject("thumbnails");
				// The "high" and "default" thumbnails are both required. If one is missing, the
				// map stops at the fields already put.
				JSONObject thumbnailUrlObject = thumbnailObject.getJSONObject("high");
				
				map.put("big_thumbnail", thumbnailUrlObject.getString("url"));
				
				JSONObject thumbnailUrlObjectSmall = thumbnailObject.getJSONObject("default");
				map.put("small_thumbnail", thumbnailUrlObjectSmall.getString("url"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			mainList.add(map);

		}

		return mainList;

	}
	
	/**
	 * Each id is followed by a comma, including the last, so items "a" and "b" give "a,b,". An
	 * item without an id object adds nothing, while a missing videoId adds a bare ",".
	 */
	public static String getVideoID (JSONArray items) {
		int length = items.length();
		
		StringBuilder ids = new StringBuilder();
		
		for (int index = 0; index < length; index++) {
			JSONObject item;
			try {
				item = items.getJSONObject(index);
				JSONObject idObject = item.getJSONObject("id");
				ids.append(getStringFromJSON(idObject, "videoId") + ",");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		
		return ids.toString();
		
	}
	
	/**
	 * The XML must parse and contain at least one tunein element, because the first one's base is
	 * dereferenced directly. Any further tunein elements are ignored.
	 */
	public static ArrayList<StationItem> getStationList(String xml) {

		ArrayList<StationItem> list = new ArrayList<StationItem>();
		
		HashMap<String, String> map;
		
		org.w3c.dom.Document doc = getDomElement(xml);
		NodeList tuneinlist = doc.getElementsByTagName(KEY_tunein);
		Element tuneelement = (Element) tuneinlist.item(0);
		KEY_URl = "https://yp.shoutcast.com" + tuneelement.getAttribute(KEY_base);
		
		NodeList nl = doc.getElementsByTagName(KEY_station);

		for (int i = 0; i < nl.getLength(); i++) {
			
			map = new HashMap<String, String>();
			Element e = (Element) nl.item(i);
			// Element.getAttribute returns "" for an absent attribute, so every key is always
			// present in the map.
			map.put(KEY_name, e.getAttribute(KEY_name));
			map.put(KEY_mt, e.getAttribute(KEY_mt));
			map.put("station_url", KEY_URl + "?" + KEY_id + "=" + e.getAttribute(KEY_id));
			map.put(KEY_id, e.getAttribute(KEY_id));
			map.put(KEY_br, e.getAttribute(KEY_br));
			map.put(KEY_genre, e.getAttribute(KEY_genre));
			map.put(KEY_logo, e.getAttribute(KEY_logo));
			map.put(KEY_ct, e.getAttribute(KEY_ct));
			map.put(KEY_lc, e.getAttribute(KEY_lc));
			
			list.add(new StationItem(map));

		}

		return list;

	}
	
	/**
	 * Returns null after logging on any configuration, syntax or read error, so callers must
	 * expect null.
	 */
	public static Document getDomElement(String xmlString) {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Keep external entities out of parsing where the parser supports it
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            Log.w("Parser", "External entity features not supported");
        }
        // References stay as entity-reference nodes instead of being replaced by their content.
        dbf.setExpandEntityReferences(false);
        try {
             
            DocumentBuilder db = dbf.newDocumentBuilder();
 
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xmlString));
            doc = db.parse(is);
 
        } catch (ParserConfigurationException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (SAXException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        } catch (IOException e) {
            Log.e("Error: ", e.getMessage());
            return null;
        }
 
        return doc;
    }
	
	/**
	 * Returns null for null, blank or invalid JSON, or when landingURL is absent. The icon URL and
	 * rating have their own fallbacks ("" and "0") so their absence does not reject the ad, and
	 * title, description and cta fall back to "".
	 */
	public static NativeAdItem parseInMobiNativeAd (String inMobiRaw) {
		
		if (inMobiRaw != null && inMobiRaw.trim().length() != 0) {
			NativeAdItem mNativeAdsInfoItem = new NativeAdItem();
			JSONObject jObj;
			try {
				jObj = new JSONObject (inMobiRaw);
				mNativeAdsInfoItem.title = getStringFromJSON(jObj, "title");
				mNativeAdsInfoItem.description = getStringFromJSON(jObj, "description");
				try {
					mNativeAdsInfoItem.iconURL = getStringFromJSON(jObj.getJSONObject("icon"), "url");
				} catch (Exception e1) {
					e1.printStackTrace();
					mNativeAdsInfoItem.iconURL = "";
				}
				mNativeAdsInfoItem.cta = getStringFromJSON(jObj, "cta");
				// Read with getString directly, so a missing landingURL throws to the outer catch
				// and rejects the whole ad.
				mNativeAdsInfoItem.landingURL = jObj.getString("landingURL");
				try {
					mNativeAdsInfoItem.rating = jObj.getString("rating");
				} catch (Exception e) {
					e.printStackTrace();
					mNativeAdsInfoItem.rating = "0";
				}
				return mNativeAdsInfoItem;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
}
