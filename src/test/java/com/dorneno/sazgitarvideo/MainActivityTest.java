/*
 * Robolectric tests of the category screen: it lists the service's categories and hides the
 * spinner. A failed download or missing network shows a retry dialog that reloads once the service
 * or network is back, and that appears again while the network stays down.
 */
package com.dorneno.sazgitarvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CatalogTestBase {

    @Test
    public void listsTheServicesCategoriesByName() throws Exception {
        MainActivity main = startMain();

        assertEquals(Arrays.asList("آموزش سه‌تار", "آموزش گیتار"),
                shownTexts((RecyclerView) main.findViewById(R.id.main_recycler)));
        // The spinner ends hidden after a successful load.
        assertEquals(View.GONE, main.findViewById(R.id.avdProgress).getVisibility());
    }

    @Test
    public void aFailedDownloadOffersARetryThatLoads() throws Exception {
        // Stopped before MainActivity starts, so its first download fails; startMain still
        // returns, since an adapter is set even after a failure.
        service.stop(0);
        MainActivity main = startMain();

        assertEquals(View.GONE, main.findViewById(R.id.avdProgress).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.txt_error_connection), messageOf(dialog));
        startService();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.main_recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void retryDialogWaitsForTheNetworkThenLoads() throws Exception {
        // The network is off before the activity exists, so the activity is built directly rather
        // than with startMain, which waits for the list.
        NetworkInfo network = setNetwork(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.txt_error_connection),
                messageOf(first));
        // Back or an outside tap cannot dismiss it, so retry is the only way on.
        assertFalse(shadowOf(first).isCancelable());
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A retry with the network still down yields a fresh dialog, not the same one reopened.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());

        setNetwork(network);
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.main_recycler);
        waitForList(list);
        assertEquals(2, shownTexts(list).size());
        // The second dialog is closed once its retry succeeds.
        assertFalse(second.isShowing());
    }
}
