/*
 * Drives PLifeActivity under Robolectric through its two date pickers and its submit, copy, share
 * and back buttons, then checks which parts of the screen are visible and what the result text
 * says. Each test gets a fresh, fully set-up activity from start(). pick() opens a picker dialog,
 * sets a date, confirms it and drains the main looper, and submitResult() chains two picks and a
 * submit. The last tests call reduceDigits, singleSum and calculate directly and set the
 * pYear/pMonth/pDay fields, so those members must stay reachable from this package.
 */
package com.brirovel.plife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PLifeActivityTest {
    private PLifeActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out before any test looks up an id.
        activity = Robolectric.buildActivity(PLifeActivity.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * isShown is false if the view or any ancestor is hidden, so hiding a container counts as
     * hiding every view inside it.
     */
    private boolean shown(int id) {
        return view(id).isShown();
    }

    /**
     * month is zero-based, as DatePickerDialog takes it, so 0 is January and 11 is December.
     */
    private void pick(int button, int year, int month, int day) {
        view(button).performClick();
        // The click on the button must have opened the dialog, or this cast fails.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // Confirming delivers the chosen date to the activity's date listener.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click left on the main looper, so their effects are done before the
        // caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitResult() {
        // 1990-01-01 and 2000-12-31, the dates whose result the submit test checks as r8.
        pick(R.id.pick1, 1990, 0, 1);
        pick(R.id.pick2, 2000, 11, 31);
        view(R.id.submit).performClick();
    }

    private String result() {
        return ((TextView) view(R.id.result)).getText().toString();
    }

    @Test
    public void startShowsTheDateFormUnderTheBanner() {
        assertTrue(shown(R.id.datectl) && shown(R.id.pick1) && shown(R.id.pick2) && shown(R.id.submit));
        // The result area and setBtn start hidden until a submit succeeds.
        assertTrue(!shown(R.id.resultform) && !shown(R.id.setBtn));
        ViewGroup banner = (ViewGroup) view(R.id.adView);
        // The banner container must hold exactly one child, the AdView the activity adds.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void pickingTheFirstDateShowsItMonthFirst() {
        pick(R.id.pick1, 1985, 6, 9);
        // Month 6 shows as 7 because the display adds one to the zero-based month, and the text
        // ends with a space.
        assertEquals("7/9/1985 ", ((TextView) view(R.id.datepicker1)).getText().toString());
    }

    @Test
    public void pickingTheSecondDateShowsItMonthFirst() {
        pick(R.id.pick2, 2003, 11, 24);
        assertEquals("12/24/2003 ", ((TextView) view(R.id.datepicker2)).getText().toString());
    }

    @Test
    public void submitWaitsForBothDatesThenShowsTheResult() {
        // With only the first date picked, submit must change nothing: the form stays and the
        // result stays empty.
        pick(R.id.pick1, 1990, 0, 1);
        view(R.id.submit).performClick();
        assertTrue(shown(R.id.datectl) && shown(R.id.submit) && !shown(R.id.resultform));
        assertEquals("", result());

        pick(R.id.pick2, 2000, 11, 31);
        view(R.id.submit).performClick();
        // 1979-1-1 gives 8 + 1 + 1 = 10 and 1989-12-31 gives 9 + 3 + 4 = 16; 26 reduces to 8.
        assertEquals(activity.getString(R.string.r8), result());
        assertTrue(!shown(R.id.datectl) && shown(R.id.resultform) && !shown(R.id.submit) && shown(R.id.setBtn));
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() {
        submitResult();
        view(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast text is a fixed string the activity shows after copying.
        assertEquals("已複製", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheResultThroughAChooser() {
        submitResult();
        view(R.id.share).performClick();
        // Robolectric records the started intent instead of opening a chooser, so the test can
        // inspect it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享 ...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(result(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backReturnsToTheDateForm() {
        submitResult();
        view(R.id.back).performClick();
        assertTrue(shown(R.id.datectl) && !shown(R.id.resultform) && shown(R.id.submit) && !shown(R.id.setBtn));
    }

    @Test
    public void reduceDigitsRepeatsUntilOneDigitAndDropsHigherDigits() {
        // 1979 sums to 26, which reduces to 8.
        assertEquals(8, activity.reduceDigits(1979, 4));
        // 9992 sums to 29, which reduces to 11 and then to 2.
        assertEquals(2, activity.reduceDigits(9992, 4));
        // With 2 as the second argument only the lower digits 2 and 3 of 123 count, giving 5.
        assertEquals(5, activity.reduceDigits(123, 2));
    }

    @Test
    public void singleSumLeavesItsTotalUnreduced() {
        // 19 is the reduced year 8, plus 5, plus 6 from 15, and it stays above 9.
        assertEquals(19, activity.singleSum(1979, 5, 15));
    }

    @Test
    public void calculateTakesElevenOffEachYearAndCountsMonthsFromZero() {
        // The fields are set directly, bypassing the dialogs, and the month is zero-based, so 4
        // stands for May.
        activity.pYear1 = 1990;
        activity.pMonth1 = 4;
        activity.pDay1 = 15;
        activity.pYear2 = 1990;
        activity.pMonth2 = 4;
        activity.pDay2 = 15;
        // Each date is 1979-5-15, 19; 38 reduces to 11, then to 2.
        assertEquals(2, activity.calculate());
    }
}
