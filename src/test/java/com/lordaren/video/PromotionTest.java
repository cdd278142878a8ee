/*
 * Opens the promotion screen and checks its two-row list. Each slot shows the tag icon for its
 * type, and a tap on a slot opens a popup with its title and content. Only slots with a video show
 * the video button, which starts VodPlayer with that content's JSON. The popup closes with its
 * close button or the back key. On a short screen, a row's back view scrolls the list to the top.
 * With the server down, the screen toasts error_api_network.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordaren.video.adapter.PromotionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends AppTestBase {

    @Test
    public void aSlotOpensThePopupWithItsVideoButton() {
        Promotion promotion = Robolectric.setupActivity(Promotion.class);
        RecyclerView list = promotion.findViewById(R.id.promotion_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(promotion);
        PromotionAdapter.ViewHolder row = (PromotionAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // getCreatedFromResId shows which mipmap each of the first row's three slot types was
        // drawn from.
        assertEquals(R.mipmap.tag_live, shadowOf(row.type_1.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.tag_vod, shadowOf(row.type_2.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.tag_coming, shadowOf(row.type_3.getDrawable()).getCreatedFromResId());
        View popup = promotion.findViewById(R.id.popup);
        View video = promotion.findViewById(R.id.popup_video);

        row.img_2.performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("心靈講座", ((TextView) promotion.findViewById(R.id.popup_title)).getText().toString());
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        // The extra is the content's JSON, and "id":101 identifies the video.
        assertTrue(shadowOf(promotion).getNextStartedActivity().getStringExtra(VodPlayer.EXT_VOD_OBJECT).contains("\"id\":101"));
        promotion.findViewById(R.id.popup_close).performClick();
        assertEquals(View.GONE, popup.getVisibility());

        row.img_1.performClick();
        assertEquals("香港直播", ((TextView) promotion.findViewById(R.id.popup_title)).getText().toString());
        assertEquals("全日二十四小時直播。", ((TextView) promotion.findViewById(R.id.popup_content)).getText().toString());
        assertEquals(View.GONE, video.getVisibility());
        // onKeyDown returns true, so the back key is used to close the popup instead of leaving
        // the screen.
        assertTrue(promotion.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, popup.getVisibility());

        // On a short screen, scrolled down to the second row: its back view returns to the top.
        layout(promotion, 700);
        list.scrollBy(0, list.getChildAt(0).getHeight());
        layout(promotion, 700);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(1, rows.findFirstCompletelyVisibleItemPosition());
        ((PromotionAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1)).back.performClick();
        layout(promotion, 700);
        assertEquals(0, rows.findFirstCompletelyVisibleItemPosition());
        settle();
    }

    @Test
    public void withTheServerDownItToasts() throws IOException {
        withServerDown(() -> {
            Promotion promotion = Robolectric.setupActivity(Promotion.class);
            // The toast appears only after the failed request returns asynchronously, so the test
            // waits for it.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(promotion.getString(R.string.error_api_network), ShadowToast.getTextOfLatestToast());
        });
    }
}
