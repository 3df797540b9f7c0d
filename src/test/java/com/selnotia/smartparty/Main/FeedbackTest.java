/*
 * Walks the feedback screen opened from row 7 of the my page. The contact field must start filled
 * with the login mobile. An empty text, a 201-character text and an over-long contact each give
 * their toast, and none of them posts to feedback/add. A small PNG is then written to the public
 * pictures directory and picked through the popup's third button. The final submission must post
 * the trimmed text, the trimmed mobile, user id 1 and the photo's path as file0, then close the
 * screen.
 */
package com.selnotia.smartparty.Main;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: feedback from the my page's 意见反馈 row. */
public class FeedbackTest extends AppTestSupport {

    @Test
    public void feedbackChecksItsFieldsThenPostsTextAndPhotoAndCloses() throws Exception {
        storeLogin();
        Activity main = startApp();
        View my = MyPageTest.openMyTab(main, server.account(1).get("username"));
        MyPageTest.row(my, 7).performClick();
        Activity feedback = next(main);
        assertTrue(feedback instanceof FeedbackActivity);
        assertEquals(MOBILE, text(feedback, R.id.contact_tv));
        // Posts already on the server are counted, so the checks below look only at the ones this
        // test adds.
        int before = server.posted("feedback/add").size();

        click(feedback, R.id.btn_submit);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // 201 characters, one over the 200 limit named in the toast.
        char[] tooLong = new char[201];
        Arrays.fill(tooLong, '长');
        type(feedback, R.id.feedback, new String(tooLong));
        click(feedback, R.id.btn_submit);
        assertEquals("反馈长度最大为200", ShadowToast.getTextOfLatestToast());
        // The spaces around the text must be gone from the final post; the 14-digit contact is
        // rejected as too long.
        type(feedback, R.id.feedback, "  希望增加学习资料  ");
        type(feedback, R.id.contact_tv, "13800138000123");
        click(feedback, R.id.btn_submit);
        assertEquals("联系方式太长", ShadowToast.getTextOfLatestToast());
        // Pumping gives any background post time to arrive before the count shows that none was
        // sent.
        pump(300);
        assertEquals(before, server.posted("feedback/add").size());
        type(feedback, R.id.contact_tv, " " + MOBILE + " ");

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The nanoTime suffix keeps the name unique, so the endsWith check at the end matches this
        // photo and no file left from an earlier run.
        File photo = new File(dir, "feedback_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The bytes begin with the PNG signature; the test only checks that the file's name
            // reaches the post.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        click(feedback, R.id.iv_right);
        // The third button of the popup opened by the right icon picks the photo; pump lets the
        // first slot fill.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_3).performClick();
        pump(100);
        // One filled slot answers a long press with its delete button; an empty slot does not.
        assertTrue(feedback.findViewById(R.id.image_view_1).performLongClick());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_delete_1).getVisibility());
        assertFalse(((ImageView) feedback.findViewById(R.id.image_view_2)).performLongClick());

        // The contact now has spaces around the mobile, and the post must carry it trimmed.
        click(feedback, R.id.btn_submit);
        waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        List<Map<String, String>> posts = server.posted("feedback/add");
        assertEquals(before + 1, posts.size());
        Map<String, String> post = posts.get(posts.size() - 1);
        assertEquals("希望增加学习资料", post.get("content"));
        assertEquals(MOBILE, post.get("mobile"));
        assertEquals("1", post.get("userId"));
        assertTrue(post.get("file0").endsWith(photo.getName()));
    }
}
