/*
 * Exercises the three password and account flows: resetting a forgotten password from the login
 * screen, and changing the password or the bound mobile from SettingActivity. The settings tests
 * first create a fresh account on the inherited server and plant its session the way the app keeps
 * one, so SettingActivity opens as if signed in. Each flow is checked at both ends: the toast and
 * whether the screen finishes, then the stored preferences and a direct login against the server
 * with the old and new credentials.
 */
package com.selnotia.smartparty.UserModule;

import android.app.Activity;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.Main.MainActivity;
import com.selnotia.smartparty.Main.SettingActivity;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTestSupport {
    /**
     * Incremented on each call so that two numbers made within the same millisecond still differ.
     */
    private static int seq;

    private static String newMobile() {
        // "135" plus four digits of the clock plus four of the counter gives 11 digits, e.g. clock
        // remainder 4821 and seq 3 give "13548210003"; once seq passes 9999, %04d prints five
        // digits and the number grows to 12.
        return String.format("135%04d%04d", System.currentTimeMillis() % 10000, ++seq);
    }

    private static boolean logsIn(String mobile, String password) throws Exception {
        // Reads only the server's success flag, so a refused login gives false rather than an
        // exception.
        return new JSONObject(server.call("user/login.ason", "mobile", mobile, "password", password)).getBoolean("success");
    }

    /** Registers a new account on the server and keeps its session as the app does; returns its id. */
    private static int signedIn(String mobile) throws Exception {
        // The code has to be sent first, because server.smsCode on the next line looks up the code
        // issued for this number.
        server.call("user/sendRegisterSms.ason", "mobile", mobile);
        String msgToken = new JSONObject(server.call("user/validateRegisterSms.ason", "mobile", mobile, "smscode", server.smsCode(mobile))).getString("data");
        JSONObject reply = new JSONObject(server.call("user/register.ason", "mobile", mobile, "msgToken", msgToken,
                "password", PASSWORD, "username", "测试", "sex", "1"));
        // Storing the whole register reply under LOGIN_INFO and setting the token mirrors a
        // completed login, which the settings screens need before they open.
        SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO", reply.toString());
        PartyApplication.getInstance().setAccessToken(reply.getString("token"));
        return reply.getJSONObject("data").getInt("id");
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        String mobile = "13700137000";
        // A different password on each run, e.g. a clock remainder of 12345678 gives "pw12345678",
        // ten characters, so a reset is never to the password the account already has.
        String password = String.format("pw%08d", System.currentTimeMillis() % 100000000);
        Activity host = startApp();
        click(host, R.id.tv_forget_pwd);
        // Ten digits, one short of a mobile number, so the format check refuses it with a toast
        // and no request.
        type(host, R.id.et_mobile, "2370013700");
        click(host, R.id.btn_get_code);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(host, R.id.et_mobile, mobile);
        click(host, R.id.btn_get_code);
        // The get-code button turns disabled once the code is sent and its countdown starts, which
        // is the signal that an SMS code now exists.
        waitUntil(() -> !host.findViewById(R.id.btn_get_code).isEnabled());
        type(host, R.id.et_code, server.smsCode(mobile));
        type(host, R.id.et_password, password);
        type(host, R.id.et_repassword, password);
        click(host, R.id.btn_submit);
        waitForToast("密码重置成功");

        // After a successful reset the host shows the login form again, so the test waits for its
        // button before typing.
        waitUntil(() -> host.findViewById(R.id.btn_login_in) != null);
        type(host, R.id.et_username, mobile);
        type(host, R.id.et_password, password);
        click(host, R.id.btn_login_in);
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsChangePasswordThenTheNewOneLogsIn() throws Exception {
        String mobile = newMobile();
        signedIn(mobile);
        String password = "abcd1234";
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.rl_modify_password);
        Activity modify = next(settings);
        // Type 1 is what selects the password-change form of the modify screen.
        assertEquals(1, modify.getIntent().getIntExtra("type", 0));

        type(modify, R.id.et_old_pwd, "87654321");
        type(modify, R.id.et_password, password);
        type(modify, R.id.et_repassword, password);
        click(modify, R.id.btn_submit);
        waitForToast("原密码错误");
        // A wrong old password must keep the form open and the stored session untouched.
        assertFalse(modify.isFinishing());
        assertFalse("".equals(SPUtils.get(PartyApplication.getInstance(), "LOGIN_INFO", "")));

        type(modify, R.id.et_old_pwd, PASSWORD);
        // Only the confirmation differs, and the form refuses it locally before any request, so no
        // wait is needed.
        type(modify, R.id.et_repassword, "abcd12345");
        click(modify, R.id.btn_submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_repassword, password);
        click(modify, R.id.btn_submit);
        waitForToast("修改密码成功");
        assertTrue(modify.isFinishing());
        // The saved password is updated as well, so the next login prefill uses the new one.
        assertEquals(password, SPUtils.get(PartyApplication.getInstance(), LoginFragment.PASSWORD, ""));
        assertTrue(logsIn(mobile, password));
        assertFalse(logsIn(mobile, PASSWORD));
    }

    @Test
    public void settingsChangeMobileMovesTheAccount() throws Exception {
        String mobile = newMobile();
        int id = signedIn(mobile);
        // The incremented counter makes this number differ from the account's current one.
        String moved = newMobile();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.rl_modify_mobile);
        Activity modify = next(settings);
        assertEquals("修改绑定手机号", text(modify, R.id.tv_title));

        type(modify, R.id.et_mobile, moved);
        click(modify, R.id.btn_get_code);
        waitUntil(() -> !modify.findViewById(R.id.btn_get_code).isEnabled());
        type(modify, R.id.et_code, server.smsCode(moved));
        type(modify, R.id.et_password, PASSWORD);
        click(modify, R.id.btn_register);
        waitForToast("修改绑定手机号成功");
        assertTrue(modify.isFinishing());
        // The server row for the same id now carries the new number, and the saved username
        // follows it.
        assertEquals(moved, server.account(id).get("mobile"));
        assertEquals(moved, SPUtils.get(PartyApplication.getInstance(), LoginFragment.USERNAME, ""));
        assertTrue(logsIn(moved, PASSWORD));
        assertFalse(logsIn(mobile, PASSWORD));
    }
}
