package com.bridarix.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.bridarix.activity.R;
import com.bridarix.nim.main.activity.NearByAddFriendActivity;
import com.bridarix.nim.main.fragment.NearByBean;
import com.bridarix.nim.session.activity.MessInfo;
import com.bridarix.socket.LocationModeSourceActivity;
import com.genius.widget.RefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Nearby people: the tab on the home screen, its pages, and a row's profile. */
public class NearbyTest extends ImTestBase {

    private LocationModeSourceActivity home;

    /** Home with a known position; returns its nearby list once the first page is shown. */
    private RefreshListView nearbyOnHome() {
        login();
        locateAt(31.2304, 121.4737);
        home = open(LocationModeSourceActivity.class);
        RefreshListView list = (RefreshListView) home.findViewById(R.id.lv_near);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    /** Adds located users until at least that many others are nearby and the last page is short; their count. */
    private static int othersNearby(int least) {
        int all = 0;
        for (int i = 0; all < least || all % 10 == 0; i++) {
            JsonObject other = otherUser();
            callAs(other, "action", "get_nearby_friends", "latitude", "31.2" + i, "longitude", "121.4" + i);
            all = call("action", "get_nearby_friends").getAsJsonArray("data").size();
        }
        return all;
    }

    /** Comes to rest on the last row, which asks for the next page. */
    private static void scrollToTheEnd(RefreshListView list) {
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Asks for the next page and waits until its rows are shown. */
    private static void loadMore(RefreshListView list) {
        int shown = list.getCount();
        scrollToTheEnd(list);
        waitUntil(() -> list.getCount() > shown);
    }

    /** Pulls the list down from its top, which refreshes it. */
    private static void pull(RefreshListView list) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
    }

    @Test
    public void nearbyLoadsEveryPageAndAfterARefreshFromTheFirstAgain() {
        int all = othersNearby(21); // three pages at least, the last one short
        RefreshListView list = nearbyOnHome();
        assertEquals(1 + 10, list.getAdapter().getCount());
        while (list.getCount() < 1 + all) {
            loadMore(list);
        }

        // tapping the header row refreshes: back to the first page, and the pages load again
        list.getAdapter().getView(0, null, list).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1 + 10);
        loadMore(list);
        loadMore(list);
    }

    @Test
    public void nearbyOutlastsFailedMalformedAndEmptyReplies() {
        othersNearby(31); // a third full page
        // the first page fails, and pulls get a malformed reply and one without data: no rows, no crash
        answering(500, "error", () -> home = open(LocationModeSourceActivity.class));
        RefreshListView list = (RefreshListView) home.findViewById(R.id.lv_near);
        answering(200, "not json", () -> pull(list));
        answering(200, "{\"state_code\":\"1102\"}", () -> pull(list));
        assertEquals(1, list.getCount());
        pull(list);
        waitUntil(() -> list.getCount() == 1 + 10);

        // a failed or malformed page is asked for again
        answering(500, "error", () -> scrollToTheEnd(list));
        answering(200, "not json", () -> scrollToTheEnd(list));
        loadMore(list);
        assertEquals("2", backend.lastRequest("get_nearby_friends").get("page"));
        // after a failed or malformed pull the rows shown stay, and the next load-more asks for the page after them
        answering(500, "error", () -> pull(list));
        answering(200, "not json", () -> pull(list));
        loadMore(list);
        assertEquals("3", backend.lastRequest("get_nearby_friends").get("page"));
        // a reply without data adds nothing
        int shown = list.getCount();
        answering(200, "{\"state_code\":\"1102\"}", () -> scrollToTheEnd(list));
        assertEquals(shown, list.getCount());
    }

    @Test
    public void aRowOpensThePersonAndTheirChatSettings() {
        RefreshListView list = nearbyOnHome();
        NearByBean.DataEntity person = (NearByBean.DataEntity) list.getItemAtPosition(1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent intent = started(home, NearByAddFriendActivity.class);
        NearByAddFriendActivity friend = open(NearByAddFriendActivity.class, intent);
        assertEquals(person.getNickname(), text(friend, R.id.tv_name));
        assertEquals("1".equals(person.getSex()) ? "男" : "女", text(friend, R.id.tv_sex));
        assertEquals(person.getAge(), text(friend, R.id.tv_age));
        assertEquals(person.getMobile(), text(friend, R.id.tv_mobile));

        friend.findViewById(R.id.bt_messinfo).performClick();
        assertEquals(person.getMobile(), started(friend, MessInfo.class).getStringExtra("EXTRA_ACCOUNT"));
    }
}
