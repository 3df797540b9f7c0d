/*
 * Drives the 我的 tab under Robolectric against the shared test server, checking the profile header,
 * the open-task badge on the first menu row, where each row's tap leads, the QR code screen and an
 * avatar upload. openMyTab, text and row are the lookups all three tests share. openMyTab blocks
 * until the shown username matches the account, so later reads see loaded data. Expected values
 * are read back from the server's rows rather than written out. The one test that changes server
 * state puts it back in a finally block.
 */
package com.selnotia.smartparty.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chatuidemo.DemoHelper;
import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.Config.Constants;
import com.selnotia.smartparty.H5Module.H5Activity;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: the my page, its rows, the QR code screen and the avatar change. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageTest extends AppTestSupport {

    /** Starts the app and opens the 我的 tab; returns the tab's view once the profile has loaded. */
    static View openMyTab(Activity main, String username) {
        // Tapping the tab is what attaches the fragment tagged "my"; findFragmentByTag gives null
        // without it, and the getView call on the next line would then throw.
        click(main, R.id.tab_my);
        View my = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("my").getView();
        // Tying the return to the username means callers read header fields filled from the
        // profile response rather than the layout's defaults.
        waitUntil(() -> text(my, R.id.tv_username).equals(username));
        return my;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Tile view of a menu row. */
    static View row(View my, int position) {
        // Only rows the RecyclerView has laid out have a view holder; for a position off screen
        // findViewHolderForAdapterPosition gives null and this throws.
        return ((RecyclerView) my.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pageShowsProfileAndTaskBadgeAndOpensRowsAndQrCode() throws Exception {
        storeLogin();
        Activity main = startApp();
        Map<String, String> me = server.account(1);
        View my = openMyTab(main, me.get("username"));
        assertEquals("正式党员", text(my, R.id.tv_indentify));
        // Party age is the current year minus joinYear, so a joinYear ten years back must read
        // "10".
        assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(me.get("joinYear"))), text(my, R.id.tv_party_age));
        // Points get their own wait because openMyTab only waited for the username.
        waitUntil(() -> text(my, R.id.tv_my_point).equals(me.get("point")));
        // The badge is the sum of num over every task group whose userId is "1": groups with num 2
        // and 3 for that user give "5", and other users' groups add nothing.
        int tasks = 0;
        for (Map<String, String> g : server.rows("taskGroups")) {
            if ("1".equals(g.get("userId"))) tasks += Integer.parseInt(g.get("num"));
        }
        String badge = "" + tasks;
        waitUntil(() -> text(row(my, 0), R.id.tv_msg).equals(badge));
        assertEquals(View.VISIBLE, row(my, 0).findViewById(R.id.tv_msg).getVisibility());

        // Each entry is "label target", split on its one space. A target starting with # is a
        // route appended to the H5 base URL; any other target is an activity's class name.
        List<String> rows = Arrays.asList("我的任务 #/my-task", "我的荣誉 #/my-glory", "我的支部 #/my-branch", "我的报名 #/my-apply",
                "三会一课 #/shyk-tab", "志愿活动 #/my-activity", "设置 " + SettingActivity.class.getName(),
                "意见反馈 " + FeedbackActivity.class.getName());
        // The count must match exactly, so no row can escape the loop below.
        assertEquals(rows.size(), ((RecyclerView) my.findViewById(R.id.rv)).getAdapter().getItemCount());
        for (int i = 0; i < rows.size(); i++) {
            String[] e = rows.get(i).split(" ");
            assertEquals(e[0], text(row(my, i), R.id.tv_menu));
            row(my, i).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the start caused by its own row.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (e[1].startsWith("#")) {
                assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
                // For "#/my-task" the url extra must be Constants.HTTP_DANGJIAN_YUNKEPAI_NET
                // followed by "#/my-task", and the title must be the row's label.
                assertEquals(Constants.HTTP_DANGJIAN_YUNKEPAI_NET + e[1], started.getStringExtra("url"));
                assertEquals(e[0], started.getStringExtra("title"));
            } else {
                assertEquals(e[1], started.getComponent().getClassName());
            }
        }
        my.findViewById(R.id.rl_personal_info).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(Constants.HTTP_DANGJIAN_YUNKEPAI_NET + "#/my-data", info.getStringExtra("url"));
        // The account id goes in as an int extra; the default of 0 would show that the extra was
        // left out.
        assertEquals(1, info.getIntExtra("id", 0));
        pump(50); // the tap listeners let the next tap through once the looper has run

        my.findViewById(R.id.iv_qrcode).performClick();
        // Whatever next returns for this tap must be the QR screen.
        Activity qr = next(main);
        assertTrue(qr instanceof QRCodeActivity);
        ImageView code = qr.findViewById(R.id.iv_qrcode_image);
        // No placeholder: a drawable appears once the server's picture has loaded.
        waitUntil(() -> code.getDrawable() != null && code.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void taskBadgeComesBackWhenTasksAreAssigned() throws Exception {
        // Logs in with the second mobile number and stores the answer under LOGIN_INFO, so the app
        // starts as account 2 rather than as storeLogin's account.
        SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO",
                server.call("user/login.ason", "mobile", "13900139000", "password", PASSWORD));
        startApp();
        // A controller-built MainActivity is kept so the test can pause and resume it later; the
        // activity startApp returns is not kept.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View my = openMyTab(screen.get(), "李四");
        View badge = row(my, 0).findViewById(R.id.tv_msg);
        // Account 2 starts with no open tasks, so a hidden badge is the starting point this test
        // changes.
        waitUntil(() -> badge.getVisibility() != View.VISIBLE);

        // account 2's one task group
        JsonObject group = serverState().getAsJsonArray("taskGroups").get(2).getAsJsonObject();
        // Server state is changed only inside synchronized (server) blocks throughout these tests.
        synchronized (server) {
            group.addProperty("num", 3);
        }
        try {
            // A pause and resume, with no restart, must be enough for the tab to show the new
            // count.
            screen.pause().resume();
            waitUntil(() -> row(my, 0).findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
            assertEquals("3", text(row(my, 0), R.id.tv_msg));
        } finally {
            synchronized (server) {
                group.addProperty("num", 0);
            }
        }
    }

    @Test
    public void avatarFromGalleryIsUploadedShownAndHandedToChatProfile() throws Exception {
        // Account 2 has no open tasks, so its badge is hidden.
        SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO",
                server.call("user/login.ason", "mobile", "13900139000", "password", PASSWORD));
        Activity main = startApp();
        View my = openMyTab(main, "李四");
        waitUntil(() -> row(my, 0).findViewById(R.id.tv_msg).getVisibility() != View.VISIBLE);

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A nanoTime suffix keeps each run's file apart from any left in the pictures folder by
        // earlier runs.
        File photo = new File(dir, "avatar_" + System.nanoTime() + ".png");
        // A 120 by 120 picture of one colour lets the last assertion recognise it on screen by
        // colour alone.
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF6A1B9A);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Counting earlier posts, rather than assuming none, keeps the check valid on a server
        // that other tests also upload to.
        int before = server.posted("user/updateAvator").size();
        my.findViewById(R.id.iv_avatar).performClick();
        // The avatar tap opens a popup window. Pressing its btn_pop_3 leads to the upload and the
        // toast awaited next.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_3).performClick();
        waitForToast("修改成功");

        List<Map<String, String>> posts = server.posted("user/updateAvator");
        assertEquals(before + 1, posts.size());
        // The last post's file field is the stored picture's URL; byte equality below shows the
        // photo was uploaded unchanged.
        String url = posts.get(posts.size() - 1).get("file");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.file(url));
        // The same URL must end up on account 2 and in the chat profile manager, together with the
        // nickname.
        assertEquals(url, server.account(2).get("avator"));
        assertEquals(url, DemoHelper.getInstance().getUserProfileManager().getCurrentUserAvatar());
        assertEquals("李四", DemoHelper.getInstance().getUserProfileManager().getCurrentUserNickName());
        ImageView avatar = my.findViewById(R.id.iv_avatar);
        // The colour is given without alpha, matching the opaque colour the picture was filled
        // with.
        waitUntil(() -> MainScreenTest.showsColour(avatar, 0x6A1B9A));
    }
}
