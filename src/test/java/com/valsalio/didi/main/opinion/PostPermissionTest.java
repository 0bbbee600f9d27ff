/*
 * Drives the post-visibility chooser under Robolectric. Each test starts PostPermissionActivity
 * with the current label in the "post_permission" extra, then checks either which tick icon is
 * visible or the result the activity finishes with.
 */
package com.valsalio.didi.main.opinion;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsalio.didi.AppDriver;
import com.valsalio.didi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing who may see a post (PostPermissionActivity): the current choice is checked, a tap hands back label and code. */
@RunWith(RobolectricTestRunner.class)
public class PostPermissionTest {

    /**
     * The label goes in under "post_permission", the same key the result later carries back.
     * Passing null stores a null extra, which the first test uses to reach the fallback choice.
     */
    private static Activity open(String current) {
        Intent intent = new Intent(AppDriver.app(), PostPermissionActivity.class);
        intent.putExtra("post_permission", current);
        return AppDriver.start(intent);
    }

    @Test
    public void currentChoiceIsCheckedAndUnknownFallsBackToPublic() {
        Activity page = open("粉丝可见");
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_subscription_select).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_public_select).getVisibility());

        // With no current label, the public row is expected to be ticked and the private row's
        // tick hidden.
        page = open(null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_public_select).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_private_select).getVisibility());
    }

    @Test
    public void tappingAChoiceReturnsItsLabelAndCode() {
        Activity page = open("公开");
        // A single tap on the private row should finish the page with RESULT_OK. The result intent
        // carries both the shown label and the code "6009-003".
        AppDriver.tap(page.findViewById(R.id.cl_private));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("仅自己可见", result.getStringExtra("post_permission"));
        assertEquals("6009-003", result.getStringExtra("post_permission_code"));
    }
}
