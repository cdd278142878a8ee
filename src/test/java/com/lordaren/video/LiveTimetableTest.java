/*
 * Tests the live screen's timetable with the default time zone set to Asia/Hong_Kong before each
 * test and put back after it. The first test finds today's playing row by comparing each row's
 * HH:mm start with the current time. It checks that only that row has the highlight colour and
 * that the list has scrolled it into view. After moving to the next day, no row may be
 * highlighted. The second test checks the day limits: prev hides after one step back, and next
 * hides after fifteen steps forward. Expected date labels are rebuilt from the app's dateformat
 * string and weekday helper.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordaren.video.adapter.LiveTimetableAdapter;
import com.lordaren.video.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LiveTimetableTest extends AppTestBase {
    /**
     * The ARGB colour the adapter gives the playing programme's name, compared with each row's
     * current text colour.
     */
    private static final int HIGHLIGHT = 0xff3df3ff;
    /**
     * TimeZone.setDefault changes the whole JVM, so the earlier default is kept here for
     * restoreZone; without it later tests would run in Hong Kong time.
     */
    private TimeZone zone;

    /** In Hong Kong a programme of the HK channel starts at midnight, so one of today's is always on. */
    @Before
    public void inHongKong() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Hong_Kong"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void todayHighlightsThePlayingProgrammeAndOtherDaysDoNot() {
        LiveStreaming live = Robolectric.buildActivity(LiveStreaming.class, new Intent(RuntimeEnvironment.getApplication(), LiveStreaming.class)
                .putExtra(LiveStreaming.EXT_STREAM_CHANNEL, LiveStreaming.STREAM_HK)).setup().get();
        RecyclerView list = live.findViewById(R.id.timetbl_list);
        // The timetable loads asynchronously, so the test waits for rows before layout creates
        // their view holders.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layout(live);
        Calendar day = Calendar.getInstance();
        assertEquals(label(live, day), ((TextView) live.findViewById(R.id.txt_date)).getText().toString());

        // The playing row is the last that started by now.
        String now = new SimpleDateFormat("HH:mm").format(day.getTime());
        // -1 means no row has started yet. The loop overwrites playing on each match, so the last
        // row starting at or before now wins. The string compare works because zero-padded "HH:mm"
        // sorts like the time: rows 00:00, 06:00 and 12:00 at 07:15 give playing = 1.
        int playing = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).txt_time.getText().toString().compareTo(now) <= 0) {
                playing = i;
            }
        }
        assertTrue(playing >= 0);
        // An effectively final copy, so the lambda below can use it.
        final int playingRow = playing;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals(i == playing, row(list, i).txt_name.getCurrentTextColor() == HIGHLIGHT);
        }
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // The playing row must lie inside the visible range, meaning the list scrolled to it.
        assertTrue(manager.findFirstVisibleItemPosition() <= playing && playing <= manager.findLastVisibleItemPosition());

        live.findViewById(R.id.btn_next).performClick();
        // Calendar.add rolls the month and year over, so the expected label stays right at a
        // month's end.
        day.add(Calendar.DATE, 1);
        assertEquals(label(live, day), ((TextView) live.findViewById(R.id.txt_date)).getText().toString());
        // The next day's rows arrive asynchronously. Each poll lays the list out again so holders
        // are rebound, until the old playing row loses its highlight.
        waitFor(() -> {
            layout(live);
            return row(list, playingRow).txt_name.getCurrentTextColor() != HIGHLIGHT;
        });
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertTrue(row(list, i).txt_name.getCurrentTextColor() != HIGHLIGHT);
        }
        settle();
    }

    @Test
    public void prevStopsADayBackAndNextFifteenDaysAhead() {
        LiveStreaming live = Robolectric.buildActivity(LiveStreaming.class, new Intent(RuntimeEnvironment.getApplication(), LiveStreaming.class)
                .putExtra(LiveStreaming.EXT_STREAM_CHANNEL, LiveStreaming.STREAM_US)).setup().get();
        View prev = live.findViewById(R.id.btn_prev);
        View next = live.findViewById(R.id.btn_next);
        // One step back from today is the limit, so prev is hidden right away; going back to today
        // shows it again.
        prev.performClick();
        assertEquals(View.GONE, prev.getVisibility());
        live.findViewById(R.id.btn_today).performClick();
        assertEquals(View.VISIBLE, prev.getVisibility());
        // Each of the fifteen next clicks happens while next is still visible. After the fifteenth
        // it is gone, so today plus 15 days is the last day reachable.
        for (int day = 1; day <= 15; day++) {
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
        }
        assertEquals(View.GONE, next.getVisibility());
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, 15);
        assertEquals(label(live, last), ((TextView) live.findViewById(R.id.txt_date)).getText().toString());
        settle();
    }

    private static LiveTimetableAdapter.ViewHolder row(RecyclerView list, int position) {
        // Gives null for a position that has not been laid out, so callers lay the list out first.
        return (LiveTimetableAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String label(LiveStreaming live, Calendar day) {
        // The expected label is the date in the app's dateformat, a space, and the weekday from
        // Utils.
        return new SimpleDateFormat(live.getString(R.string.dateformat)).format(day.getTime()) + " " + Utils.getWeekDay(live, day);
    }
}
