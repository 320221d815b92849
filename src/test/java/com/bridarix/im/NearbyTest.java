package com.bridarix.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

    @Test
    public void nearbyShowsAPageLoadsTheNextAndRefreshesToTheFirst() {
        for (int i = 0; i < 12; i++) { // more users with a position than one page holds
            JsonObject other = otherUser();
            callAs(other, "action", "get_nearby_friends", "latitude", "31.2" + i, "longitude", "121.4" + i);
        }
        RefreshListView list = nearbyOnHome();
        assertEquals(1 + 10, list.getAdapter().getCount());

        // coming to rest on the last row loads the next page
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getAdapter().getCount() > 1 + 10);

        // tapping the header row refreshes: back to the first page
        list.getAdapter().getView(0, null, list).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1 + 10);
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
