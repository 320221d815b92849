/*
 * Exercises publishing a post on the friends circle under Robolectric, with login, screen and
 * backend helpers from CircleCase. addPhoto answers the gallery and crop requests that the publish
 * screen starts for a result. Each finished post is read back from the user's jyq_myspace rows.
 * The second test points the api.url system property at a failing path for one attempt, then back
 * at the backend.
 */
package com.bridarix.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridarix.R;
import com.bridarix.activity.FriendsCircleActivity;
import com.bridarix.activity.PublishDynamicActivity;
import com.bridarix.zxcUtils.Constants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Friends circle: publishing from the timeline's "发布". */
public class PublishTest extends CircleCase {

    @Test
    public void publishRefusesNoPhotoThenUploadsEachPhotoAndPosts() {
        JsonObject me = login();
        FriendsCircleActivity timeline = open(FriendsCircleActivity.class);
        click(timeline, R.id.title_right);
        PublishDynamicActivity publish = next(timeline, PublishDynamicActivity.class);

        // No photo has been added yet, so the first tap on title_right must end in the refusal
        // toast instead of a post.
        click(publish, R.id.title_right);
        assertEquals("您至少需要上传一张图片", toast());

        LinearLayout photos = (LinearLayout) publish.findViewById(R.id.publish_dynamics_photo_list);
        addPhoto(publish);
        // Each addPhoto round trip should add one child to the photo list, and the count is
        // awaited before the next photo is added.
        settle(() -> photos.getChildCount() == 1);
        addPhoto(publish);
        settle(() -> photos.getChildCount() == 2);

        ((EditText) publish.findViewById(R.id.publish_dynamic_et)).setText(" 两张新照片 ");
        // The text carries leading and trailing spaces, which the push_content check below expects
        // to be trimmed.
        click(publish, R.id.title_right);
        settle(publish::isFinishing);

        // the post carries both uploads, split back apart as they were joined
        JsonObject post = rows(me, "jyq_myspace").get(0).getAsJsonObject();
        assertEquals("两张新照片", post.get("push_content").getAsString());
        // push_img holds all image URLs joined into one string, and getImageListData splits it, so
        // two entries means both uploads reached the post.
        List<String> images = Constants.getImageListData(post.get("push_img").getAsString());
        assertEquals(2, images.size());
        for (String url : images) {
            assertTrue(url, url.startsWith(backend.base() + "/upload/"));
        }
    }

    @Test
    public void publishAgainAfterThePostFailedSendsItsOneUpload() {
        JsonObject me = login();
        PublishDynamicActivity publish = open(PublishDynamicActivity.class);
        LinearLayout photos = (LinearLayout) publish.findViewById(R.id.publish_dynamics_photo_list);
        addPhoto(publish);
        settle(() -> photos.getChildCount() == 1);

        publish.findViewById(R.id.title_right).performClick(); // the photo uploads
        System.setProperty("api.url", backend.base() + "/down"); // the post after it gets a 404
        // The replies to the first tap are awaited while api.url still points at the failing path,
        // and only then is it restored for the second tap.
        waitForReplies();
        System.setProperty("api.url", backend.url());
        click(publish, R.id.title_right);
        settle(publish::isFinishing);
        // One entry means the retried post names a single image URL for its single photo.
        String images = rows(me, "jyq_myspace").get(0).getAsJsonObject().get("push_img").getAsString();
        assertEquals(1, Constants.getImageListData(images).size());
    }

    /** The gallery hands back a picture, the crop screen hands back its 150x150 bitmap. */
    private static void addPhoto(Activity publish) {
        click(publish, R.id.publish_dynamics_photo_data_add);
        ShadowActivity screen = shadowOf(publish);
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF8B0000);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }
}
