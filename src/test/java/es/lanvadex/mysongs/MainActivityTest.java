/*
 * Robolectric tests for MainActivity's grid of five take rows, each with play, stop-record, record
 * and stop-play buttons, plus its share button and settings menu item. A fresh activity is built
 * before every test, and the helpers press buttons by row and column and check button visibility
 * and the status text. recordTake stands in for a finished recording by creating the take's file
 * and registering it with ShadowMediaPlayer, so that a later play can open it. The tests read the
 * activity's recorder and player fields through their shadows, including that starting work on one
 * row releases the busy object of another.
 */
package es.lanvadex.mysongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each inner array is one row's buttons in the column order of the constants below, so ROWS[r
     * - 1][PLAY] is row r's play button.
     */
    private static final int[][] ROWS = {
            {R.id.button11, R.id.button21, R.id.button31, R.id.button41},
            {R.id.button12, R.id.button22, R.id.button32, R.id.button42},
            {R.id.button13, R.id.button23, R.id.button33, R.id.button43},
            {R.id.button14, R.id.button24, R.id.button34, R.id.button44},
            {R.id.button15, R.id.button25, R.id.button35, R.id.button45}};
    /**
     * Column indices into a ROWS entry, not view ids.
     */
    private static final int PLAY = 0, STOP_RECORD = 1, RECORD = 2, STOP_PLAY = 3;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the layout is inflated before any
        // findViewById.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * row counts from 1 to 5 while column is one of the 0-based constants; for example click(2,
     * RECORD) presses ROWS[1][2], which is button32.
     */
    private void click(int row, int column) {
        activity.findViewById(ROWS[row - 1][column]).performClick();
    }

    /** Asserts which of the row's four buttons (play, stop-record, record, stop-play) show. */
    private void assertRow(int row, boolean... shown) {
        // shown must hold four values; a hidden button has to be INVISIBLE exactly, so one that is
        // GONE fails the assertion.
        for (int column = 0; column < 4; column++) {
            int visibility = activity.findViewById(ROWS[row - 1][column]).getVisibility();
            assertEquals("row " + row + " column " + (column + 1),
                    shown[column] ? View.VISIBLE : View.INVISIBLE, visibility);
        }
    }

    /**
     * Idle means play and record show while both stop buttons are hidden.
     */
    private void assertIdle(int row) {
        assertRow(row, true, false, true, false);
    }

    /**
     * text is a string resource id, resolved here so the check does not depend on the locale's
     * wording.
     */
    private void assertStatus(int text) {
        assertEquals(activity.getString(text),
                ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
    }

    /** Records a take on the row and writes its file, as the device's recorder would have. */
    private String recordTake(int row) throws Exception {
        click(row, RECORD);
        // The path is read from the shadow of whatever recorder the activity holds right after
        // this row's record click.
        String path = shadowOf(activity.recorder).getOutputPath();
        click(row, STOP_RECORD);
        // The shadow recorder writes no audio, so an empty file, along with any missing directory,
        // is created where the activity will look for the take.
        new File(path).getParentFile().mkdirs();
        new FileOutputStream(path).close();
        // ShadowMediaPlayer rejects a data source it has no media info for; this registers a 3000
        // ms take with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        return path;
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
        // clickMenuItem returns whether the activity consumed the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recordTakesTheMicIntoTheRowsFileForTenSeconds() {
        click(2, RECORD);

        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
        // 10000 ms is the ten-second cap.
        assertEquals(10000, recorder.getMaxDuration());
        assertTrue(recorder.getOutputPath().endsWith("/nwc.miSonido2.3gp"));
        assertStatus(R.string.grabando);
        assertRow(2, false, true, false, false);
        assertIdle(1);
        assertIdle(3);

        // The reference is kept because recording on row 1 replaces the activity's recorder field.
        MediaRecorder first = activity.recorder;
        click(1, RECORD);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        assertIdle(2);
        assertRow(1, false, true, false, false);
    }

    @Test
    public void stopRecordReleasesTheRecorder() {
        click(4, RECORD);
        click(4, STOP_RECORD);

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(activity.recorder).getState());
        assertIdle(4);
        assertStatus(R.string.listorep);
    }

    @Test
    public void tenSecondLimitStopsTheTake() {
        click(3, RECORD);
        click(1, PLAY);
        MediaRecorder recorder = activity.recorder;
        // The shadow never reaches the limit by itself, so the recorder's info listener is called
        // by hand with the max-duration code.
        shadowOf(recorder).getInfoListener()
                .onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertIdle(3);
        assertStatus(R.string.listorep);
    }

    @Test
    public void playStartsThePlayerOnTheRowsTake() throws Exception {
        // A take must exist first; with no file on the row, play only warns, as the next test but
        // one shows.
        String take = recordTake(5);
        click(5, PLAY);

        ShadowMediaPlayer player = shadowOf(activity.player);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(take.endsWith("/nwc.miSonido5.3gp"));
        assertEquals(DataSource.toDataSource(take), player.getDataSource());
        assertRow(5, false, false, false, true);
        assertStatus(R.string.reproduciendo);

        recordTake(4);
        MediaPlayer first = activity.player;
        click(4, PLAY);
        // State END means the first player was released when row 4 started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertIdle(5);
        assertRow(4, false, false, false, true);
    }

    @Test
    public void playWithNoTakeOrAnUnreadableOneOnlyWarns() throws Exception {
        // Row 1 has no take yet, so the activity shows a toast and creates no player.
        click(1, PLAY);

        assertEquals(activity.getString(R.string.msgExisteSong), ShadowToast.getTextOfLatestToast());
        assertNull(activity.player);
        assertIdle(1);
        assertStatus(R.string.listo);

        // addException makes the player throw an IOException for this source; the status stays
        // listorep from the stop-record inside recordTake.
        ShadowMediaPlayer.addException(DataSource.toDataSource(recordTake(1)), new IOException());
        click(1, PLAY);
        assertEquals(activity.getString(R.string.msgErrorReproducir),
                ShadowToast.getTextOfLatestToast());
        assertIdle(1);
        assertStatus(R.string.listorep);
    }

    @Test
    public void stopPlayStopsThePlayer() throws Exception {
        recordTake(4);
        click(4, PLAY);
        click(4, STOP_PLAY);

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
        assertIdle(4);
        assertStatus(R.string.listorep);
    }

    @Test
    public void endOfPlayResetsEveryRow() throws Exception {
        recordTake(3);
        click(3, PLAY);
        // Fires the completion callback as if the 3000 ms take had finished.
        shadowOf(activity.player).invokeCompletionListener();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.player).getState());
        for (int row = 1; row <= 5; row++) {
            assertIdle(row);
        }
        assertStatus(R.string.listo);
    }

    @Test
    public void destroyReleasesTheBusyRecorderAndPlayer() throws Exception {
        recordTake(2);
        click(2, PLAY);
        click(1, RECORD);
        // Both objects are captured before teardown so the assertions check the ones that were
        // busy, whatever the fields hold afterwards.
        MediaRecorder recorder = activity.recorder;
        MediaPlayer player = activity.player;
        controller.pause().stop().destroy();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
