/*
 * Drives the circle screens against the stub server as a user would. Helpers sign in by code and
 * post circles over HTTP, and the user the stub makes for a code has the id "u_" plus that code.
 * The first test covers the discovery feed, its cache, pictures, badge broadcast and profile link,
 * then the excellent list and its award button. The second test pages through a user's circles and
 * reloads them after a new post.
 */
package org.norneto.common.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norneto.Ui;
import org.norneto.cache.JsonCacheFactory;
import org.norneto.common.R;
import org.norneto.common.broadcast.BroadcastActions;
import org.norneto.common.broadcast.BroadcastHelper;
import org.norneto.common.circle.activity.UserCircleActivity;
import org.norneto.common.circle.activity.UserProfileActivity;
import org.norneto.common.circle.json.CircleInfo;
import org.norneto.common.circle.pay.AwardActivity;
import org.norneto.common.util.CircleStatus;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleFeedTest {

    /** Signs in to the stub server as the user of the code and returns the session id. */
    public static String login(String code) throws Exception {
        FormBody form = new FormBody.Builder().add("app_name", "reader").add("code", code).build();
        String json = new OkHttpClient().newCall(new Request.Builder().url("https://app.example/service/wechat_login").post(form).build())
                .execute().body().string();
        return new Gson().fromJson(json, JsonObject.class).getAsJsonObject("result").get("sessionId").getAsString();
    }

    /** Posts a circle as another user of the app would. */
    public static void post(String session, String text, boolean withPicture) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("session_id", session).addFormDataPart("text", text);
        if (withPicture) {
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            // An 8×8 bitmap compressed to JPEG at quality 90 gives a small real image, so the
            // circle carries a picture that the feed must later load.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
            body.addFormDataPart("pictures", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()));
        }
        // Only the server's side effect matters, so the answer is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url("https://app.example/service/post_circle").post(body.build()).build())
                .execute().close();
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.swipe_target);
    }

    @Test
    public void discoveryShowsCachedThenServerCirclesAndExcellentOnlyTheMarkedOnes() throws Exception {
        List<CircleInfo> cached = new ArrayList<>();
        CircleInfo old = new CircleInfo();
        old.setTextMsg("缓存中的旧动态");
        cached.add(old);
        // Seeds the cache under recent_circle_list with one old circle, so the fragment has
        // something to show before the server answers.
        JsonCacheFactory.create(RuntimeEnvironment.getApplication(), 1, 1024 * 1024, 60000, new Gson()).put("recent_circle_list", cached);
        // A random suffix makes the text unique, so finding it proves the row came from this run's
        // post.
        String text = "新动态 " + UUID.randomUUID();
        post(login("poet"), text, true);
        final List<String> broadcasts = new ArrayList<>();
        BroadcastHelper.register(RuntimeEnvironment.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, BroadcastActions.HIDE_BADGE);

        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DiscoveryCircleFragment discovery = new DiscoveryCircleFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();
        RecyclerView list = list(discovery.getView());
        // Right after commitNow only the cached circle is present; the server's list arrives
        // later.
        assertEquals(1, list.getAdapter().getItemCount());
        Ui.waitFor(() -> list.getAdapter().getItemCount() > 1);
        View first = Ui.row(list, 0);
        // Row 0 holds the newest circle, the one just posted.
        assertEquals(text, Ui.text(first, R.id.tvText));
        assertEquals("poet", Ui.text(first, R.id.tvNickName));
        RecyclerView pictures = first.findViewById(R.id.rvPictures);
        assertEquals(1, pictures.getAdapter().getItemCount());
        // Waits until both the avatar and the first picture have a drawable, since images load
        // after the rows are bound.
        Ui.waitFor(() -> ((ImageView) first.findViewById(R.id.ivLogo)).getDrawable() != null
                && ((ImageView) pictures.findViewHolderForAdapterPosition(0).itemView).getDrawable() != null);
        assertTrue(CircleStatus.getInstance().getFetchTime() > 0);
        // Exactly one badge-hiding broadcast is expected for the load.
        assertEquals(1, broadcasts.size());

        first.findViewById(R.id.tvNickName).performClick();
        Intent profile = shadowOf(discovery.getActivity()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The poster signed in with the code poet, so its user id is u_poet.
        assertEquals("u_poet", profile.getStringExtra("user_id"));

        ExcellentCircleFragment excellent = Ui.show(new ExcellentCircleFragment());
        RecyclerView excellentList = list(excellent.getView());
        // The excellent list shows only marked circles, and the seed data holds exactly one.
        Ui.waitFor(() -> excellentList.getAdapter().getItemCount() == 1);
        View marked = Ui.row(excellentList, 0);
        assertEquals("竹林居士", Ui.text(marked, R.id.tvNickName));
        // Times are shown relative to today; the marked circle is expected to read as two days
        // old.
        assertEquals("前天", Ui.text(marked, R.id.tvTime));
        RecyclerView comments = marked.findViewById(R.id.rvComments);
        // The comment list inside the row is already laid out, so its first holder is read without
        // scrolling.
        View comment = comments.findViewHolderForAdapterPosition(0).itemView;
        // Comment rows show the commenter's nick name, a full-width colon, and the text.
        assertEquals("兰亭客：同读，受益良多。", Ui.text(comment, R.id.tvComment));
        comment.findViewById(R.id.btnAward).performClick();
        Intent award = shadowOf(excellent.getActivity()).getNextStartedActivity();
        assertEquals(AwardActivity.class.getName(), award.getComponent().getClassName());
        assertEquals("兰亭客", award.getStringExtra("to_user"));
        // The award screen gets the commenter's nick name and user id, not the poster's.
        assertEquals("u_seed-lanting", award.getStringExtra("to_user_id"));
    }

    @Test
    public void userCirclesPageToTheEndAndReloadOnNewCircles() throws Exception {
        // A fresh code makes a new user whose circles are exactly the ones posted below.
        String code = "user-" + UUID.randomUUID();
        String session = login(code);
        for (int i = 1; i <= 21; i++) {
            // Twenty-one posts make a first page of 20 and a second page holding a single circle.
            post(session, "第" + i + "条", false);
        }
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserCircleActivity.start(host, "u_" + code, "诗人");
        // Builds the activity from the intent start() handed to the host, so the extras arrive as
        // the app sets them.
        AppCompatActivity page = Robolectric.buildActivity(UserCircleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("诗人", page.getTitle());
        assertTrue((page.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        RecyclerView list = list(page.findViewById(android.R.id.content));
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Newest first: the 21st post heads the first page.
        assertEquals("第21条", Ui.text(Ui.row(list, 0), R.id.tvText));

        // Scrolling far past the end fires load-more, which adds the last circle.
        list.scrollBy(0, 1000000);
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Scrolls back up and then down again to reach the end once more. The server has no
        // further page, so after 300 ms the count must still be 21.
        list.scrollBy(0, -100);
        list.scrollBy(0, 1000000);
        Thread.sleep(300);
        assertEquals(21, list.getAdapter().getItemCount());

        post(session, "第22条", false);
        // The new-circle broadcast makes the screen reload from the first page: 20 rows, with the
        // 22nd post on top.
        BroadcastHelper.sendNewCircle(page);
        Ui.waitFor(() -> "第22条".equals(Ui.text(Ui.row(list, 0), R.id.tvText)));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());

        UserCircleActivity.start(host, "u_nobody-" + UUID.randomUUID(), "无名");
        AppCompatActivity empty = Robolectric.buildActivity(UserCircleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A user with no circles shows the empty view instead of rows.
        Ui.waitFor(() -> empty.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertFalse(empty.isFinishing());
        shadowOf(empty).clickMenuItem(android.R.id.home);
        assertTrue(empty.isFinishing());
    }
}
