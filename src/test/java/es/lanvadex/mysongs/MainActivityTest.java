package es.lanvadex.mysongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int[][] ROWS = {
            {R.id.button11, R.id.button21, R.id.button31, R.id.button41},
            {R.id.button12, R.id.button22, R.id.button32, R.id.button42},
            {R.id.button13, R.id.button23, R.id.button33, R.id.button43},
            {R.id.button14, R.id.button24, R.id.button34, R.id.button44},
            {R.id.button15, R.id.button25, R.id.button35, R.id.button45}};
    private static final int PLAY = 0, STOP_RECORD = 1, RECORD = 2, STOP_PLAY = 3;

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(int row, int column) {
        activity.findViewById(ROWS[row - 1][column]).performClick();
    }

    /** Asserts which of the row's four buttons (play, stop-record, record, stop-play) show. */
    private void assertRow(int row, boolean... shown) {
        for (int column = 0; column < 4; column++) {
            int visibility = activity.findViewById(ROWS[row - 1][column]).getVisibility();
            assertEquals("row " + row + " column " + (column + 1),
                    shown[column] ? View.VISIBLE : View.INVISIBLE, visibility);
        }
    }

    private void assertIdle(int row) {
        assertRow(row, true, false, true, false);
    }

    private void assertStatus(int text) {
        assertEquals(activity.getString(text),
                ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void startsReadyWithEveryRowIdle() {
        assertStatus(R.string.listo);
        assertNotNull(activity.getSupportActionBar());
        for (int row = 1; row <= 5; row++) {
            assertIdle(row);
        }
    }

    @Test
    public void shareButtonOpensChooserOverPlainTextSend() {
        activity.findViewById(R.id.fab).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.txtCompartir),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.compartir), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsItemIsConsumedAndStartsNothing() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
