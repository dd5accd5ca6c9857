/*
 * Robolectric tests check the site activity: the home page load and WebView settings, how its
 * WebViewClient splits site links from outside ones, the options menu, and WebView history across
 * recreation. The three fields build a fresh activity and find its WebView for each test.
 * assertBrowserGets consumes the next started intent and checks it is a VIEW for the given URL.
 */
package net.welsarix.mj.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class mjrecordsiteTest {
    private static final String HOME = "http://www.records-site.example/m/index.html";

    /**
     * JUnit makes a new instance per test method, so each test gets its own set-up activity.
     */
    private final ActivityController<mjrecordsite> controller = Robolectric.buildActivity(mjrecordsite.class).setup();
    private final mjrecordsite activity = controller.get();
    private final WebView page = activity.findViewById(R.id.myPage);

    private void assertBrowserGets(String url) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    @Test
    public void loadsHomePageWithJavaScriptAndZoom() {
        assertEquals(HOME, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().supportZoom());
        // getScale is invoked by name through reflection; 0 is the expected scale.
        assertEquals(0, (int) ReflectionHelpers.callInstanceMethod(activity, "getScale"));
    }

    @Test
    public void siteLinksStayAndOthersGoToBrowser() {
        // A one-element array lets the anonymous WebView record a call to stopLoading.
        boolean[] stopped = {false};
        WebView view = new WebView(activity) {
            @Override
            public void stopLoading() {
                stopped[0] = true;
            }
        };
        WebViewClient client = shadowOf(page).getWebViewClient();
        // False means a link on the site's own host is left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://www.records-site.example/m/list.html"));
        client.onPageStarted(view, HOME, null);
        assertFalse(stopped[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(view, "mobileurl://elsewhere.example/a"));
        assertBrowserGets("http://elsewhere.example/a");
        // An off-site page start must both stop the load and send the same URL to the browser.
        client.onPageStarted(view, "http://elsewhere.example/b", null);
        assertTrue(stopped[0]);
        assertBrowserGets("http://elsewhere.example/b");
    }

    @Test
    public void menuQuitClosesAndOtherItemsAreNotHandled() {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.quit));
        // An id that is not quit returns false, so the item is left unhandled.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.myPage)));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.quit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewHistoryIsKeptAcrossRecreation() {
        // Adds a page to the shadow history; after recreate, the new WebView's current item must
        // be that page.
        shadowOf(page).pushEntryToHistory("http://www.records-site.example/m/song.html");
        WebView restored = controller.recreate().get().findViewById(R.id.myPage);
        assertEquals("http://www.records-site.example/m/song.html",
                restored.copyBackForwardList().getCurrentItem().getUrl());
    }
}
