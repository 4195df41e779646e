/*
 * Checks the two price comparators on their own, without a handler: DoubleValueComparator on
 * cached AdInfo3 entries and AdRankingManager.PriceDescendingComparator on AdItem entries that
 * hold a source config. Loaders come straight from ScriptedSource.createLoader with null context,
 * platform and listener, since these tests never load or show.
 */
package com.xiang.yun.major.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdInfo3;
import unnamed.AdItem;
import unnamed.AdRankingManager;
import unnamed.DoubleValueComparator;

/** Chain parts on their own: ranking of cached ads. */
public class ChainPartsTest {

    /**
     * Only the config passed in matters here; the nulls are never touched because nothing is
     * loaded or shown.
     */
    private static AdLoader loader(String slot, int adType, double ecpm, int priority) {
        return new WaterfallRulesTest.ScriptedSource().createLoader(null, null,
                AdTestSupport.source("SCRIPTED", adType, slot, ecpm, priority), null, null, slot);
    }

    @Test
    public void cachedAdsRankByPriceHighestFirstTiesKeepTheirArrivalOrder() {
        List<AdInfo3> infos = new ArrayList<>();
        // Prices 5.0, 9.0, 5.0, 7.5 sort to b (9.0), d (7.5), then a and c (both 5.0);
        // Collections.sort is stable, so a stays before c when the comparator returns 0.
        infos.add(new AdInfo3(loader("a", 1, 5.0, 3)));
        infos.add(new AdInfo3(loader("b", 2, 9.0, 1)));
        infos.add(new AdInfo3(loader("c", 3, 5.0, 2)));
        infos.add(new AdInfo3(loader("d", 0, 7.5, 4)));
        Collections.sort(infos, new DoubleValueComparator());

        StringBuilder order = new StringBuilder();
        for (AdInfo3 info : infos) {
            order.append(info.adId);
        }
        assertEquals("bdac", order.toString());
        // The adType given to each loader shows up in these flags: 2 as second, 0 as none, 1 as
        // first, 3 as third.
        assertTrue(infos.get(0).isTypeSecond());
        assertTrue(infos.get(1).isTypeNone());
        assertTrue(infos.get(2).isTypeFirst());
        assertTrue(infos.get(3).isTypeThird());
        // b was made with priority 1, and its entry reports rank 1.
        assertEquals(1, infos.get(0).rank);
        // An entry compared with itself gives 0.
        assertEquals(0, new DoubleValueComparator().compare(infos.get(0), infos.get(0)));
    }

    @Test
    public void twoAdsOfTheSamePriceRankEqual() {
        AdInfo3 first = new AdInfo3(loader("a", 1, 5.0, 1));
        AdInfo3 second = new AdInfo3(loader("c", 1, 5.0, 2));
        // Equal ecpm gives 0 even though the priorities differ, so priority plays no part in this
        // comparison.
        assertEquals(0, new DoubleValueComparator().compare(first, second));
    }

    @Test
    public void twoSourcesOfTheSamePriceRankEqualInThePositionsRanking() {
        AdItem first = new AdItem();
        first.config = AdTestSupport.source("SCRIPTED", 2, "a", 5.0, 1);
        AdItem second = new AdItem();
        second.config = AdTestSupport.source("SCRIPTED", 2, "b", 5.0, 2);
        // The position's ranking likewise ignores the different priorities 1 and 2 when the prices
        // match.
        assertEquals(0, new AdRankingManager.PriceDescendingComparator().compare(first, second));
    }
}
