/*
 * Fills and submits each of PartyApplyActivity's five forms, chosen by the intent's type extra
 * from 1 to 5, and checks the fields and files the server receives. Before each test, a stored
 * login is copied into PartyApplication and a fresh picture is written to the public pictures
 * folder, where the gallery picks find it. Helpers wrap FormItemNormal fields: fill sets text,
 * choose taps an entry in a dialog list, and pickDate sets a date picker and confirms it. submit
 * returns the post its click added by counting posts of that kind before the click. refused checks
 * a local validation toast and that the form stays open.
 */
package com.selnotia.smartparty.ApplyModule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.Response.BaseResponse;
import com.selnotia.smartparty.Response.LoginUserInfo;
import com.selnotia.smartparty.utils.SPUtils;
import com.selnotia.smartparty.widget.FormItemNormal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-17: the five application forms of PartyApplyActivity against the server stand-in. */
public class ApplyFormsTest extends AppTestSupport {

    /**
     * The bytes of this test's picture, later compared with the uploaded file.
     */
    private byte[] photo;

    @Before
    public void logInAndPutPhotoInGallery() throws Exception {
        storeLogin();
        // The session as SplashActivity sets it from the stored login.
        BaseResponse<LoginUserInfo> login = new Gson().fromJson((String) SPUtils.get(RuntimeEnvironment.getApplication(), "LOGIN_INFO", ""),
                new TypeToken<BaseResponse<LoginUserInfo>>() {
                }.getType());
        PartyApplication.getInstance().setAccessToken(login.getToken());
        PartyApplication.getInstance().setLoginUserInfo(login.getData());
        // The file name is fixed, so each test rewrites the same file with its own bytes.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The content differs every run, so a byte match with the upload shows this test's file
        // was sent and not an earlier one.
        photo = ("photo-" + System.nanoTime()).getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "IMG_1.png"))) {
            out.write(photo);
        }
    }

    @Test
    public void partyApplicationFromHomeGrid() {
        Activity main = startApp();
        // Position 0 of the home grid opens the party application form.
        tapRow((RecyclerView) main.findViewById(R.id.rv_content_1), 0);
        Activity form = next(main);
        assertEquals("入党申请", text(form, R.id.tv_title));
        fill(form, R.id.fi_name, "赵六");
        fill(form, R.id.fi_mobile, "13600136000");
        fill(form, R.id.fi_idcard, "110101199001011234");
        choose(form, R.id.fi_nation, 2);
        choose(form, R.id.fi_educational, 2);
        fill(form, R.id.fi_company, "市政府");
        fill(form, R.id.fi_address, "人民路1号");
        // The organisation field starts OrganChooseActivity for a result. The test builds that
        // screen from the recorded intent and hands its result back by hand.
        tap(field(form, R.id.fi_organId).findViewById(R.id.item_container));
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(OrganChooseActivity.class, request.intent).setup().get();
        ListView organs = (ListView) chooser.findViewById(R.id.lv_organ);
        // The list must hold three entries; tapping position 1 selects the organisation whose id
        // the form later posts.
        waitUntil(() -> organs.getAdapter().getCount() == 3);
        organs.performItemClick(organs.getAdapter().getView(1, null, organs), 1, 1);
        assertTrue(chooser.isFinishing());
        // Delivers the chooser's result code and data to the form as if the chooser had returned.
        shadowOf(form).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("第一党支部", field(form, R.id.fi_organId).getContent());
        addGalleryPhoto(form, R.id.rv);

        Map<String, String> post = submit(form, R.id.btn_submit, "party/apply", "申请成功");
        assertEquals("赵六", post.get("name"));
        assertEquals("回族", post.get("nation"));
        assertEquals("大学本科", post.get("educational"));
        // The form shows the organisation's name but posts its id.
        assertEquals("2", post.get("organId"));
        // server.file reads the stored upload named by the field, so this compares the bytes end
        // to end.
        assertArrayEquals(photo, server.file(post.get("applicationFile0")));
    }

    @Test
    public void memberTalent() {
        Activity form = open(2, 0);
        fill(form, R.id.fi_name, "赵六");
        // Choice index 1 posts sex 2, and index 0 in legalAid posts 1, so this field sends index +
        // 1.
        choose(form, R.id.fi_sex, 1);
        fill(form, R.id.fi_mobile, "13600136000");
        fill(form, R.id.fi_id_card, "110101199001011234");
        fill(form, R.id.fi_company, "市政府");
        choose(form, R.id.fi_nation, 0);
        // DatePicker months start at 0: month 0 with day 2 posts 1990-01-02, and month 10 posts
        // November.
        pickDate(form, R.id.fi_birthday, 1990, 0, 2);
        pickDate(form, R.id.fi_coming_date, 2015, 10, 20);
        choose(form, R.id.fi_postion, 3);
        type(form, R.id.et_content, "擅长摄影");
        addGalleryPhoto(form, R.id.rv);

        // The talent form's button is btn_register, not btn_submit.
        Map<String, String> post = submit(form, R.id.btn_register, "apply/member/talent", "申请成功");
        assertEquals("2", post.get("sex"));
        assertEquals("汉族", post.get("nation"));
        assertEquals("1990-01-02", post.get("birthday"));
        assertEquals("2015-11-20", post.get("comingDate"));
        assertEquals("支部委员", post.get("position"));
        assertEquals("擅长摄影", post.get("content"));
        assertArrayEquals(photo, server.file(post.get("file0")));
    }

    @Test
    public void legalAid() {
        Activity form = open(3, 0);
        fill(form, R.id.fi_name, "赵六");
        choose(form, R.id.fi_sex, 0);
        fill(form, R.id.fi_mobile, "13600136000");
        fill(form, R.id.fi_address, "人民路1号");
        type(form, R.id.et_content, "劳动纠纷");
        addGalleryPhoto(form, R.id.rv);

        Map<String, String> post = submit(form, R.id.btn_register, "apply/legal/aid", "申请成功");
        // Index 0 from the sex choice above arrives as 1.
        assertEquals("1", post.get("sex"));
        assertEquals("人民路1号", post.get("address"));
        assertEquals("劳动纠纷", post.get("content"));
        assertArrayEquals(photo, server.file(post.get("file0")));
    }

    @Test
    public void careHelp() {
        Activity form = open(4, 0);
        fill(form, R.id.fi_name, "赵六");
        choose(form, R.id.fi_sex, 1);
        fill(form, R.id.fi_mobile, "13600136000");
        fill(form, R.id.fi_nativePlace, "江苏");
        choose(form, R.id.fi_educational, 1);
        pickDate(form, R.id.fi_birthDay, 1960, 4, 6);
        pickDate(form, R.id.fi_fullMemberDate, 1985, 6, 1);
        choose(form, R.id.fi_postion, 1);
        fill(form, R.id.fi_address, "人民路1号");
        type(form, R.id.et_content, "生活困难");
        addGalleryPhoto(form, R.id.rv);

        Map<String, String> post = submit(form, R.id.btn_submit, "apply/care/care", "申请成功");
        assertEquals("博士研究生", post.get("educational"));
        assertEquals("1960-05-06", post.get("birthDay"));
        assertEquals("1985-07-01", post.get("fullMemberDate"));
        // Here the position choice is sent twice: index 1 as the code 2, and its label as
        // partyPosition.
        assertEquals("2", post.get("position"));
        assertEquals("党委副书记", post.get("partyPosition"));
        assertArrayEquals(photo, server.file(post.get("file0")));
    }

    @Test
    public void meetingReportFromJsBridgeExtras() {
        // Meeting id 1 goes in the id extra, and the title extra decides the screen's heading.
        Activity form = open(5, 1);
        assertEquals("个人总结汇报", text(form, R.id.tv_title));
        type(form, R.id.et_content, "学习心得");
        addGalleryPhoto(form, R.id.rv);

        Map<String, String> post = submit(form, R.id.btn_submit, "meeting/personalReport", "上传成功");
        assertEquals("1", post.get("partyMeetingId"));
        assertEquals("学习心得", post.get("content"));
        assertArrayEquals(photo, server.file(post.get("file0")));
    }

    @Test
    public void incompleteFormsAreRefusedWithTheFirstFailingCheck() {
        // Counted first, so the final check proves no refusal sent a post.
        int before = server.posted("party/apply").size();
        Activity partyIn = open(1, 0);
        // An empty form fails the name check first.
        refused(partyIn, R.id.btn_submit, "请输入姓名");
        fill(partyIn, R.id.fi_name, "赵六");
        // A ten-digit number fails the mobile check, and since the name now passes, this is the
        // first failing check.
        fill(partyIn, R.id.fi_mobile, "1360013600");
        fill(partyIn, R.id.fi_idcard, "110101199001011234");
        refused(partyIn, R.id.btn_submit, "手机号码不正确");
        fill(partyIn, R.id.fi_mobile, "13600136000");
        choose(partyIn, R.id.fi_nation, 0);
        fill(partyIn, R.id.fi_company, "市政府");
        fill(partyIn, R.id.fi_address, "人民路1号");
        // With every other field set, the missing organisation is what is left to refuse.
        refused(partyIn, R.id.btn_submit, "要党组织不能为空");
        assertEquals(before, server.posted("party/apply").size());

        // Fresh forms of types 2 to 4 report the missing description first, so that check comes
        // before the name check in those forms.
        refused(open(2, 0), R.id.btn_register, "请输入困难情况描述内容");
        refused(open(3, 0), R.id.btn_register, "请输入困难情况描述内容");
        refused(open(4, 0), R.id.btn_submit, "请输入困难情况描述内容");
        // The meeting report needs either text or a picture.
        refused(open(5, 1), R.id.btn_submit, "请输入总结内容或者提交图片再提交");
    }

    @Test
    public void serverRefusalKeepsTheReportOpen() {
        // The server refuses meeting 999, and the form must stay open so the text is not lost.
        Activity form = open(5, 999);
        type(form, R.id.et_content, "学习心得");
        click(form, R.id.btn_submit);
        waitForToast("会议不存在");
        assertFalse(form.isFinishing());
    }

    @Test
    public void photoGridsKeepAddTileLastAndCapAtEight() {
        // every form's grid: {form type, grid id}
        int[][] grids = {{1, R.id.rv}, {1, R.id.rv1}, {2, R.id.rv}, {3, R.id.rv}, {4, R.id.rv}, {5, R.id.rv}};
        for (int[] grid : grids) {
            // Meeting id 1 only matters for type 5.
            Activity form = open(grid[0], 1);
            RecyclerView rv = (RecyclerView) form.findViewById(grid[1]);
            // Starting from the lone add tile, each of seven picks adds one tile and keeps the add
            // tile last. After pick 3, for example, there are 4 tiles and the add tile is at
            // position 3.
            for (int i = 1; i <= 7; i++) {
                addGalleryPhoto(form, grid[1]);
                assertEquals(i + 1, rv.getAdapter().getItemCount());
                assertTrue(isAddTile(rv, i));
            }
            // The eighth photo takes the add tile's place, leaving 8 tiles that are all photos.
            addGalleryPhoto(form, grid[1]);
            assertEquals(8, rv.getAdapter().getItemCount());
            assertFalse(isAddTile(rv, 7));
            // Deleting a photo brings the tile back, last.
            rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
            pump(100);
            // Seven photos plus the add tile at position 7, so position 6 is a photo again.
            assertEquals(8, rv.getAdapter().getItemCount());
            assertTrue(isAddTile(rv, 7));
            assertFalse(isAddTile(rv, 6));
        }
    }

    private static Activity open(int type, int meetingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyApplyActivity.class)
                .putExtra("type", type).putExtra("title", type == 5 ? "个人总结汇报" : "申请");
        // The id extra is added only for the meeting report type.
        if (type == 5) {
            intent.putExtra("id", meetingId);
        }
        // The pump gives the new screen a moment to settle before it is used.
        Activity activity = Robolectric.buildActivity(PartyApplyActivity.class, intent).setup().get();
        pump(100);
        return activity;
    }

    private static FormItemNormal field(Activity form, int id) {
        return (FormItemNormal) form.findViewById(id);
    }

    private static void fill(Activity form, int id, String value) {
        field(form, id).setContent(value);
    }

    private static void tap(View view) {
        view.performClick();
        pump(50);
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Lets the grid lay out so the view holder for the position exists before it is tapped.
        pump(100);
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Opens the field's choice dialog and taps the entry at index. */
    private static void choose(Activity form, int id, int index) {
        tap(field(form, id).findViewById(R.id.item_container));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list is found by walking the dialog's view tree, so the kind of dialog does not
        // matter.
        ListView list = listIn(dialog.getWindow().getDecorView());
        // The position and id passed are both the index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        pump(50);
        assertFalse(dialog.isShowing());
        // The field must show the tapped entry's text, read back from the same adapter.
        assertEquals(list.getAdapter().getItem(index).toString(), field(form, id).getContent());
    }

    /**
     * Depth-first search that returns the first ListView, or null when the tree has none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pickDate(Activity form, int id, int year, int month, int day) {
        tap(field(form, id).findViewById(R.id.item_container));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month counts from 0, as in DatePickerDialog, so 4 means May.
        dialog.updateDate(year, month, day);
        // The positive button confirms the date into the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(50);
    }

    /** Taps the last tile of the grid, then 从相册选择 in the photo menu. */
    private static void addGalleryPhoto(Activity form, int rvId) {
        RecyclerView rv = (RecyclerView) form.findViewById(rvId);
        // While fewer than eight photos are shown, the last tile is the add tile.
        tapRow(rv, rv.getAdapter().getItemCount() - 1);
        // The latest popup is the photo menu that the tap just opened.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.findViewById(R.id.btn_pop_3));
        pump(100);
    }

    private static boolean isAddTile(RecyclerView rv, int position) {
        pump(50);
        // The add tile hides its delete icon while photo tiles show it.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_delete).getVisibility() == View.GONE;
    }

    private static Map<String, String> submit(Activity form, int button, String kind, String toast) {
        // Counts existing posts of this kind so the one this click adds sits at index before.
        int before = server.posted(kind).size();
        click(form, button);
        waitForToast(toast);
        assertTrue(form.isFinishing());
        List<Map<String, String>> posts = server.posted(kind);
        assertEquals(before + 1, posts.size());
        // Assumes nothing else posts this kind during the click, so index before is this form's
        // post.
        return posts.get(before);
    }

    private static void refused(Activity form, int button, String toast) {
        // Clears earlier toasts so a leftover one cannot pass the check.
        ShadowToast.reset();
        click(form, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
