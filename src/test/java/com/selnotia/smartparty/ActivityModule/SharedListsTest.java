/*
 * Checks the three paged lists (new things, activities and topics) against the local backend. The
 * tests cover paging to the end, pull-to-refresh back to page one, opening a row's H5 detail page
 * and the activity sign-up button. One test checks that a destroyed new-things screen ignores a
 * late reply and a late reload. Row counts leave out the header and footer views, so row i sits at
 * list position i + 1. Expected totals come from server.rows, so the tests follow whatever data
 * the server holds.
 */
package com.selnotia.smartparty.ActivityModule;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.Main.MainActivity;
import com.selnotia.smartparty.Model.NewThings;
import com.selnotia.smartparty.Model.PartyActivity;
import com.selnotia.smartparty.Model.Topic;
import com.selnotia.smartparty.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25, 26 and 27: the new-things, activities and topics lists (header at 0, load-more footer last). */
public class SharedListsTest extends AppTestSupport {

    /**
     * Data rows only. For example, a count of 12 with one header and one footer gives 10.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pages through all rows, checks the last page stops loading, pulls to refresh back to page 1. */
    private static void pageAndRefresh(ListView list, int total) {
        // The first page must show exactly 10 rows, and one load-more must reach the total.
        waitUntil(() -> rows(list) == 10);
        loadMore(list);
        waitUntil(() -> rows(list) == total);
        // Another load-more on the last page must add nothing.
        loadMore(list);
        assertEquals(total, rows(list));
        // Presses at y 10, moves to 160 and then 400, and releases there. This downward drag from
        // the top must refresh the list back to its first 10 rows.
        drag(list, 10, 160, 400, 400);
        waitUntil(() -> rows(list) == 10);
        // Paging again after the refresh checks that the page counter went back to the start.
        loadMore(list);
        waitUntil(() -> rows(list) == total);
    }

    /** Taps the row and returns the H5 page's loaded address. */
    private static String openRow(Activity host, ListView list, int index, String title) {
        // index + 1 skips the header view.
        list.performItemClick(null, index + 1, 0);
        Activity page = next(host);
        // The H5 page's title bar must name the kind of detail shown.
        assertEquals(title, text(page, R.id.tv_title));
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private FragmentActivity mainTab(int tab) throws Exception {
        storeLogin();
        FragmentActivity main = (FragmentActivity) startApp();
        click(main, tab);
        return main;
    }

    private static ListView list(FragmentActivity main, String tag) {
        // The fragment is found by its tag, so its tab must have been opened first.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.xlistview);
    }

    @Test
    public void newThingsPageRefreshAndOpenDetail() throws Exception {
        int total = server.rows("newThings").size();
        FragmentActivity main = mainTab(R.id.tab_new_things);
        ListView list = list(main, "new_things");
        pageAndRefresh(list, total);
        NewThings first = (NewThings) list.getItemAtPosition(1);
        String url = openRow(main, list, 0, "新鲜事详情");
        // Only the start and the id at the end are compared, which leaves the part after token/
        // unchecked.
        assertTrue(url, url.startsWith("http://www.org-app.example/#/share-newthings/token/"));
        assertTrue(url, url.endsWith("/id/" + first.getId()));
    }

    @Test
    public void newThingsDropsTheReplyAndTheReloadThatComeAfterTheScreenIsGone() throws Exception {
        storeLogin();
        startApp();
        // A second main screen built by hand, so the test drives its lifecycle through the
        // controller.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        pump(500);
        // the server answers the tab's first page only once the screen is gone
        synchronized (server) {
            screen.get().findViewById(R.id.tab_new_things).performClick();
            // Runs the click's posted work so the request goes out while the server is still held.
            shadowOf(Looper.getMainLooper()).idle();
            // a post elsewhere asks for a reload 200 ms later
            EventBus.getDefault().post(1, NewThingsFragment.NEW_THINGS_REFRESH_EVENT);
            shadowOf(Looper.getMainLooper()).idle();
            // Destroying the screen inside the lock makes sure both the reply and the delayed
            // reload arrive after destroy.
            screen.pause().stop().destroy();
        }
        // neither may touch the destroyed views
        pump(1000);
    }

    @Test
    public void activitiesPageSignUpAndOpenDetail() throws Exception {
        int total = server.rows("activities").size();
        FragmentActivity main = mainTab(R.id.tab_activity);
        ListView list = list(main, "activity");
        pageAndRefresh(list, total);

        PartyActivity first = (PartyActivity) list.getItemAtPosition(1);
        // The attendee count before signing up, taken from the list's own item.
        int attended = first.getAttendNum();
        // A fresh view for position 1, as the adapter would build it.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.btn_sign).performClick();
        waitForToast("报名成功");
        // The server's record for that activity must count one more attendee.
        assertEquals(attended + 1, Integer.parseInt(server.rows("activities").stream()
                .filter(a -> a.get("id").equals("" + first.getId())).findFirst().get().get("attendNum")));
        // Rebuilding the row checks that the adapter's item was updated to the new count too.
        row = list.getAdapter().getView(1, null, list);
        assertEquals("" + (attended + 1), ((TextView) row.findViewById(R.id.tv_attend_num)).getText().toString());
        // A second sign-up for the same activity must be refused.
        row.findViewById(R.id.btn_sign).performClick();
        waitForToast("您已报名");
        // a recycled row whose begin time does not read signs up for its own activity
        Field begin = PartyActivity.class.getDeclaredField("begintime");
        begin.setAccessible(true);
        // Clears begintime on the second row's item by reflection.
        begin.set(list.getItemAtPosition(2), null);
        // Passes position 1's view back in as convertView. A success toast rather than the
        // already-signed one shows the click signed up for position 2's activity.
        list.getAdapter().getView(2, row, list).findViewById(R.id.btn_sign).performClick();
        waitForToast("报名成功");

        String url = openRow(main, list, 0, "活动详情");
        assertTrue(url, url.startsWith("http://www.org-app.example/#/service-details/token/"));
        assertTrue(url, url.endsWith("/id/" + first.getId()));
    }

    @Test
    public void topicsPageRefreshAndOpenTopicPage() throws Exception {
        // The topics list is reached through the chooser, not through a tab.
        Activity main = mainTab(R.id.tab_home);
        click(main, R.id.iv_add);
        Activity chooser = next(main);
        click(chooser, R.id.iv_2);
        Activity topics = next(chooser);
        ListView list = topics.findViewById(R.id.xlistview);
        pageAndRefresh(list, server.rows("topics").size());
        Topic first = (Topic) list.getItemAtPosition(1);
        String url = openRow(topics, list, 0, "话题详情");
        assertTrue(url, url.startsWith("http://www.org-app.example/#/share-topic-list/token/"));
        assertTrue(url, url.endsWith("/id/" + first.getId()));
    }
}
