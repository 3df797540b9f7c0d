/*
 * Covers registration from the login screen: requesting an SMS code, the countdown on its button,
 * checking the code, then filling the details form and submitting. Each test uses numbers from
 * newMobile, so its accounts are new on the shared server, and the success path reads the
 * resulting users row to confirm what was sent. The refusals test walks the same screens and
 * expects each wrong input to stop the flow where it occurs, either with a server toast or a local
 * check that sends no request.
 */
package com.selnotia.smartparty.UserModule;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.Main.MainActivity;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestSupport {
    private static int seq;

    private static String newMobile() {
        // The "136" prefix keeps these numbers apart from the "135" ones made in PasswordTest; the
        // rest is built the same way, with four clock digits and four counter digits.
        return String.format("136%04d%04d", System.currentTimeMillis() % 10000, ++seq);
    }

    @Test
    public void registerWithSmsCodeOpensMain() throws Exception {
        String mobile = newMobile();
        // Built through a controller rather than startApp so the same screen can be recreated
        // below.
        ActivityController<UserModuleActivity> screen = Robolectric.buildActivity(UserModuleActivity.class).setup();
        details(screen.get(), mobile);
        // the system re-creates the screen: the number and the code stay
        Activity form = screen.recreate().get();
        type(form, R.id.et_realname, "赵六");
        click(form, R.id.et_sex);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sex picker dialog's list is expected to be the first child of its content view.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Position 1 is the second choice, "女", which the server stores as sex "2", as the
        // assertions further down check.
        list.performItemClick(null, 1, 1);
        assertEquals("女", text(form, R.id.et_sex));
        type(form, R.id.et_password, PASSWORD);
        type(form, R.id.et_repassword, PASSWORD);
        click(form, R.id.btn_submit);
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        Map<String, String> account = null;
        // Keeps the last matching row; if none matches, account stays null and the next line fails
        // with a NullPointerException.
        for (Map<String, String> row : server.rows("users")) if (mobile.equals(row.get("mobile"))) account = row;
        assertEquals("赵六", account.get("username"));
        assertEquals("2", account.get("sex"));
        assertEquals(PASSWORD, account.get("password"));
        JSONObject stored = new JSONObject((String) SPUtils.get(PartyApplication.getInstance(), "LOGIN_INFO", ""));
        assertEquals(stored.getString("token"), PartyApplication.getInstance().getAccessToken());
        assertEquals(mobile, PartyApplication.getInstance().getLoginUserInfo().getMobile());
    }

    /** From the login screen: the SMS code with its countdown, then the code check; returns the host on the details form. */
    private static Activity details(Activity host, String mobile) {
        click(host, R.id.btn_register);
        type(host, R.id.et_username, mobile);
        click(host, R.id.btn_get_code);
        waitUntil(() -> !host.findViewById(R.id.btn_get_code).isEnabled());
        String code = server.smsCode(mobile);
        assertNotNull(code);
        // After 5 s the button reads "115", so the countdown started at 120; a further 115 s takes
        // it to zero, restoring the original label and enabling the button again.
        pump(5000);
        assertEquals("115", text(host, R.id.btn_get_code));
        pump(115000);
        assertEquals("发送验证码", text(host, R.id.btn_get_code));
        assertTrue(host.findViewById(R.id.btn_get_code).isEnabled());

        // The code fetched before the countdown is still accepted after it ends.
        type(host, R.id.et_code, code);
        click(host, R.id.btn_register);
        waitUntil(() -> host.findViewById(R.id.et_realname) != null);
        return host;
    }

    @Test
    public void refusals() {
        Activity host = startApp();
        click(host, R.id.btn_register);
        type(host, R.id.et_username, MOBILE);
        click(host, R.id.btn_get_code);
        // A number that is already registered is refused by the server, and the button stays
        // enabled because no countdown starts.
        waitForToast("该手机号已注册");
        assertTrue(host.findViewById(R.id.btn_get_code).isEnabled());

        String mobile = newMobile();
        type(host, R.id.et_username, mobile);
        click(host, R.id.btn_get_code);
        waitUntil(() -> !host.findViewById(R.id.btn_get_code).isEnabled());
        String code = server.smsCode(mobile);
        // Picks whichever of two fixed codes differs from the real one, so the entry is always
        // wrong.
        type(host, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(host, R.id.btn_register);
        waitForToast("验证码错误");
        assertTrue(host.findViewById(R.id.et_realname) == null);

        type(host, R.id.et_code, code);
        click(host, R.id.btn_register);
        waitUntil(() -> host.findViewById(R.id.et_realname) != null);
        // Requests counted before the mismatched passwords; the unchanged count below shows the
        // refusal happened locally.
        int sent = server.requests("user/register.ason");
        type(host, R.id.et_realname, "赵六");
        type(host, R.id.et_password, PASSWORD);
        type(host, R.id.et_repassword, "87654321");
        click(host, R.id.btn_submit);
        waitForToast("两次密码输入不一致");
        assertEquals(sent, server.requests("user/register.ason"));
        assertFalse(host.isFinishing());
    }
}
