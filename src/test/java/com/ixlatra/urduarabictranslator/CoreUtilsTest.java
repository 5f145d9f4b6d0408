package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Test
    public void serverUrlComesFromThePreferenceNamedLikeTheResourceElseTheResource() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.image_search_url), AppUtils.getServerUrl(context, R.string.image_search_url));

        context.getSharedPreferences(context.getString(R.string.preference_translator_key), Context.MODE_PRIVATE)
                .edit().putString("image_search_url", "http://127.0.0.1:8080").commit();
        assertEquals("http://127.0.0.1:8080", AppUtils.getServerUrl(context, R.string.image_search_url));
        assertEquals(context.getString(R.string.translate_server_url), AppUtils.getServerUrl(context, R.string.translate_server_url));
    }

    @Test
    public void imageUrlsAreTakenFromTheResultImagesInOrder() {
        String html = "<html><img src=\"logo.png\"><img class=\"rg_i\" data-iurl=\"http://a/1.jpg?x=1&amp;y=2\" src=\"t1\">"
                + "<img class=\"rg_i\" data-iurl=\"http://a/2.jpg\" src=\"t2\"><img class=\"rg_i\" data-iurl=\"http://a/3.jpg\"></html>";
        assertEquals("http://a/1.jpg?x=1&y=2", AppUtils.parseImageUrl(html));
        assertEquals(Arrays.asList("http://a/1.jpg?x=1&y=2", "http://a/2.jpg"), AppUtils.parseImageUrls(html, 2));
        assertEquals("", AppUtils.parseImageUrl("<html>no results</html>"));
    }
}
