/*
 * Tests CatchUpEpgParser on XMLTV text. Each programme element becomes a CatchUpEpg holding its
 * title, its start and stop as epoch seconds, and its archive mark. A document with no programmes
 * is checked as well.
 */
package com.eldevan.online.base.helper;

import static org.junit.Assert.assertEquals;

import com.eldevan.online.models.CatchUpEpg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatchUpEpgParserTest {

    @Test
    public void readsXmltvProgrammesWithTheirTimesAndArchiveMark() {
        String xml = "<tv><programme start=\"20261215230000 +0000\" stop=\"20261216010000 +0000\" channel=\"101\" has_archive=\"1\">"
                + "<title>Late News</title><desc>Night</desc></programme>"
                + "<programme start=\"20261216010000 +0000\" stop=\"20261216020000 +0000\" channel=\"101\">"
                + "<title>Early</title></programme></tv>";
        List<CatchUpEpg> programmes = CatchUpEpgParser.parseEpgResponse(xml).getEpg_listings();
        assertEquals(2, programmes.size());
        assertEquals("Late News", programmes.get(0).getTitle());
        // The times carry +0000, so no offset shifts them; stop minus start is 1797382800 -
        // 1797375600 = 7200 seconds, the two hours between the stamps.
        assertEquals(1797375600L, programmes.get(0).getStart_timestamp());
        assertEquals(1797382800L, programmes.get(0).getStop_timestamp());
        assertEquals(1, programmes.get(0).getHas_archive());
        // With no has_archive attribute the mark is 0.
        assertEquals(0, programmes.get(1).getHas_archive());
        // A document with no programme elements gives an empty list, not null.
        assertEquals(0, CatchUpEpgParser.parseEpgResponse("<tv/>").getEpg_listings().size());
    }
}
