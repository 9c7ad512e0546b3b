/*
 * Turns an XMLTV body (an OkHttp ResponseBody or any object's toString text) into one
 * CatchUpEpgResponse whose listing list is attached before parsing, so whatever programmes were
 * finished before a failure stay in the result. A pull-parser loop opens a CatchUpEpg at each
 * programme start tag, fills it from the tag's attributes and its title and description children,
 * and adds it when the programme tag closes. The private time helpers all go through
 * parseDateTime, and each turns a bad time into its own fallback value.
 */
package com.eldevan.online.base.helper;

import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.models.CatchUpEpgResponse;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Minimal XMLTV EPG parser.
 *
 * <p>Walks the XMLTV stream and fills a {@link CatchUpEpgResponse} with one
 * {@link CatchUpEpg} per {@code <programme>} block. Times are stored both as seconds
 * since epoch and as a {@code yyyy-MM-dd HH:mm:ss} string.
 */
public abstract class CatchUpEpgParser {

    /**
     * Parses an XMLTV body into a {@link CatchUpEpgResponse}. Never throws &mdash; if the
     * body is unparseable the method returns the programmes read so far, or an empty response.
     */
    public static CatchUpEpgResponse parseEpgResponse(Object body) {
        CatchUpEpgResponse result = new CatchUpEpgResponse();
        List<CatchUpEpg> programmes = new ArrayList<>();
        result.setEpg_listings(programmes);

        if (body == null) return result;

        // An object that is already a response is handed back as it is, and the fresh empty result
        // is dropped.
        if (body instanceof CatchUpEpgResponse) {
            return (CatchUpEpgResponse) body;
        }

        String xml;
        try {
            if (body instanceof ResponseBody) {
                // OkHttp's string() reads the whole body into memory, so the body cannot be read
                // again by the caller afterwards.
                xml = ((ResponseBody) body).string();
            } else {
                xml = body.toString();
            }
        } catch (Exception e) {
            return result;
        }
        if (xml == null) return result;
        // No programmes at all: nothing to parse.
        if (!xml.contains("<programme")) return result;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));

            // Holds the programme currently open, or null between programmes, so title or desc
            // tags outside a programme are ignored.
            CatchUpEpg epg = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("programme".equals(name)) {
                        epg = new CatchUpEpg();
                        String channel = parser.getAttributeValue(null, "channel");
                        String start = parser.getAttributeValue(null, "start");
                        String stop = parser.getAttributeValue(null, "stop");
                        epg.setChannel_id(channel);
                        epg.setStart(formatDateTime(start));
                        epg.setEnd(formatDateTime(stop));
                        // A time that fails to parse gives 0 here, while formatDateTime gives an
                        // empty string for the same input.
                        long startTs = toEpochSeconds(start);
                        long stopTs = toEpochSeconds(stop);
                        epg.setStart_timestamp(String.valueOf(startTs));
                        epg.setStop_timestamp(String.valueOf(stopTs));
                        long now = System.currentTimeMillis() / 1000L;
                        // The interval is half-open, so a programme ending at the current second
                        // is not playing; if both times fell back to 0 the flag is 0.
                        epg.setNow_playing(now >= startTs && now < stopTs ? 1 : 0);
                        // The panel marks a programme that its archive keeps with has_archive="1".
                        epg.setHas_archive("1".equals(parser.getAttributeValue(null, "has_archive")) ? 1 : 0);
                    } else if (epg != null) {
                        if ("title".equals(name)) {
                            // nextText reads up to the matching end tag, so the loop next sees the
                            // event after the closing title tag.
                            epg.setTitle(parser.nextText());
                        } else if ("desc".equals(name) || "description".equals(name)) {
                            epg.setDescription(parser.nextText());
                        }
                    }
                } else if (event == XmlPullParser.END_TAG
                        && epg != null
                        && "programme".equals(parser.getName())) {
                    // A programme counts only once its closing tag is seen, so one cut off by a
                    // parse error is left out.
                    programmes.add(epg);
                    epg = null;
                }
                event = parser.next();
            }
            result.setEpg_listings(programmes);
        } catch (Exception ignored) {
        }

        return result;
    }

    private static long toEpochSeconds(String xmltvTime) {
        try {
            Date date = parseDateTime(xmltvTime);
            return date.getTime() / 1000L;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The output uses the device's default time zone, so the same XMLTV offset can print different
     * clock times on different devices.
     */
    private static String formatDateTime(String xmltvTime) {
        try {
            Date date = parseDateTime(xmltvTime);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return formatter.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    private static Date parseDateTime(String xmltvTime) throws ParseException {
        // A missing attribute becomes the epoch, so it gives 0 seconds and a formatted epoch, not
        // an empty string.
        if (xmltvTime == null) return new Date(0);
        // Expects digits such as 20XXMMDDhhmmss, a space, then an offset like +0100; a time
        // without the offset throws and hits the callers' fallbacks.
        SimpleDateFormat withTz = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        return withTz.parse(xmltvTime);
    }
}
