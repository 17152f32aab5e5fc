/*
 * Checks that the share callback screen, started with an intent whose response error code extra is
 * 0, is already finishing once setup completes.
 */
package com.elravo.umeng_share;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    @Test
    public void theCallbackScreenTakesTheIntentAndCloses() {
        Intent callback = new Intent().putExtra("_weibo_resp_errcode", 0);
        assertTrue(Robolectric.buildActivity(WBShareActivity.class, callback).setup().get().isFinishing());
    }
}
