/*
 * Checks that the contact screen lists five entries with the right name, service time, extra line
 * and divider. It also checks that the call button opens the dialer both before and after
 * CALL_PHONE is granted.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordaren.video.adapter.LifeTMEAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactTest extends AppTestBase {

    @Test
    public void listsTheNumbersAndDials() {
        LifeTMEContact screen = Robolectric.setupActivity(LifeTMEContact.class);
        // Laying out at full screen size binds all five rows, so findViewHolderForAdapterPosition
        // finds each of them.
        layout(screen);
        RecyclerView list = screen.findViewById(R.id.contact_list);
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            LifeTMEAdapter.ViewHolder row = (LifeTMEAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            assertEquals(screen.contacts.get(i).name, row.name.getText().toString());
            assertEquals(screen.contacts.get(i).service_time, row.time.getText().toString());
            // Only the Australian entry has extra lines; no divider under the last row.
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, row.more.getVisibility());
            assertEquals(i == 4 ? View.GONE : View.VISIBLE, row.bottom.getVisibility());
        }

        // The dialer needs no permission: it opens whether CALL_PHONE is granted or not.
        LifeTMEAdapter.ViewHolder first = (LifeTMEAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        first.btn_call.performClick();
        // Without the permission, one tap both requests it and dials.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The dial intent and the permission request's own intent are both recorded as started
        // activities, and the test reads them in this order.
        assertDials(shadowOf(screen).getNextStartedActivity());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());

        // Once the permission is granted, the request branch is skipped and the tap only dials.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.btn_call.performClick();
        assertDials(shadowOf(screen).getNextStartedActivity());
    }

    private static void assertDials(Intent dial) {
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The adapter parses tel as the whole URI, so the stored value already carries the tel:
        // scheme.
        assertEquals("tel:+85255500101", dial.getDataString());
    }
}
