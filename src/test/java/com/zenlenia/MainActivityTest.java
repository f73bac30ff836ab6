/*
 * Checks MainActivity's starting state, where the back key leads, and the exit dialog. The
 * back-key test swaps in an InterstitialAd whose show only counts calls, so no ad loads. shows is
 * an instance field, and JUnit makes a new test instance for each method, so it starts at zero.
 */
package com.zenlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;

import com.google.android.gms.ads.InterstitialAd;
import com.zenlenia.fragment.FragmentCreation;
import com.zenlenia.fragment.FragmentGallery;
import com.zenlenia.fragment.FragmentHome;
import com.zenlenia.utils.PrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    private int shows;

    @Test
    public void startShowsHome() {
        launch();
        assertTrue(shown() instanceof FragmentHome);
        assertEquals("home", PrefManager.getFragment(activity));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The ad unit comes from the string resource, so changing the unit means changing that
        // resource.
        assertEquals(activity.getString(R.string.interstitial_full_screen), activity.mInterstitialAd.getAdUnitId());
    }

    @Test
    public void backKeyReturnsHomeWithAnAdWhereTheCodeSays() {
        launch();
        activity.mInterstitialAd = new InterstitialAd(activity) {
            @Override
            public void show() {
                shows++;
            }
        };
        // From the gallery, back goes home without an ad.
        activity.setFragment(new FragmentGallery(), FragmentGallery.FRAG_TITLE);
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof FragmentHome);
        assertEquals(0, shows);

        // From creations, back goes home, shows the ad exactly once and stores home as the
        // fragment tag again.
        activity.setFragment(new FragmentCreation(), FragmentCreation.FRAG_TITLE);
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof FragmentHome);
        assertEquals("home", PrefManager.getFragment(activity));
        assertEquals(1, shows);
    }

    @Test
    public void exitDialogOnHomeFinishesOnlyOnYes() {
        launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so the back key cannot dismiss it; only its buttons do.
        assertFalse(shadowOf(dialog).isCancelable());
        // button2 is the dialog's negative button: it closes the dialog and the activity keeps
        // running.
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // button1, the positive button, finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(activity.isFinishing());
    }
}
