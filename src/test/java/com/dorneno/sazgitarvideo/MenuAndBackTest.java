/*
 * Robolectric tests of the popup menus and back navigation. The main menu's entries call the
 * Pandora methods, close the popup, show the activity_info dialog and exit. The video menu hides
 * exit. Back closes the video screen alone but ends the main one through the end splash.
 */
package com.dorneno.sazgitarvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuAndBackTest extends CatalogTestBase {

    private static PopupWindow openMenu(Activity screen, int icon) {
        screen.findViewById(icon).performClick();
        // The menu is a PopupWindow, which Robolectric tracks on the application shadow rather
        // than as a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static void tap(PopupWindow popup, int entry) {
        popup.getContentView().findViewById(entry).performClick();
        // Idles so that work the tap posted has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean pandoraLogged(String call) {
        // The Pandora stub logs each method name as the whole message, so an exact match
        // identifies the call.
        return ShadowLog.getLogsForTag("Pandora").stream().anyMatch(item -> item.msg.equals(call));
    }

    /** The source entry shows activity_info in a dialog that its back button closes. */
    private static void checkSource(Activity screen, int icon) {
        tap(openMenu(screen, icon), R.id.mText_source);
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.activity_info),
                messageOf(source));
        // The negative button serves as back in this dialog.
        TextView back = source.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(screen.getString(R.string.back), back.getText().toString());
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(source.isShowing());
    }

    @Test
    public void mainMenuEntriesAct() throws Exception {
        MainActivity main = startMain();

        PopupWindow popup = openMenu(main, R.id.img_menu);
        tap(popup, R.id.mText_appList);
        assertTrue(pandoraLogged("displayAppList"));
        // Each entry closes the popup after acting.
        assertFalse(popup.isShowing());

        popup = openMenu(main, R.id.img_menu);
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.mText_videoList).getVisibility());
        tap(popup, R.id.mText_videoList);
        assertFalse(popup.isShowing());

        checkSource(main, R.id.img_menu);

        tap(openMenu(main, R.id.img_menu), R.id.mText_exit);
        assertTrue(pandoraLogged("displayEndSplash"));
        // Exit also finishes MainActivity itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void videoMenuHasNoExit() throws Exception {
        ListOfVideo videos = openCategory(startMain(), 0);

        PopupWindow popup = openMenu(videos, R.id.imgMenu);
        // The same menu layout is used here, with exit hidden on this screen.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.mText_exit).getVisibility());
        tap(popup, R.id.mText_appList);
        assertTrue(pandoraLogged("displayAppList"));
        assertFalse(popup.isShowing());

        checkSource(videos, R.id.imgMenu);
        // Closing the source dialog leaves the screen open.
        assertFalse(videos.isFinishing());
    }

    @Test
    public void backLeavesEachScreen() throws Exception {
        MainActivity main = startMain();
        ListOfVideo videos = openCategory(main, 0);

        videos.findViewById(R.id.imgBack).performClick();
        assertTrue(videos.isFinishing());
        // imgBack finishes only the video screen and leaves MainActivity open.
        assertFalse(main.isFinishing());

        // A full press, down then up, is sent, since back may act on either event.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back here ends like the exit entry: displayEndSplash is logged and the activity
        // finishes.
        assertTrue(pandoraLogged("displayEndSplash"));
        assertTrue(main.isFinishing());
    }
}
