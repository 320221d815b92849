/*
 * Robolectric tests of FriendsCircleDetailsActivity. Users publish and comment through backend
 * calls, and the page is opened by tapping the newest timeline row. The tests cover likes, the
 * comment count, paging of comments by scrolling to the end, sending a comment and the reload
 * after it, and deleting and reporting. The backend's recorded requests show which page of
 * comments was asked for. api.url is switched to send reloads to failing or held servers.
 */
package com.bridarix.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridarix.R;
import com.bridarix.activity.FriendsCircleActivity;
import com.bridarix.activity.FriendsCircleDetailsActivity;
import com.bridarix.activity.ReportOrderActivity;
import com.bridarix.bean.DynamicBeanm;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

/** Friends circle: a post's page, opened from its row in the timeline (on a phone tall enough to show comments). */
@Config(qualifiers = "w360dp-h720dp")
public class PostPageTest extends CircleCase {

    @Test
    public void postPageShowsLikesPagesCommentsAndTakesOne() {
        JsonObject other = login();
        String mid = publish(other, "详情页");
        // Eleven comments: one more than a page of ten, so a second page exists.
        for (int i = 0; i < 11; i++) {
            callAs(other, "action", "jyq_comment_timeline", "mid", mid, "comment_content", "评论" + i);
        }
        // A fresh user opens the page, so the post is another's and not yet liked by this user.
        login();
        FriendsCircleDetailsActivity page = openNewest();
        ListView comments = (ListView) page.findViewById(R.id.pl_list);
        // canScrollList(1) makes sure there is content below, so a later scroll can reach the end.
        settle(() -> comments.getCount() == 10 && comments.getChildCount() > 0 && comments.canScrollList(1));
        assertEquals("详情页", text(page, R.id.dynamic_content_txt));
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.dynamic_iamges_grid_layout)).getChildCount());
        assertEquals("11", text(page, R.id.dynamic_layout_pl_tx));
        // Newest comment first: 评论10 was sent last.
        assertEquals("评论10", text(comments.getChildAt(0), R.id.comment_content_txt));

        page.findViewById(R.id.dynamic_layout_zan).performClick();
        settle(() -> "1".equals(text(page, R.id.dynamic_layout_zan_tx)));

        // the next page of comments comes when the list stops at its end
        comments.smoothScrollBy(100000, 500);
        // Page two holds the one remaining comment.
        settle(() -> comments.getCount() == 11);

        ((EditText) page.findViewById(R.id.pl_et)).setText("好酒");
        click(page, R.id.pl_img);
        // After sending, the list reloads from page one: ten rows with the new comment on top, and
        // the count goes from 11 to 12.
        settle(() -> "12".equals(text(page, R.id.dynamic_layout_pl_tx))
                && comments.getCount() == 10 && comments.getChildCount() > 0
                && "好酒".equals(text(comments.getChildAt(0), R.id.comment_content_txt)));
        assertEquals("", ((EditText) page.findViewById(R.id.pl_et)).getText().toString());
        // The backend stored the comment as the post's newest.
        assertEquals("好酒", callAs(other, "action", "jyq_comment_list", "mid", mid, "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("comment_content").getAsString());
    }

    @Test
    public void ownPostIsDeletedAnothersIsReported() {
        JsonObject other = login();
        String theirs = publish(other, "别人的动态");
        JsonObject me = login();
        publish(me, "我的动态");

        FriendsCircleDetailsActivity mine = openNewest();
        // openNewest taps the newest row, which is the logged-in user's own post.
        ImageView more = (ImageView) mine.findViewById(R.id.dynamic_more_img);
        assertTrue(shows(more, R.drawable.bridarix_delete_icon));
        more.performClick();
        // Delete closes the page once the backend has removed the post.
        settle(mine::isFinishing);
        assertEquals(0, rows(me, "jyq_myspace").size());

        // With one's own post gone, the newest row is the other user's post.
        FriendsCircleDetailsActivity page = openNewest();
        more = (ImageView) page.findViewById(R.id.dynamic_more_img);
        assertTrue(shows(more, R.drawable.bridarix_icon_more));
        more.performClick();
        ReportOrderActivity report = next(page, ReportOrderActivity.class);
        assertEquals(theirs, report.getIntent().getStringExtra("mid"));
        ListView reasons = (ListView) report.findViewById(R.id.report_reason_list);
        // Six reasons, with the third laid out before it is tapped.
        settle(() -> reasons.getCount() == 6 && reasons.getChildCount() > 2);
        assertEquals(0xFF222222, ((TextView) reasons.getChildAt(2)).getCurrentTextColor()); // dark on white
        // Choosing a reason sends the report and closes the screen.
        reasons.performItemClick(reasons.getChildAt(2), 2, reasons.getItemIdAtPosition(2));
        settle(report::isFinishing);
        assertEquals("举报成功,我们将尽快处理", toast());
    }

    @Test
    public void commentsPageOnAfterTheirEndWasReached() {
        FriendsCircleDetailsActivity page = openWithComments(10);
        ListView comments = (ListView) page.findViewById(R.id.pl_list);
        // Ten comments fill page one exactly; the mid of its request identifies this post in the
        // checks below.
        String mid = backend.lastRequest("jyq_comment_list").get("mid");
        comments.smoothScrollBy(100000, 500); // page 2 is empty: the end
        // Waits for this post's page 2 request, whose empty reply marks the end.
        settle(() -> mid.equals(backend.lastRequest("jyq_comment_list").get("mid"))
                && "2".equals(backend.lastRequest("jyq_comment_list").get("page")));
        waitForReplies();

        // Now an eleventh comment exists; after its reload, scrolling to the end must still fetch
        // page 2 rather than treat the list as finished.
        comment(page, "好酒");
        settle(() -> comments.getChildCount() > 0 && "好酒".equals(text(comments.getChildAt(0), R.id.comment_content_txt)));
        comments.smoothScrollBy(100000, 500);
        settle(() -> comments.getCount() == 11);
    }

    @Test
    public void reloadAfterACommentFailsKeepingPageOneOrIsRefusedEmptyingTheList() throws IOException {
        FriendsCircleDetailsActivity page = openWithComments(11);
        ListView comments = (ListView) page.findViewById(R.id.pl_list);
        comment(page, "好酒");
        // The comment was sent before this switch, so it reaches the backend; the reload after its
        // reply goes to /down.
        System.setProperty("api.url", backend.base() + "/down"); // the reload after it gets a 404
        waitForReplies();
        System.setProperty("api.url", backend.url());
        comments.smoothScrollBy(100000, 500);
        // Page one stayed in place after the failed reload, so scrolling on asks for page 2 and
        // adds rows.
        settle(() -> comments.getCount() > 10);
        assertEquals("2", backend.lastRequest("jyq_comment_list").get("page"));

        // the reload is refused after the screen has drawn the comment's reply: the rows go
        CompletableFuture<byte[]> refusal = new CompletableFuture<>();
        // This server holds each request until refusal is completed, so the reply comes only after
        // the screen has handled the comment and drawn its pictures.
        HttpServer later = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        later.createContext("/", exchange -> {
            byte[] body = refusal.join();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        later.start();
        comment(page, "再来");
        System.setProperty("api.url", "http://127.0.0.1:" + later.getAddress().getPort() + "/");
        // An emptied input means the comment's reply was handled; the reload is then waiting at
        // the held server.
        settle(() -> text(page, R.id.pl_et).isEmpty());
        waitForPictures();
        // Releases the held reload reply, a refusal with only state_code and description; the list
        // must then drop its rows.
        refusal.complete("{\"state_code\":\"1103\",\"description\":\"请先登录\"}".getBytes(StandardCharsets.UTF_8));
        waitForReplies();
        System.setProperty("api.url", backend.url());
        later.stop(0);
        settle(() -> comments.getChildCount() == 0);
    }

    @Test
    public void commentOnAPostWithoutCommentCountIsTaken() {
        JsonObject other = login();
        publish(other, "没有评论数");
        // The post as the backend lists it, with comment_count cleared to check that the page
        // copes with a missing count.
        DynamicBeanm.Data post = new Gson().fromJson(rows(other, "jyq_myspace").get(0), DynamicBeanm.Data.class);
        post.comment_count = null;
        login();
        // Opened directly with the post as the bean extra rather than from the timeline, so the
        // cleared count reaches the page.
        FriendsCircleDetailsActivity page = open(FriendsCircleDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsCircleDetailsActivity.class).putExtra("bean", post));
        ListView comments = (ListView) page.findViewById(R.id.pl_list);
        waitForReplies();
        comment(page, "好酒");
        waitForReplies();
        settle(() -> comments.getChildCount() == 1);
        // The count label stays empty rather than counting up from a missing number.
        assertEquals("", text(page, R.id.dynamic_layout_pl_tx));
    }

    /** Another's post with that many comments, opened from the timeline with its first page of them shown. */
    private static FriendsCircleDetailsActivity openWithComments(int count) {
        JsonObject other = login();
        String mid = publish(other, "有评论");
        for (int i = 0; i < count; i++) {
            callAs(other, "action", "jyq_comment_timeline", "mid", mid, "comment_content", "评论" + i);
        }
        login();
        FriendsCircleDetailsActivity page = openNewest();
        ListView comments = (ListView) page.findViewById(R.id.pl_list);
        settle(() -> comments.getCount() == 10 && comments.getChildCount() > 0 && comments.canScrollList(1));
        return page;
    }

    /** Types the comment and taps send; its reply, and the reload after it, come as the looper runs. */
    private static void comment(Activity page, String text) {
        ((EditText) page.findViewById(R.id.pl_et)).setText(text);
        // No idle after the tap, unlike click, so the caller decides when the reply and the reload
        // are handled.
        page.findViewById(R.id.pl_img).performClick();
    }

    static String publish(JsonObject user, String text) {
        // Every post carries one picture at the backend's img/p.png, which is why the page shows
        // one image.
        callAs(user, "action", "pub_timeline", "text", text, "img_list", backend.base() + "/img/p.png");
        return rows(user, "jyq_myspace").get(0).getAsJsonObject().get("id").getAsString(); // newest first
    }

    /** The timeline, then a tap on its newest row. */
    static FriendsCircleDetailsActivity openNewest() {
        FriendsCircleActivity timeline = open(FriendsCircleActivity.class);
        RecyclerView list = (RecyclerView) timeline.findViewById(R.id.friends_circle_list);
        waitForReplies();
        // Waits until row 0 has a view holder, bound and laid out, before tapping it.
        settle(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        return next(timeline, FriendsCircleDetailsActivity.class);
    }
}
