/*
 * Checks where a cold start lands: with nothing stored the app opens the login screen
 * UserModuleActivity, and after storeLogin it opens MainActivity with the stored user and a
 * non-empty access token already restored in PartyApplication.
 */
package com.selnotia.smartparty.UserModule;

import android.app.Activity;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.Main.MainActivity;
import com.selnotia.smartparty.PartyApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void freshStartOpensLogin() {
        Activity screen = startApp();
        assertTrue(screen instanceof UserModuleActivity);
    }

    @Test
    public void storedLoginOpensMainWithItsSession() throws Exception {
        storeLogin();
        Activity screen = startApp();
        assertTrue(screen instanceof MainActivity);
        assertEquals(MOBILE, PartyApplication.getInstance().getLoginUserInfo().getMobile());
        assertTrue(PartyApplication.getInstance().getAccessToken().length() > 0);
    }
}
