/*
 * Checks how AppUtils reads picture addresses from a search result page: only img tags with class
 * rg_i count, their data-iurl values come back in page order with &amp; turned into &, and a page
 * with none gives an empty string.
 */
package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Test
    public void imageUrlsAreTakenFromTheResultImagesInOrder() {
        String html = "<html><img src=\"logo.png\"><img class=\"rg_i\" data-iurl=\"http://a/1.jpg?x=1&amp;y=2\" src=\"t1\">"
                + "<img class=\"rg_i\" data-iurl=\"http://a/2.jpg\" src=\"t2\"><img class=\"rg_i\" data-iurl=\"http://a/3.jpg\"></html>";
        assertEquals("http://a/1.jpg?x=1&y=2", AppUtils.parseImageUrl(html));
        // The limit of 2 keeps only the first two of the three matches.
        assertEquals(Arrays.asList("http://a/1.jpg?x=1&y=2", "http://a/2.jpg"), AppUtils.parseImageUrls(html, 2));
        assertEquals("", AppUtils.parseImageUrl("<html>no results</html>"));
    }
}
