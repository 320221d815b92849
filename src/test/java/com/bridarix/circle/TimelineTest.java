package com.bridarix.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridarix.R;
import com.bridarix.activity.FriendsCircleActivity;
import com.bridarix.socket.LocationModeSourceActivity;
import com.bridarix.zxcUtils.Constants;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Field;

/** Friends circle: the timeline opened from the home screen. */
public class TimelineTest extends CircleCase {

    @Test
    public void timelineShowsPostsLikesRefreshesAndLoadsMore() {
        JsonObject other = login();
        for (int i = 0; i < 10; i++) {
            callAs(other, "action", "pub_timeline", "text", "旧动态" + i, "img_list", "");
        }
        String a = backend.base() + "/img/a.png", b = backend.base() + "/img/b.png";
        callAs(other, "action", "pub_timeline", "text", "两张图", "img_list", a + Constants.IMAGESTR + b);
        login();

        LocationModeSourceActivity home = open(LocationModeSourceActivity.class);
        home.findViewById(R.id.bt_friends).performClick();
        FriendsCircleActivity timeline = next(home, FriendsCircleActivity.class);
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.friends_circle_list);
        waitForReplies();
        settle(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);

        // newest first; another's post offers "more" (report), its two images split back apart
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("两张图", text(row, R.id.dynamic_content_txt));
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.dynamic_iamges_grid_layout)).getChildCount());
        assertTrue(shows((ImageView) row.findViewById(R.id.dynamic_more_img), R.drawable.bridarix_icon_more));

        row.findViewById(R.id.dynamic_layout_zan).performClick();
        settle(() -> "1".equals(text(row, R.id.dynamic_layout_zan_tx)));
        assertEquals("1", rows(other, "jyq_myspace").get(0).getAsJsonObject().get("push_count").getAsString());

        // load more: scrolling down to the end asks for page 2
        list.smoothScrollBy(0, 100000);
        settle(() -> list.getAdapter().getItemCount() > 10);

        // pull to refresh: a post published meanwhile comes first
        callAs(other, "action", "pub_timeline", "text", "刚发的", "img_list", "");
        list.scrollToPosition(0);
        settle(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
        refresh((SwipeRefreshLayout) timeline.findViewById(R.id.swipe_refresh_widget));
        settle(() -> list.findViewHolderForAdapterPosition(0) != null
                && "刚发的".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.dynamic_content_txt)));
    }

    @Test
    public void failedRefreshKeepsPageOneRefusedRefreshEmptiesTheList() {
        JsonObject other = login();
        for (int i = 0; i < 11; i++) {
            callAs(other, "action", "pub_timeline", "text", "动态" + i, "img_list", "");
        }
        login();
        FriendsCircleActivity timeline = open(FriendsCircleActivity.class);
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.friends_circle_list);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) timeline.findViewById(R.id.swipe_refresh_widget);
        waitForReplies();
        settle(() -> list.getChildCount() > 0);

        // the refresh fails (the server answers 404): load more still asks for page 2
        System.setProperty("api.url", backend.base() + "/down");
        refresh(swipe);
        waitForReplies();
        System.setProperty("api.url", backend.url());
        list.smoothScrollBy(0, 100000);
        settle(() -> list.getAdapter().getItemCount() > 10);
        assertEquals("2", backend.lastRequest("get_my_timeline").get("page"));

        // the server refuses the refresh (the session ended): the rows go
        waitForPictures();
        prefs("songhuakeji").edit().putString("app_token", "expired").commit();
        refresh(swipe);
        waitForReplies();
        settle(() -> list.getChildCount() == 0);
    }

    /**
     * What a pull down ends in: the layout calls its refresh listener once the spinner's animation has
     * run, which needs drawn frames that Robolectric does not make.
     */
    static void refresh(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
