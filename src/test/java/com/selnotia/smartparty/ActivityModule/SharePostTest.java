/*
 * Drives the share flows end to end against the local backend. These are the chooser reached from
 * home's add button, a new post with a gallery photo, and sub-topic posts opened either from a
 * direct intent or through the AndroidParty JavaScript bridge on a topic's H5 page. Each test logs
 * in, then walks screens with next(), which builds whatever activity the current one started last.
 * Posts are checked on the server through server.posted(kind), counting before and after, because
 * that log lasts for the whole JVM. openTopicPage stores the tapped topic in a field so the bridge
 * tests can read its id.
 */
package com.selnotia.smartparty.ActivityModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.H5Module.H5Activity;
import com.selnotia.smartparty.H5Module.PartyJsInterface;
import com.selnotia.smartparty.Model.NewThings;
import com.selnotia.smartparty.Model.Topic;
import com.selnotia.smartparty.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23, 24 and 28: the share chooser, a new post and a sub-topic post. */
public class SharePostTest extends AppTestSupport {
    /**
     * Set by openTopicPage and null until then, so read it only after that call.
     */
    private Topic topic;

    /** Main screen -> home's add button -> the chooser. */
    private Activity openChooser(Activity main) {
        click(main, R.id.iv_add);
        return next(main);
    }

    /** Puts a picture in the device's pictures folder, taps the add tile and picks it from the gallery. */
    private static String pickGalleryPhoto(Activity screen) throws Exception {
        // A nanoTime name gives each call its own file, so the nine picks in checkPhotoCap make
        // nine files instead of rewriting one.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "share_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Only a few bytes: the tests check the file name the app uploads, not the picture.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Lets the grid lay out so a view holder exists for the last position.
        pump(100);
        int tiles = rv.getAdapter().getItemCount();
        // While fewer than nine photos are shown, the last tile is the add tile.
        rv.findViewHolderForAdapterPosition(tiles - 1).itemView.performClick();
        // Tapping the add tile opens a popup menu, and btn_pop_3 is its gallery entry.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_pop_3).performClick();
        // Gives the gallery pick time to come back and update the grid.
        pump(50);
        // The grid starts with the add tile alone, and each pick adds one tile until eight photos
        // plus the add tile make 9. The ninth pick replaces the add tile, so the count stays 9.
        assertEquals(tiles == 9 ? 9 : tiles + 1, rv.getAdapter().getItemCount());
        return photo.getName();
    }

    @Test
    public void chooserShowsDateAndWeatherAndOpensBothScreens() throws Exception {
        storeLogin();
        Activity main = startApp();
        Activity chooser = openChooser(main);
        Date now = new Date();
        // Formatted here with the same patterns and default locale, so the expected text follows
        // the day the test runs.
        assertEquals(new SimpleDateFormat("dd").format(now), text(chooser, R.id.tv_day));
        assertEquals(new SimpleDateFormat("MM/yyyy").format(now), text(chooser, R.id.tv_year));
        // Either reply may come last; both carry the city, the weather and the temperature.
        waitUntil(() -> text(chooser, R.id.tv_weather).replace(" ", "").equals("深圳:多云25℃"));

        // rl_1 must start the new-post screen and close the chooser; only the intent is checked
        // and the screen is not built.
        click(chooser, R.id.rl_1);
        assertEquals(NewThingsCreateActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chooser.isFinishing());

        // The first chooser finished, so a fresh one is opened from main for the topic branch.
        Activity again = openChooser(main);
        click(again, R.id.iv_2);
        assertTrue(next(again) instanceof SharedTopicActivity);
        assertTrue(again.isFinishing());
    }

    @Test
    public void newPostReachesServerAndTheNewThingsList() throws Exception {
        storeLogin();
        FragmentActivity main = (FragmentActivity) startApp();
        // Opening the tab creates the new-things fragment, so the refresh after posting can be
        // seen on its list. A count above 2 means at least one row besides the header and the
        // footer.
        click(main, R.id.tab_new_things);
        ListView list = main.getSupportFragmentManager().findFragmentByTag("new_things").getView().findViewById(R.id.xlistview);
        waitUntil(() -> list.getCount() > 2);
        click(main, R.id.tab_home);
        Activity chooser = openChooser(main);
        click(chooser, R.id.rl_1);
        Activity create = next(chooser);
        // Counted before publishing because server.posted keeps every post made in this JVM.
        int before = server.posted("newThings/createNewThings").size();

        // Publishing with no content is refused locally with a toast before any photo or text is
        // added.
        click(create, R.id.tv_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        String photo = pickGalleryPhoto(create);
        // The spaces around the text are deliberate: the server must receive the trimmed content.
        type(create, R.id.tv_content, "  今天学习了新党章  ");
        click(create, R.id.tv_right);
        waitForToast("发布成功");
        assertTrue(create.isFinishing());

        List<Map<String, String>> posts = server.posted("newThings/createNewThings");
        assertEquals(before + 1, posts.size());
        Map<String, String> post = posts.get(posts.size() - 1);
        assertEquals("今天学习了新党章", post.get("content"));
        // The value sent for file0 must end with the picked file's name, which shows the gallery
        // pick reached the upload.
        assertTrue(post.get("file0").endsWith(photo));
        // The refresh event reloads the list from page 1 with the new post on top.
        waitUntil(() -> list.getCount() > 2 && "今天学习了新党章".equals(((NewThings) list.getItemAtPosition(1)).getContent()));
        // Position 1 is the first row because position 0 is the header; the new post must carry
        // exactly the one picked photo.
        assertEquals(1, ((NewThings) list.getItemAtPosition(1)).getImgs().size());
        // Builds the row view afresh to check that the adapter binds the content text, not just
        // the data item.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("今天学习了新党章", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    /** Fills the grid to its nine-photo cap, then deletes one photo: the add tile must come back. */
    private static void checkPhotoCap(Activity create) throws Exception {
        RecyclerView rv = create.findViewById(R.id.rv);
        for (int i = 0; i < 9; i++) {
            pickGalleryPhoto(create);
        }
        // Nine photos and no add tile.
        assertEquals(9, rv.getAdapter().getItemCount());
        // Position 8 holds the ninth photo, so its delete button is visible.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.iv_delete).getVisibility());
        // Deleting the first photo leaves eight, so the grid must put the add tile back at
        // position 8.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        pump(100);
        // Eight photos and the add tile again.
        assertEquals(9, rv.getAdapter().getItemCount());
        // The add tile is told apart from a photo by its hidden delete button.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1000dp") // all nine tiles on screen
    public void subTopicScreenCapsAtNinePhotosAndGivesTheAddTileBackAfterADelete() throws Exception {
        // startApp runs the splash so the stored login becomes the app's session before the screen
        // is built directly.
        storeLogin();
        startApp();
        // The intent PartyJsInterface.addSubTopic sends.
        checkPhotoCap(Robolectric.buildActivity(SubTopicCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubTopicCreateActivity.class).putExtra("id", 1)).setup().get());
    }

    /** Chooser -> topic list -> the first topic's H5 page, whose script calls AndroidParty.addSubTopic(id). */
    private H5Activity openTopicPage() throws Exception {
        storeLogin();
        Activity chooser = openChooser(startApp());
        click(chooser, R.id.iv_2);
        Activity topics = next(chooser);
        ListView list = topics.findViewById(R.id.xlistview);
        // Waits for the first page; position 1 is the first topic under the header.
        waitUntil(() -> list.getCount() > 2);
        topic = (Topic) list.getItemAtPosition(1);
        // A null view is enough here; position 1 is the first row.
        list.performItemClick(null, 1, 0);
        return (H5Activity) next(topics);
    }

    @Test
    public void subTopicFromTheBridgePostsAndRefreshesThePage() throws Exception {
        H5Activity page = openTopicPage();
        WebView web = page.findViewById(R.id.webview);
        // The address before the post, which the page must load again once the post succeeds.
        String pageUrl = shadowOf(web).getLastLoadedUrl();
        ((PartyJsInterface) shadowOf(web).getJavascriptInterface("AndroidParty")).addSubTopic("" + topic.getId());
        Activity create = next(page);
        assertTrue(create instanceof SubTopicCreateActivity);

        String photo = pickGalleryPhoto(create);
        type(create, R.id.tv_content, "我的看法");
        web.loadUrl("http://www.org-app.example/#/elsewhere"); // the page has moved on meanwhile
        click(create, R.id.tv_right);
        waitForToast("发布成功");
        assertTrue(create.isFinishing());
        List<Map<String, String>> posts = server.posted("topic/createTopicSon");
        Map<String, String> post = posts.get(posts.size() - 1);
        assertEquals("" + topic.getId(), post.get("topicId"));
        assertEquals("我的看法", post.get("content"));
        assertTrue(post.get("file0").endsWith(photo));
        // After the post, the page must reload its earlier address rather than the one it moved
        // to.
        waitUntil(() -> pageUrl.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void subTopicRejectsBadIdsAndShowsServerRefusal() throws Exception {
        H5Activity page = openTopicPage();
        PartyJsInterface bridge = (PartyJsInterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("AndroidParty");
        // An empty id is refused in the bridge itself, with a toast and no screen started.
        bridge.addSubTopic("");
        assertEquals("数据有误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Id 0 passes the bridge, but the started screen shows an error toast and finishes itself.
        bridge.addSubTopic("0");
        Activity none = next(page);
        assertEquals("传的话题id有误为0", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // The server refuses a post for id 999. The screen must stay open with its text instead of
        // finishing.
        bridge.addSubTopic("999");
        Activity create = next(page);
        type(create, R.id.tv_content, "无处可发");
        click(create, R.id.tv_right);
        waitForToast("话题不存在");
        assertFalse(create.isFinishing());
    }
}
