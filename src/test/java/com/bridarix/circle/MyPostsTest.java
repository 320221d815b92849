/*
 * Robolectric tests of the own-posts list. Each test creates posts on the backend for one or more
 * users and opens MyFriendsCircleActivity. It then checks the rows against the backend's
 * jyq_myspace reply after a delete.
 */
package com.bridarix.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bridarix.R;
import com.bridarix.activity.MyFriendsCircleActivity;
import com.bridarix.activity.PersonalCenterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Friends circle: one's own posts, from the personal centre's bt_manage_address. */
public class MyPostsTest extends CircleCase {

    @Test
    public void myPostsListsOnlyOwnPostsAndDeletes() {
        // Another user posts first, so the list shows only two rows if it keeps to the logged-in
        // user's posts.
        PostPageTest.publish(login(), "别人的");
        JsonObject me = login();
        PostPageTest.publish(me, "我的一");
        PostPageTest.publish(me, "我的二");

        PersonalCenterActivity centre = open(PersonalCenterActivity.class);
        centre.findViewById(R.id.bt_manage_address).performClick();
        MyFriendsCircleActivity mine = next(centre, MyFriendsCircleActivity.class);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.friends_circle_list);
        waitForReplies();
        // Both rows must be adapter items and laid-out children before child 0 is read; newest
        // first, so child 0 holds the second post.
        settle(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("我的二", text(list.getChildAt(0), R.id.dynamic_content_txt));

        ImageView delete = (ImageView) list.getChildAt(0).findViewById(R.id.dynamic_more_img);
        // On one's own rows the more button shows the delete icon, and a tap deletes the post at
        // once.
        assertTrue(shows(delete, R.drawable.bridarix_delete_icon));
        delete.performClick();
        settle(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, rows(me, "jyq_myspace").size());
        assertEquals("我的一", rows(me, "jyq_myspace").get(0).getAsJsonObject().get("push_content").getAsString());
    }

    @Test
    public void refreshAfterTheLastPostIsDeletedElsewhereEmptiesTheList() {
        JsonObject me = login();
        String mid = PostPageTest.publish(me, "唯一的");
        MyFriendsCircleActivity mine = open(MyFriendsCircleActivity.class);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.friends_circle_list);
        waitForReplies();
        settle(() -> list.getChildCount() == 1);
        waitForPictures();

        // Deleted through the backend, not the screen, so only a pull-to-refresh can show that it
        // is gone.
        callAs(me, "action", "delete_timeline", "mid", mid);
        TimelineTest.refresh((SwipeRefreshLayout) mine.findViewById(R.id.swipe_refresh_widget));
        waitForReplies(); // an empty page
        // The empty page must clear the rows rather than keep the old one.
        settle(() -> list.getChildCount() == 0);
    }
}
