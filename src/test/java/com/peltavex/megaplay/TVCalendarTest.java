/*
 * Tests the TV calendar screen opened from Home's drawer, checking both what it lists and which
 * requests it sends. A static handler on OkHttp's logger records the query part of each episode
 * calendar GET. open clears that record before each test, and request builds the expected query
 * from a day key and a page. names waits until the adapter holds enough items. pick waits for the
 * first page, sets a day in the date picker and waits for the list to change. The tests cover
 * today's opening page, the next page on scroll, a picked day, the tap and long-press targets, and
 * a day with no episodes.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.activities.TVCalendar.TVCalendarActivity;
import com.peltavex.megaplay.adapters.TVCalendarAdapter;
import com.peltavex.megaplay.api.films.EpisodeItem;
import com.peltavex.megaplay.utilities.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * TV calendar (issue 13): the drawer's TV Calendar after the app's start, against the stub
 * server's episode calendar (episodes of TV shows aired before the day after the chosen day,
 * newest first, 6 a page).
 */
public class TVCalendarTest extends AppTest {
    /** The calendar requests the app sent, from OkHttp's request log. */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Held in a static field because java.util.logging keeps loggers only weakly, and the logger
     * with its handler could otherwise be collected.
     */
    private static final Logger okHttp = Logger.getLogger("okhttp3");

    static {
        okHttp.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only GET lines naming data=episodes count. Cutting from client? drops the host,
                // so entries compare directly with request().
                if (record.getMessage().startsWith("--> GET") && record.getMessage().contains("data=episodes")) {
                    requests.add(record.getMessage().substring(record.getMessage().indexOf("client?")));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private static TVCalendarActivity open() {
        // The record is static and shared across tests, so it is emptied before each new screen
        // starts requesting.
        requests.clear();
        HomeActivity home = home();
        home.findViewById(R.id.item_tv_calendar).performClick();
        return follow(home, TVCalendarActivity.class);
    }

    private static String request(long key, int page) {
        // Parameter order has to match the logged URL exactly, because entries are compared as
        // whole strings.
        return "client?data=episodes&sort_to=" + key + "&object=film&page=" + page + "&category_id=2";
    }

    /** The episode names once the list holds at least min. */
    private static List<String> names(TVCalendarActivity calendar, int min) {
        TVCalendarAdapter adapter = (TVCalendarAdapter) ((RecyclerView) calendar.findViewById(R.id.rvTVCalendar)).getAdapter();
        return await(min + " episodes", () -> {
            // Returning null keeps the wait going, so the result always has at least min names.
            if (adapter.getItemCount() < min) {
                return null;
            }
            List<String> names = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                names.add(adapter.getItem(i).getName());
            }
            return names;
        });
    }

    /** Picks the day (month 1-based) in the date picker the calendar button opens. */
    private static void pick(TVCalendarActivity calendar, int year, int month, int day) {
        // Waits for the first page so there is a current first item to compare against after the
        // pick.
        names(calendar, 1);
        TVCalendarAdapter adapter = (TVCalendarAdapter) ((RecyclerView) calendar.findViewById(R.id.rvTVCalendar)).getAdapter();
        EpisodeItem shown = adapter.getItem(0);
        calendar.findViewById(R.id.rlImvCalendar).performClick();
        await("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, hence month - 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Compares by identity: the wait ends once item 0 is a different object, which means the
        // picked day's list has replaced the old one.
        await("the day's episodes", () -> adapter.getItem(0) != shown);
    }

    private static String label(TVCalendarActivity calendar) {
        return ((TextView) calendar.findViewById(R.id.tvCalendarDate)).getText().toString();
    }

    @Test
    public void opensOnTodayAndLoadsTheNextPage() {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        TVCalendarActivity calendar = open();
        List<String> first = names(calendar, 1);
        System.out.println("Calendar " + label(calendar) + " " + requests + ": " + first);
        long key = AppUtils.getNextDayKey(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        // The key is the epoch second of the next day's midnight in UTC.
        assertEquals(today.plusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond(), key);
        assertEquals(Arrays.asList(request(key, 1)), requests);
        assertEquals(today + " (" + today.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault()) + ")", label(calendar));
        assertEquals(Arrays.asList("Witness", "The Ice Road", "Air Lock", "Docking", "Salt", "New Moorings"), first);

        // Scrolling far past the end makes the list request page 2. The names call then waits
        // until a seventh item exists beyond the first six.
        laidOut(calendar.findViewById(R.id.rvTVCalendar)).scrollBy(0, 100000);
        List<String> more = names(calendar, 7);
        System.out.println("After scrolling to the end " + requests + ": " + more);
        assertEquals(request(key, 2), requests.get(1));
        assertEquals(Arrays.asList("Fog Bank", "The Net", "Low Tide", "The Critic", "Burnt Toast", "Opening Day"), more.subList(6, 12));
    }

    @Test
    public void pickedDayShowsItsEpisodes() {
        TVCalendarActivity calendar = open();
        pick(calendar, 2021, 4, 12);
        List<String> names = names(calendar, 1);
        System.out.println("Calendar " + label(calendar) + " " + requests.get(1) + ": " + names);
        // Index 0 is the opening request for today. For 2021-04-12 the key is midnight UTC of the
        // 13th: 18730 days of 86400 seconds, which is 1618272000.
        assertEquals(request(1618272000L, 1), requests.get(1));
        assertTrue(label(calendar).startsWith("2021-04-12 "));
        assertEquals(Arrays.asList("Salt", "New Moorings", "Fog Bank", "The Net", "Low Tide", "The Critic"), names);
    }

    @Test
    public void tapOpensLinksAndLongPressOpensTheShow() {
        TVCalendarActivity calendar = open();
        names(calendar, 1);
        RecyclerView list = laidOut(calendar.findViewById(R.id.rvTVCalendar));
        // A tap on the first row, Witness, should start GetLinkActivity with its id, name, season
        // and episode. A long press should start MovieDetailActivity with the show's id and
        // category.
        list.getChildAt(0).performClick();
        Intent tap = shadowOf(calendar).getNextStartedActivity();
        list.getChildAt(0).performLongClick();
        Intent press = shadowOf(calendar).getNextStartedActivity();
        System.out.println("Tap: " + tap + " " + tap.getExtras() + "; long press: " + press + " " + press.getExtras());
        assertEquals(GetLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(20412L, tap.getLongExtra("movie_id", 0));
        assertEquals("Witness", tap.getStringExtra("movie_name"));
        assertEquals(1, tap.getIntExtra("season", 0));
        assertEquals(2, tap.getIntExtra("episode", 0));
        assertEquals(MovieDetailActivity.class.getName(), press.getComponent().getClassName());
        assertEquals(204L, press.getLongExtra("movie_id", 0));
        assertEquals(2, press.getIntExtra("category_id", 0));
    }

    @Test
    public void dayWithoutEpisodesShowsNoItem() {
        TVCalendarActivity calendar = open();
        pick(calendar, 2019, 1, 1);
        View noItem = calendar.findViewById(R.id.tvNoItem);
        // With no episodes for that day, the no-item text appears and the list is hidden.
        await("the no-item text", () -> noItem.getVisibility() == View.VISIBLE);
        System.out.println("Calendar " + label(calendar) + " " + requests.get(1) + ": " + ((TextView) noItem).getText());
        assertEquals(View.GONE, calendar.findViewById(R.id.rvTVCalendar).getVisibility());
    }
}
