/*
 * Calls the APIs that need no Activity against the server that AppTestBase starts. It checks both
 * the parsed replies and the null that each call returns when the server cannot be reached.
 */
package com.lordaren.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lordaren.video.connector.Contact_API;
import com.lordaren.video.connector.News_API;
import com.lordaren.video.connector.TimeZone_API;
import com.lordaren.video.connector.TimetableAll_API;
import com.lordaren.video.object.ObjTimeTableAll;
import com.lordaren.video.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ApiTest extends AppTestBase {

    @Test
    public void callsWithNoScreenReturnTheParsedReply() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected strings are the first entries of the test server's replies.
        assertEquals("新節目上架", new News_API().getNews(context).content.get(0).title);
        assertEquals("香港辦事處", new Contact_API().getContactUs(context).contact.get(0).name);
        assertEquals("Asia/Hong_Kong", new TimeZone_API().getTimeZone().timezone);

        // A week has seven days. The first date is today and is marked selected, and the second
        // day must hold programmes.
        ObjTimeTableAll week = TimetableAll_API.getInstance().getTimeTable("HK", Utils.getDateNow(), Utils.getTimeNow());
        assertEquals(7, week.result.size());
        assertEquals(Utils.getDateNow(), week.dates.get(0).name);
        assertTrue(week.dates.get(0).selected);
        assertTrue(week.result.get(1).programmes.size() > 0);
        // An unknown channel: the server answers success false.
        assertNull(TimetableAll_API.getInstance().getTimeTable("XX", Utils.getDateNow(), Utils.getTimeNow()));
    }

    @Test
    public void callsWithNoScreenReturnNullWithTheServerDown() throws IOException {
        // withServerDown points the HTTP proxy at a closed port, so each call fails to connect and
        // must return null rather than throw.
        withServerDown(() -> {
            Context context = RuntimeEnvironment.getApplication();
            assertNull(new News_API().getNews(context));
            assertNull(new Contact_API().getContactUs(context));
            assertNull(new TimeZone_API().getTimeZone());
            assertNull(TimetableAll_API.getInstance().getTimeTable("HK", Utils.getDateNow(), Utils.getTimeNow()));
        });
    }
}
