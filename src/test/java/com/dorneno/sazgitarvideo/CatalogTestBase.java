/*
 * Base for the Robolectric tests: around each test, CatalogService listens on loopback at
 * WS_URL1's port. The helpers poll while idling the main looper so background loads can finish,
 * lay out lists so rows exist, read row and dialog texts, toggle the emulated network, and tap
 * from MainActivity into ListOfVideo.
 */
package com.dorneno.sazgitarvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubservice.CatalogService;

/** Runs the stand-in catalogue service at WS_URL1's port while each test runs. */
abstract class CatalogTestBase {
    HttpServer service;

    @Before
    public void startService() throws Exception {
        // Only the port is taken from WS_URL1; the server listens on loopback whatever host the
        // URL names.
        URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.WS_URL1));
        service = CatalogService.start(url.getPort(), Paths.get("stubs/data"));
    }

    @After
    public void stopService() {
        service.stop(0);
    }

    /** Lets the worker thread and the main looper run until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs any work queued on the main thread before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static void waitForList(RecyclerView list) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null);
        // Measuring and laying out at 480 by 1600 px makes RecyclerView create its row views;
        // without this, getChildCount stays 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    /** Turns the active network off, or back on with the info that setNetwork(null) returned. */
    static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo previous = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return previous;
    }

    static String messageOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static List<String> shownTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only rows laid out as children are read, so rows beyond the 1600 px height would be
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_item)).getText().toString());
        }
        return texts;
    }

    static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForList(main.findViewById(R.id.main_recycler));
        return main;
    }

    /** Taps the category at position on the started MainActivity and starts what it asks for. */
    static ListOfVideo openCategory(MainActivity main, int position) throws InterruptedException {
        ((RecyclerView) main.findViewById(R.id.main_recycler)).getChildAt(position).performClick();
        // Robolectric records the started Intent without starting it, so the activity is built
        // from that Intent here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ListOfVideo videos = Robolectric.buildActivity(ListOfVideo.class, intent).setup().get();
        waitForList(videos.findViewById(R.id.Videos_recycler));
        return videos;
    }
}
