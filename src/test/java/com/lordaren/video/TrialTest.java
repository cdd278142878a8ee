/*
 * Checks the free-trial counter kept in the default SharedPreferences under pref_active_count,
 * which reads as 10 when unset. Each opening of the VOD player counts it down by one, and it stops
 * at zero. The VOD list shows a banner with the count in a colour that depends on the count. The
 * banner hides after five seconds and comes back on resume. At zero, a thumbnail opens the
 * activation panel instead of the player. The server refuses the code, and the panel closes by its
 * close button, a tap on the panel or back.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordaren.video.adapter.VodListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The trial stays in force. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest extends PlayerTestBase {
    /**
     * Uses the application's default preferences, the same store the activities read, created
     * again for each test instance.
     */
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void eachPlayerOpeningCountsDownAndStopsAtZero() {
        openVod();
        // Starting from the unset default of 10, one opening leaves 9.
        assertEquals(9, pref.getInt("pref_active_count", 10));
        // At 1, the next opening reaches 0, and the one after it must not go below 0.
        pref.edit().putInt("pref_active_count", 1).commit();
        openVod();
        assertEquals(0, pref.getInt("pref_active_count", 10));
        openVod();
        assertEquals(0, pref.getInt("pref_active_count", 10));
        settle();
    }

    @Test
    public void theBannerShowsTheCountInItsTwoColoursForFiveSeconds() {
        ActivityController<VodList> controller = Robolectric.buildActivity(VodList.class).setup();
        TextView banner = controller.get().findViewById(R.id.activation_alert);
        // 10 is the count when the key has not been set.
        assertEquals("尚餘 10 次免費觀看", banner.getText().toString());
        // The count's colour is checked for 10 here and for 3 below, and each must match the
        // colour asserted for it.
        assertEquals(0xFF3DF3FF, countColour(banner));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, banner.getVisibility());

        pref.edit().putInt("pref_active_count", 3).commit();
        // Pausing and resuming rereads the count and shows the banner again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("尚餘 3 次免費觀看", banner.getText().toString());
        assertEquals(0xFFFF82B8, countColour(banner));
        settle();
    }

    private static int countColour(TextView banner) {
        Spanned text = (Spanned) banner.getText();
        // Looks at the character after the two-character prefix and its space, where the number
        // starts. Exactly one colour span may cover it.
        ForegroundColorSpan[] spans = text.getSpans(3, 4, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return spans[0].getForegroundColor();
    }

    @Test
    public void atZeroAThumbnailOpensTheActivationPanelWhichTheServerRefuses() {
        pref.edit().putInt("pref_active_count", 0).commit();
        VodList vod = Robolectric.setupActivity(VodList.class);
        RecyclerView grid = firstCategory(vod);
        ((VodListAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(0)).img_1.performClick();
        View panel = vod.findViewById(R.id.activation_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(shadowOf(vod).getNextStartedActivity());

        ((EditText) vod.findViewById(R.id.activation_code)).setText("abc123");
        vod.findViewById(R.id.activation_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The entered "abc123" comes back in upper case in the refusal toast, and active_is_active
        // stays false.
        assertEquals("啟用碼 ABC123 無效", ShadowToast.getTextOfLatestToast());
        assertFalse(pref.getBoolean("active_is_active", false));

        // A tap on the background must not close the panel.
        vod.findViewById(R.id.activation_bg).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        vod.findViewById(R.id.activation_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // The activation button reopens the panel, and a tap on the panel itself then closes it.
        vod.findViewById(R.id.activation).performClick();
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        vod.findViewById(R.id.activation).performClick();
        // Back closes the panel instead of finishing the activity.
        vod.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(vod.isFinishing());

        vod.findViewById(R.id.activation_link).performClick();
        Intent browser = shadowOf(vod).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The activation link opens an ACTION_VIEW intent with the fixed activation URL.
        assertEquals("http://activation.example/a", browser.getDataString());
        settle();
    }
}
