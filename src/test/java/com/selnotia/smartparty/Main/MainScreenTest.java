/*
 * Checks the main activity's bottom tabs and its home page against data from the test server. The
 * expected points, rank, news titles and banner colour are computed from the server's rows, then
 * compared with the screen once its loads finish. The banner is checked by drawing the ImageView
 * with native graphics and sampling its centre pixel. Each grid test starts the app and taps all
 * tiles through checkGrid, which reads a short text form of the expected route.
 */
package com.selnotia.smartparty.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;
import com.selnotia.smartparty.ActivityModule.ActivityFragment;
import com.selnotia.smartparty.ActivityModule.NewThingsFragment;
import com.selnotia.smartparty.ActivityModule.SharedAddActivity;
import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.ApplyModule.PartyApplyActivity;
import com.selnotia.smartparty.Config.Constants;
import com.selnotia.smartparty.H5Module.H5Activity;
import com.selnotia.smartparty.PartyFee.PartyFeeActivity;
import com.selnotia.smartparty.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: the main screen's tabs and the home page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppTestSupport {

    @Test
    public void tabsSwitchTheirFragmentsAndKeepThem() throws Exception {
        storeLogin();
        FragmentActivity main = (FragmentActivity) startApp();
        int[] tabs = {R.id.tab_home, R.id.tab_message, R.id.tab_new_things, R.id.tab_activity, R.id.tab_my};
        String[] tags = {"home", "message", "new_things", "activity", "my"};
        Class<?>[] types = {HomeFragment.class, MessageFragmentBak.class, NewThingsFragment.class, ActivityFragment.class, MyFragment.class};
        Fragment[] first = new Fragment[tags.length];
        // The order visits each tab once and then home and my again, so the second visits test
        // that the first fragment instance is reused.
        for (int t : new int[]{0, 4, 1, 2, 3, 0, 4}) {
            click(main, tabs[t]);
            for (int i = 0; i < tags.length; i++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
                // A tab that is not selected has either never been added or is hidden.
                if (i != t) {
                    assertTrue(tags[i], f == null || f.isHidden());
                    continue;
                }
                assertTrue(tags[i], types[i].isInstance(f) && f.isVisible());
                // The first visit records the fragment, and later visits must find that very
                // object.
                assertSame(tags[i], first[i] == null ? f : first[i], f);
                first[i] = f;
                // Only the selected tab's text colour is checked; it must be main red.
                assertEquals(main.getResources().getColor(R.color.main_red_color), ((TextView) main.findViewById(tabs[i])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void homeShowsPointsRankNewsAndBannerAndOpensItsEntries() throws Exception {
        storeLogin();
        Activity main = startApp();
        int point = Integer.parseInt(server.account(1).get("point"));
        int rank = 1;
        for (Map<String, String> u : server.rows("users")) {
            // Rank is one plus the number of users with strictly more points, so ties share the
            // better rank: with 50 points and others on 80, 60 and 50, the rank is 3.
            if (Integer.parseInt(u.get("point")) > point) rank++;
        }
        List<Map<String, String>> news = new ArrayList<>();
        for (Map<String, String> k : server.rows("knowledge")) {
            if ("8".equals(k.get("type"))) news.add(k);
        }
        // News items are knowledge rows of type 8, sorted by createDate from newest to oldest; the
        // two newest titles fill the two lines.
        news.sort((a, b) -> Long.compare(Long.parseLong(b.get("createDate")), Long.parseLong(a.get("createDate"))));
        String banner = null;
        for (Map<String, String> b : server.rows("banners")) {
            // If several rows have type 1, the last one read is the banner expected.
            if ("1".equals(b.get("type"))) banner = b.get("url");
        }
        // The expected colour is taken from six hex digits just before ".png" in the banner URL:
        // ".../ff0000.png" gives 0xFF0000.
        int bannerColour = Integer.parseInt(banner.replaceAll(".*/(\\w{6})\\.png", "$1"), 16);

        String rankText = "" + rank;
        // rankText is a final copy for the lambda; the waits cover loads that finish after
        // startApp returns.
        waitUntil(() -> text(main, R.id.tv_my_point).equals("" + point) && text(main, R.id.tv_my_order).equals(rankText));
        waitUntil(() -> text(main, R.id.tv_dongtai_1).equals(news.get(0).get("title")));
        assertEquals(news.get(1).get("title"), text(main, R.id.tv_dongtai_2));
        ImageView bannerView = main.findViewById(R.id.iv_banner);
        waitUntil(() -> showsColour(bannerView, bannerColour));

        // The first news line opens the djdt-list route with that item's id.
        click(main, R.id.tv_dongtai_1);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/djdt-list", page.getStringExtra("url"));
        assertEquals(Integer.parseInt(news.get(0).get("id")), page.getIntExtra("id", 0));
        click(main, R.id.iv_scan);
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.iv_add);
        assertEquals(SharedAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Whether the image view, once laid out, draws its centre in that colour, give or take what
     * Glide's 16-bit decoding loses.
     */
    static boolean showsColour(ImageView view, int rgb) {
        // There is nothing to sample until layout has given the view a width and a drawable has
        // been set.
        if (view.getWidth() == 0 || view.getDrawable() == null) return false;
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Shifts 0, 8 and 16 compare blue, green and red, and alpha is ignored. Each channel may
        // be off by up to 8, so 0xFF0000 accepts a centre pixel of 0xF80505 but not 0xF00000.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((c >> shift & 0xFF) - (rgb >> shift & 0xFF)) > 8) return false;
        }
        return true;
    }

    @Test
    public void topGridRoutes() throws Exception {
        checkGrid(R.id.rv_top, "党费缴纳 fee", "党组织介绍 #/party-introduction userid", "意见登记 #/opinion-register",
                "志愿服务 #/volunteer-service");
    }

    @Test
    public void grid1Routes() throws Exception {
        checkGrid(R.id.rv_content_1, "入党申请 form 1", "党组织介绍 #/party-introduction userid", "党费缴纳 fee",
                "党建链接 #/party-link");
    }

    @Test
    public void grid2Routes() throws Exception {
        checkGrid(R.id.rv_content_2, "支部风采 #/branch", "组织架构 #/organization-chart", "三会一课 #/shyk-tab",
                "党群服务中心 #/party-service-center");
    }

    @Test
    public void grid3Routes() throws Exception {
        checkGrid(R.id.rv_content_3, "志愿服务 #/volunteer-service", "关爱帮扶 form 4", "法律援助 form 3", "意见登记 #/opinion-register",
                "代表联络 #/represent-contact", "党员成才 form 2", "微心愿 soon", "深龙英才 #/deep-dragon-talent");
    }

    @Test
    public void grid4Routes() throws Exception {
        checkGrid(R.id.rv_content_4, "两学一做 #/lxyz", "党史 #/history type=1", "新中国史 #/history type=2", "党员考学 #/dykx-list",
                "改革开放史 #/history type=3");
    }

    @Test
    public void grid5Routes() throws Exception {
        // This grid's tiles open nothing; each only shows the 敬请期待 toast.
        checkGrid(R.id.rv_content_5, "党员教育培训中心 soon", "网上党校学习平台 soon", "组织生活记录册 soon", "党建数据统计 soon");
    }

    /**
     * Taps every tile of a home grid. Each expectation: the tile's label, then "fee", "form type",
     * "soon" or an H5 route with an optional "userid" or "type=N" extra.
     */
    private static void checkGrid(int grid, String... expected) throws Exception {
        storeLogin();
        Activity main = startApp();
        RecyclerView rv = main.findViewById(grid);
        // The grid must hold exactly one tile per expectation, so an extra or a missing tile fails
        // before any click.
        assertEquals(expected.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Split on spaces into e[0] the label, e[1] the kind or route, and an optional e[2].
            // For example, "党史 #/history type=1" gives route #/history and type 1.
            String[] e = expected[i].split(" ");
            String at = "position " + i;
            View tile = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(at, e[0], ((TextView) tile.findViewById(R.id.tv_menu)).getText().toString());
            // Reset so that the soon branch sees only this tap's toast.
            ShadowToast.reset();
            tile.performClick();
            // getNextStartedActivity removes the intent it returns, so each tap is checked on its
            // own and a tap that starts nothing gives null.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (e[1].equals("soon")) {
                assertNull(at, started);
                assertEquals(at, "敬请期待", ShadowToast.getTextOfLatestToast());
            } else if (e[1].equals("fee")) {
                assertEquals(at, PartyFeeActivity.class.getName(), started.getComponent().getClassName());
            } else if (e[1].equals("form")) {
                assertEquals(at, PartyApplyActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(at, Integer.parseInt(e[2]), started.getIntExtra("type", 0));
                assertEquals(at, e[0], started.getStringExtra("title"));
            } else {
                assertEquals(at, H5Activity.class.getName(), started.getComponent().getClassName());
                assertEquals(at, Constants.HTTP_DANGJIAN_YUNKEPAI_NET + e[1], started.getStringExtra("url"));
                assertEquals(at, e[0], started.getStringExtra("title"));
                Set<String> keys = new HashSet<>(Arrays.asList("url", "title"));
                // A userid extra must be 1, the id of the stored login.
                if (e.length > 2 && e[2].equals("userid")) {
                    keys.add("userid");
                    assertEquals(at, 1, started.getIntExtra("userid", 0));
                } else if (e.length > 2) {
                    keys.add("type");
                    // substring(5) drops "type=", so "type=3" gives 3.
                    assertEquals(at, Integer.parseInt(e[2].substring(5)), started.getIntExtra("type", 0));
                }
                // The extras must be exactly these keys, so an H5 tile that adds any other extra
                // fails.
                assertEquals(at, keys, started.getExtras().keySet());
            }
        }
    }
}
