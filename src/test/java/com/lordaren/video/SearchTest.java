/*
 * Types queries into the VOD search box and submits each with IME_ACTION_SEARCH. A matching query
 * must give two results, and a tap on one opens VodPlayer with its JSON. A query with no match
 * must leave the previous results in place. The second test sets the remaining trial count to zero
 * first. A tap on a result must then start nothing and toast trial_over.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    @Test
    public void listsTheMatchesAndKeepsThemWhenNothingMatches() {
        VodSearch search = Robolectric.setupActivity(VodSearch.class);
        EditText input = search.findViewById(R.id.search_input);
        RecyclerView results = search.findViewById(R.id.search_results);
        input.setText("音樂");
        // The search runs on the editor action, not on a text change, and its results arrive
        // asynchronously.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        layout(search);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra(VodPlayer.EXT_VOD_OBJECT).contains("聖樂音樂會"));

        input.setText("沒有這個節目");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // The count stays at 2 after the query with no match, so the earlier results were kept.
        assertEquals(2, results.getAdapter().getItemCount());
    }

    @Test
    public void aTapDoesNotOpenThePlayerOnceTheTrialRefuses() {
        VodSearch search = Robolectric.setupActivity(VodSearch.class);
        // commit writes synchronously, so the tap below already sees a count of zero.
        PreferenceManager.getDefaultSharedPreferences(search).edit().putInt("pref_active_count", 0).commit();
        EditText input = search.findViewById(R.id.search_input);
        RecyclerView results = search.findViewById(R.id.search_results);
        input.setText("講座");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        layout(search);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(search.getString(R.string.trial_over), ShadowToast.getTextOfLatestToast());
    }
}
