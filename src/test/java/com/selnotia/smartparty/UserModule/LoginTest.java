/*
 * Drives the login screen with simulated typing and clicks, then checks both what the user sees
 * and what the app keeps: the LOGIN_INFO JSON and the auto-login flag in shared preferences, and
 * the token and user held by the PartyApplication singleton. The inherited server answers the
 * app's requests, and the tests also call it directly to learn the expected reply. Requests finish
 * asynchronously, so each check after a click waits with waitUntil or waitForToast.
 */
package com.selnotia.smartparty.UserModule;

import android.app.Activity;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.Main.MainActivity;
import com.selnotia.smartparty.PartyApplication;
import com.selnotia.smartparty.R;
import com.selnotia.smartparty.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    @Test
    public void loginOpensMainStoresSessionAndPrefillsNextTime() throws Exception {
        Activity login = startApp();
        type(login, R.id.et_username, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login_in);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still read it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        PartyApplication app = PartyApplication.getInstance();
        JSONObject stored = new JSONObject((String) SPUtils.get(app, "LOGIN_INFO", ""));
        // A second direct login supplies the expected token, so these assertions hold only if the
        // server gives the same token to each login of one account.
        String token = new JSONObject(server.call("user/login.ason", "mobile", MOBILE, "password", PASSWORD)).getString("token");
        assertEquals(token, stored.getString("token"));
        assertEquals(token, app.getAccessToken());
        assertEquals(1, app.getLoginUserInfo().getId());
        assertEquals(true, SPUtils.get(app, LoginFragment.AUTO_LOGIN, false));

        // A freshly built login screen has to read the saved credentials back, so both fields are
        // filled without any typing.
        Activity again = Robolectric.buildActivity(UserModuleActivity.class).setup().get();
        assertEquals(MOBILE, text(again, R.id.et_username));
        assertEquals(PASSWORD, text(again, R.id.et_password));
    }

    @Test
    public void fieldChecksThenWrongPasswordShowsServerMessage() {
        Activity login = startApp();
        // The number of login requests so far; the three local refusals below must leave it
        // unchanged, as checked after them.
        int sent = server.requests("user/login.ason");
        click(login, R.id.btn_login_in);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // Seven digits, so the 11-digit length check refuses it before any request is sent.
        type(login, R.id.et_username, "1380013");
        click(login, R.id.btn_login_in);
        assertEquals("账号不能少于11位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, MOBILE);
        type(login, R.id.et_password, "1234");
        click(login, R.id.btn_login_in);
        assertEquals("密码不能少于8位", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("user/login.ason"));

        // Eight characters pass the local check, so this password reaches the server, which
        // rejects it.
        type(login, R.id.et_password, "87654321");
        click(login, R.id.btn_login_in);
        waitForToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SPUtils.get(PartyApplication.getInstance(), "LOGIN_INFO", ""));
        // With true as the default, reading false proves the flag was written as false and is not
        // merely absent.
        assertEquals(false, SPUtils.get(PartyApplication.getInstance(), LoginFragment.AUTO_LOGIN, true));
    }

    @Test
    public void expiredTokenClearsLoginAndOpensLoginScreen() throws Exception {
        // A real login reply with its token replaced makes startApp land on MainActivity, where
        // the test expects that token to be refused.
        JSONObject reply = new JSONObject(server.call("user/login.ason", "mobile", MOBILE, "password", PASSWORD));
        reply.put("token", "1.expired");
        SPUtils.put(PartyApplication.getInstance(), "LOGIN_INFO", reply.toString());
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        // The default "x" means the wait ends only once LOGIN_INFO has been written as empty, not
        // while the key is missing.
        waitUntil(() -> "".equals(SPUtils.get(PartyApplication.getInstance(), "LOGIN_INFO", "x")));
        assertEquals(UserModuleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
