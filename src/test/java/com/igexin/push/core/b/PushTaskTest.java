/*
 * Runs two checks. The first calls a() on a new aa built over g.a(), after setting two fields of
 * com.igexin.push.core.g, and expects their UTF-8 text under keys 1 and 20. The second checks that
 * the main screen fetches version info once and not again on tab switches.
 */
package com.igexin.push.core.b;

import android.app.Activity;

import com.selnotia.smartparty.AppTestSupport;
import com.selnotia.smartparty.R;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class PushTaskTest extends AppTestSupport {

    @Test
    public void taskLeavesItsTwoValuesInThePushStore() {
        // q_2 is a long, so key 1 must hold its decimal digits as text, not a binary form.
        com.igexin.push.core.g.q_2 = 20180502L;
        com.igexin.push.core.g.r = "cid-7f3a";
        new aa(g.a()).a();
        assertArrayEquals("20180502".getBytes(StandardCharsets.UTF_8), g.a().get(1));
        assertArrayEquals("cid-7f3a".getBytes(StandardCharsets.UTF_8), g.a().get(20));
    }

    @Test
    public void mainScreenAsksTheServerForTheVersionOnce() throws Exception {
        // The request tally lives on the static server shared by every test in the JVM, so the
        // test compares against the count taken here.
        int before = server.requests("appVersion/getVersionInfo.ason");
        storeLogin();
        Activity main = startApp();
        waitUntil(() -> server.requests("appVersion/getVersionInfo.ason") == before + 1);
        // Leaving and coming back to the home tab must not ask again; the 300 ms pump gives any
        // repeat request time to be counted.
        click(main, R.id.tab_message);
        click(main, R.id.tab_home);
        pump(300);
        assertEquals(before + 1, server.requests("appVersion/getVersionInfo.ason"));
    }
}
