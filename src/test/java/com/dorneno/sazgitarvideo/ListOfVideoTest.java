/*
 * Robolectric tests of the video screen. A category tap passes its id and name, the rows list its
 * videos in order, and the parse keeps every field, tag and link. A tap on a row views its link,
 * and a failed download or lost network leads to a retry dialog that loads.
 */
package com.dorneno.sazgitarvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListOfVideoTest extends CatalogTestBase {

    @Test
    public void aCategoryOpensItsVideosUnderItsName() throws Exception {
        ListOfVideo videos = openCategory(startMain(), 1);

        // The second category row carries id 2 in the "url" extra, and its name reaches txtTitle.
        assertEquals(2, videos.getIntent().getIntExtra("url", 0));
        assertEquals("آموزش گیتار", ((TextView) videos.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(Arrays.asList("آکوردهای پایه گیتار", "ریتم پاپ با گیتار", "تکنیک فینگراستایل"),
                shownTexts((RecyclerView) videos.findViewById(R.id.Videos_recycler)));
    }

    @Test
    public void aVideoIsParsedWithEveryFieldItsTagAndAllItsLinks() throws Exception {
        openCategory(startMain(), 1);

        // parseVideo's log dump lists every field of each video, its tag id, its links and their count.
        List<ShadowLog.LogItem> dumps = ShadowLog.getLogsForTag("Data");
        String dump = dumps.get(dumps.size() - 1).msg;
        String media = "http://localhost:8731/media/202";
        // Expects the fields of video 202 one per line, then tag id 22, then each link's URL,
        // format and quality followed by a blank line, then the link count 3.
        assertTrue(dump, dump.contains("Detail-----&gt;\n202\nریتم پاپ با گیتار\nآموزش گیتار\n2\n"
                + "ریتم پاپ با گیتار - جلسه 202\nhttp://localhost:8731/thumbs/202.jpg\n"
                + "http://localhost:8731/vast/202.xml\n" + media + ".mp4\nhttp://localhost:8731/watch/202\n"
                + "http://localhost:8731/share/202\n0202:30\n1280x720\n22\n"
                + media + "-720.mp4\nmp4\n720p\n\n" + media + "-360.3gp\n3gp\n360p\n\n"
                + media + "-1080.webm\nwebm\n1080p\n\n3\n"));
    }

    @Test
    public void aTapOnAVideoViewsItsLink() throws Exception {
        ListOfVideo videos = openCategory(startMain(), 0);

        ((RecyclerView) videos.findViewById(R.id.Videos_recycler)).getChildAt(1).performClick();

        // The tap sends an implicit ACTION_VIEW whose data is the second video's VideoLink,
        // exactly as the service gave it.
        Intent view = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8731/media/102.mp4", view.getDataString());
    }

    @Test
    public void aFailedDownloadOffersARetryThatLoads() throws Exception {
        MainActivity main = startMain();
        // Stopped after the category list has loaded, so only the video download fails.
        service.stop(0);
        ListOfVideo videos = openCategory(main, 0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(videos.getString(R.string.txt_error_connection), messageOf(dialog));
        // A new server starts on the same port, so the retry reaches the service again.
        startService();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.Videos_recycler);
        // Category 0 holds two videos; the wait fails after about ten seconds if they never
        // arrive.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void retryDialogLoadsTheVideosOnceTheNetworkIsBack() throws Exception {
        MainActivity main = startMain();
        ((RecyclerView) main.findViewById(R.id.main_recycler)).getChildAt(0).performClick();
        // Cut after the tap but before ListOfVideo is built, so only its own load meets the
        // missing network.
        NetworkInfo network = setNetwork(null);
        ListOfVideo videos = Robolectric.buildActivity(ListOfVideo.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(videos.getString(R.string.txt_error_connection),
                messageOf(dialog));
        setNetwork(network);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.Videos_recycler);
        waitForList(list);
        // These are the exact titles of category 0's two videos, proving that the retried load
        // parsed and bound them.
        assertEquals(Arrays.asList("سه‌تار برای مبتدیان", "گام ماهور روی سه‌تار"), shownTexts(list));
    }
}
