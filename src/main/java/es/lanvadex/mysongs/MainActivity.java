package es.lanvadex.mysongs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

//Grabador de 5 canciones diferentes
//maximo 10 seg con el que se pueden grabar y reproducir sonidos

public class MainActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    //Referencia de los nombres de los ficheros creados para guardar la información de los sonidos
    private static String fichero1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nwc.miSonido1.3gp";
    /**
     * Each row records to and plays from its own fixed file in the external storage root, like
     * fichero1 above. A new take on a row overwrites that row's previous file.
     */
    private static String fichero2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nwc.miSonido2.3gp";
    private static String fichero3 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nwc.miSonido3.3gp";
    private static String fichero4 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nwc.miSonido4.3gp";
    private static String fichero5 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nwc.miSonido5.3gp";
    private String fichero;
    /**
     * Every onClick case sets this before calling grabar, detener, reproducir or parar, and their
     * switches read it to choose which row's buttons to toggle. infoListener, and grabar and
     * reproducir when they end another row's take or playback, point it at that row first. Any
     * value outside 1-5 changes no buttons.
     */
    private int flag;//fila de botones activa (1-5)
    private int flagGrabando, flagReproduciendo;//fila que graba y fila que reproduce (0 = ninguna)

    /**
     * This is in milliseconds because setMaxDuration takes milliseconds: 10 s × 1000 = 10000. When
     * the limit is hit, infoListener calls detener.
     */
    private final int duracion = 10000;//seg*1000
    MediaRecorder recorder; //grabador de audio
    MediaPlayer player;

    TextView tv1;// mensaje

    //declaración de los 20 botones
    ImageButton playButton1, stopRecordButton1, recordButton1, stopPlayButton1;
    ImageButton playButton2, stopRecordButton2, recordButton2, stopPlayButton2;
    ImageButton playButton3, stopRecordButton3, recordButton3, stopPlayButton3;
    ImageButton playButton4, stopRecordButton4, recordButton4, stopPlayButton4;
    ImageButton playButton5, stopRecordButton5, recordButton5, stopPlayButton5;

    //declaracion Banner
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Portrait is fixed so that rotating the device does not recreate the activity. A
        // recreation would drop the recorder and player held in fields while a row is busy.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //relacion de los botones con la interfaz
        tv1 = (TextView) findViewById(R.id.textView1);
        tv1.setText(getString(R.string.listo));

        // Button ids follow button<column><row>. Column 1 is play, 2 is stop-record, 3 is record
        // and 4 is stop-play; for example, button32 is record for row 2.
        playButton1 = (ImageButton) findViewById(R.id.button11);
        stopRecordButton1 = (ImageButton) findViewById(R.id.button21);
        recordButton1 = (ImageButton) findViewById(R.id.button31);
        stopPlayButton1 = (ImageButton) findViewById(R.id.button41);

        playButton2 = (ImageButton) findViewById(R.id.button12);
        stopRecordButton2 = (ImageButton) findViewById(R.id.button22);
        recordButton2 = (ImageButton) findViewById(R.id.button32);
        stopPlayButton2 = (ImageButton) findViewById(R.id.button42);

        playButton3 = (ImageButton) findViewById(R.id.button13);
        stopRecordButton3 = (ImageButton) findViewById(R.id.button23);
        recordButton3 = (ImageButton) findViewById(R.id.button33);
        stopPlayButton3 = (ImageButton) findViewById(R.id.button43);

        playButton4 = (ImageButton) findViewById(R.id.button14);
        stopRecordButton4 = (ImageButton) findViewById(R.id.button24);
        recordButton4 = (ImageButton) findViewById(R.id.button34);
        stopPlayButton4 = (ImageButton) findViewById(R.id.button44);

        playButton5 = (ImageButton) findViewById(R.id.button15);
        stopRecordButton5 = (ImageButton) findViewById(R.id.button25);
        recordButton5 = (ImageButton) findViewById(R.id.button35);
        stopPlayButton5 = (ImageButton) findViewById(R.id.button45);

        //relacion de los botones con los listener= escuchador
        playButton1.setOnClickListener(this);
        stopRecordButton1.setOnClickListener(this);
        recordButton1.setOnClickListener(this);
        stopPlayButton1.setOnClickListener(this);

        playButton2.setOnClickListener(this);
        stopRecordButton2.setOnClickListener(this);
        recordButton2.setOnClickListener(this);
        stopPlayButton2.setOnClickListener(this);

        playButton3.setOnClickListener(this);
        stopRecordButton3.setOnClickListener(this);
        recordButton3.setOnClickListener(this);
        stopPlayButton3.setOnClickListener(this);

        playButton4.setOnClickListener(this);
        stopRecordButton4.setOnClickListener(this);
        recordButton4.setOnClickListener(this);
        stopPlayButton4.setOnClickListener(this);

        playButton5.setOnClickListener(this);
        stopRecordButton5.setOnClickListener(this);
        recordButton5.setOnClickListener(this);
        stopPlayButton5.setOnClickListener(this);

        //ocultar botones
        stopRecordButton1.setVisibility(View.INVISIBLE);
        stopPlayButton1.setVisibility(View.INVISIBLE);

        stopRecordButton2.setVisibility(View.INVISIBLE);
        stopPlayButton2.setVisibility(View.INVISIBLE);

        stopRecordButton3.setVisibility(View.INVISIBLE);
        stopPlayButton3.setVisibility(View.INVISIBLE);

        stopRecordButton4.setVisibility(View.INVISIBLE);
        stopPlayButton4.setVisibility(View.INVISIBLE);

        stopRecordButton5.setVisibility(View.INVISIBLE);
        stopPlayButton5.setVisibility(View.INVISIBLE);
        //fin ocultar botones

        //FloatingActionButton
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // The floating button only opens the share chooser; it never touches recording or
        // playback.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fCompartir();
                //invocacion a metodo compartir app
            }
        });

        //Botón de anuncios Banner
        mAdView = (AdView) findViewById(R.id.adView);
        // An empty AdRequest loads the banner with default targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)     {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)     {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        // The settings item is consumed here with no other action. Any other item goes to the
        // superclass, which handles Home/Up.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View boton)     {
        // flag is assigned before each action so that the called method updates the buttons of the
        // row that was pressed.
        switch (boton.getId()) {
            case R.id.button11:
                flag = 1;
                reproducir(fichero1);
                break;
            case R.id.button41:
                flag = 1;
                parar();
                break;
            case R.id.button21:
                flag = 1;
                detener();
                break;
            case R.id.button31:
                flag = 1;
                grabar(fichero1);
                break;

            case R.id.button12:
                flag = 2;
                reproducir(fichero2);
                break;
            case R.id.button42:
                flag = 2;
                parar();
                break;
            case R.id.button22:
                flag = 2;
                detener();
                break;
            case R.id.button32:
                flag = 2;
                grabar(fichero2);
                break;

            case R.id.button13:
                flag = 3;
                reproducir(fichero3);
                break;
            case R.id.button43:
                flag = 3;
                parar();
                break;
            case R.id.button23:
                flag = 3;
                detener();
                break;
            case R.id.button33:
                flag = 3;
                grabar(fichero3);
                break;

            case R.id.button14:
                flag = 4;
                reproducir(fichero4);
                break;
            case R.id.button44:
                flag = 4;
                parar();
                break;
            case R.id.button24:
                flag = 4;
                detener();
                break;
            case R.id.button34:
                flag = 4;
                grabar(fichero4);
                break;

            case R.id.button15:
                flag = 5;
                reproducir(fichero5);
                break;
            case R.id.button45:
                flag = 5;
                parar();
                break;
            case R.id.button25:
                flag = 5;
                detener();
                break;
            case R.id.button35:
                flag = 5;
                grabar(fichero5);
                break;
            default:
                break;
        }
    }

    //otros métodos = activar o desactivar botones
    public void grabar(String fichero)     {
        // The microphone takes one take at a time: another row's take is ended and saved first.
        if (flagGrabando != 0) {
            int fila = flag;
            flag = flagGrabando;
            detener();
            flag = fila;
        }
        // A new MediaRecorder is built for every take because detener releases the previous one.
        // The setters must keep this order: audio source, then output format, then encoder and
        // output file. MediaRecorder throws IllegalStateException if they are called out of order.
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(infoListener);
        // The maximum duration has to be set before prepare for the limit and its info event to
        // apply.
        recorder.setMaxDuration(duracion);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(fichero);

        try {
            // prepare must come before start; start on an unprepared recorder throws
            // IllegalStateException.
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            mensaje(getString(R.string.msgErrorGrabar));
            return;
        }
        recorder.start();
        flagGrabando = flag;
        tv1.setText(getString(R.string.grabando));

        // Only the stop-record button of the active row stays visible. The other rows keep
        // whatever state they had, but for a row whose take was ended above.
        switch (flag) {
            case 1:
                playButton1.setVisibility(View.INVISIBLE);
                stopRecordButton1.setVisibility(View.VISIBLE);
                recordButton1.setVisibility(View.INVISIBLE);
                stopPlayButton1.setVisibility(View.INVISIBLE);
                break;
            case 2:
                playButton2.setVisibility(View.INVISIBLE);
                stopRecordButton2.setVisibility(View.VISIBLE);
                recordButton2.setVisibility(View.INVISIBLE);
                stopPlayButton2.setVisibility(View.INVISIBLE);
                break;
            case 3:
                playButton3.setVisibility(View.INVISIBLE);
                stopRecordButton3.setVisibility(View.VISIBLE);
                recordButton3.setVisibility(View.INVISIBLE);
                stopPlayButton3.setVisibility(View.INVISIBLE);
                break;
            case 4:
                playButton4.setVisibility(View.INVISIBLE);
                stopRecordButton4.setVisibility(View.VISIBLE);
                recordButton4.setVisibility(View.INVISIBLE);
                stopPlayButton4.setVisibility(View.INVISIBLE);
                break;
            case 5:
                playButton5.setVisibility(View.INVISIBLE);
                stopRecordButton5.setVisibility(View.VISIBLE);
                recordButton5.setVisibility(View.INVISIBLE);
                stopPlayButton5.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * stop must precede release. After release this recorder cannot be used again, which is why
     * grabar always creates a new one. This runs from the stop-record button, from infoListener
     * and from grabar when another row starts a take.
     */
    public void detener()     {
        recorder.stop();
        recorder.release();
        flagGrabando = 0;
        switch (flag) {
            case 1:
                playButton1.setVisibility(View.VISIBLE);
                stopRecordButton1.setVisibility(View.INVISIBLE);
                recordButton1.setVisibility(View.VISIBLE);
                stopPlayButton1.setVisibility(View.INVISIBLE);
                break;
            case 2:
                playButton2.setVisibility(View.VISIBLE);
                stopRecordButton2.setVisibility(View.INVISIBLE);
                recordButton2.setVisibility(View.VISIBLE);
                stopPlayButton2.setVisibility(View.INVISIBLE);
                break;
            case 3:
                playButton3.setVisibility(View.VISIBLE);
                stopRecordButton3.setVisibility(View.INVISIBLE);
                recordButton3.setVisibility(View.VISIBLE);
                stopPlayButton3.setVisibility(View.INVISIBLE);
                break;
            case 4:
                playButton4.setVisibility(View.VISIBLE);
                stopRecordButton4.setVisibility(View.INVISIBLE);
                recordButton4.setVisibility(View.VISIBLE);
                stopPlayButton4.setVisibility(View.INVISIBLE);
                break;
            case 5:
                playButton5.setVisibility(View.VISIBLE);
                stopRecordButton5.setVisibility(View.INVISIBLE);
                recordButton5.setVisibility(View.VISIBLE);
                stopPlayButton5.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // After recording, the status changes to listorep instead of the initial listo text.
        tv1.setText(getString(R.string.listorep));
    }

    /**
     * If the row's file does not exist, only a toast is shown: no player is created and the
     * buttons stay unchanged.
     */
    public void reproducir(String fichero)     {

        // Only existence is checked here, so an empty or partly written file still goes on to the
        // player, and a file that the player refuses only shows a toast.
        File file = new File(fichero); //File es la clase para comprobar si existe o no
        if (!file.exists()) {
            mensaje(getString(R.string.msgExisteSong));
        } else {
            // One row plays at a time: the row that is playing is stopped first.
            if (flagReproduciendo != 0) {
                int fila = flag;
                flag = flagReproduciendo;
                parar();
                flag = fila;
            }
            player = new MediaPlayer();
            // Registering this activity makes onCompletion reset the buttons when playback reaches
            // the end of the file.
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            try {
                player.setDataSource(fichero);
            } catch (IOException e) {
                player.release();
                mensaje(getString(R.string.msgErrorReproducir));
                return;
            }
            try {
                player.prepare();
            } catch (IOException e) {
                player.release();
                mensaje(getString(R.string.msgErrorReproducir));
                return;
            }
            player.start();
            flagReproduciendo = flag;

            // During playback only the stop-play button of the active row is visible, so the same
            // row cannot start recording over the file being played.
            switch (flag) {
                case 1:
                    playButton1.setVisibility(View.INVISIBLE);
                    stopRecordButton1.setVisibility(View.INVISIBLE);
                    recordButton1.setVisibility(View.INVISIBLE);
                    stopPlayButton1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    playButton2.setVisibility(View.INVISIBLE);
                    stopRecordButton2.setVisibility(View.INVISIBLE);
                    recordButton2.setVisibility(View.INVISIBLE);
                    stopPlayButton2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    playButton3.setVisibility(View.INVISIBLE);
                    stopRecordButton3.setVisibility(View.INVISIBLE);
                    recordButton3.setVisibility(View.INVISIBLE);
                    stopPlayButton3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    playButton4.setVisibility(View.INVISIBLE);
                    stopRecordButton4.setVisibility(View.INVISIBLE);
                    recordButton4.setVisibility(View.INVISIBLE);
                    stopPlayButton4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    playButton5.setVisibility(View.INVISIBLE);
                    stopRecordButton5.setVisibility(View.INVISIBLE);
                    recordButton5.setVisibility(View.INVISIBLE);
                    stopPlayButton5.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            tv1.setText(getString(R.string.reproduciendo));
        }
    }

    private void mensaje(String msg)     {
        Context context = getApplicationContext();
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
    }

    /**
     * Playback stops without waiting for onCompletion, and the row returns to the play and record
     * buttons. The stopped player is released.
     */
    public void parar()     {
        player.stop();
        player.release();
        flagReproduciendo = 0;
        switch (flag) {
            case 1:
                playButton1.setVisibility(View.VISIBLE);
                stopRecordButton1.setVisibility(View.INVISIBLE);
                recordButton1.setVisibility(View.VISIBLE);
                stopPlayButton1.setVisibility(View.INVISIBLE);
                break;
            case 2:
                playButton2.setVisibility(View.VISIBLE);
                stopRecordButton2.setVisibility(View.INVISIBLE);
                recordButton2.setVisibility(View.VISIBLE);
                stopPlayButton2.setVisibility(View.INVISIBLE);
                break;
            case 3:
                playButton3.setVisibility(View.VISIBLE);
                stopRecordButton3.setVisibility(View.INVISIBLE);
                recordButton3.setVisibility(View.VISIBLE);
                stopPlayButton3.setVisibility(View.INVISIBLE);
                break;
            case 4:
                playButton4.setVisibility(View.VISIBLE);
                stopRecordButton4.setVisibility(View.INVISIBLE);
                recordButton4.setVisibility(View.VISIBLE);
                stopPlayButton4.setVisibility(View.INVISIBLE);
                break;
            case 5:
                playButton5.setVisibility(View.VISIBLE);
                stopRecordButton5.setVisibility(View.INVISIBLE);
                recordButton5.setVisibility(View.VISIBLE);
                stopPlayButton5.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        tv1.setText(getString(R.string.listorep));
    }

    //metodos de parada si un evento para parada cuando llega al finalizar repro
    @Override
    public void onCompletion(MediaPlayer mp)     {
        // The end of playback shows listo, while a manual stop in parar shows listorep.
        tv1.setText(getString(R.string.listo));
        mp.release();
        flagReproduciendo = 0;
        //configuración de todos los botones
        playButton1.setVisibility(View.VISIBLE);
        stopRecordButton1.setVisibility(View.INVISIBLE);
        recordButton1.setVisibility(View.VISIBLE);
        stopPlayButton1.setVisibility(View.INVISIBLE);

        playButton2.setVisibility(View.VISIBLE);
        stopRecordButton2.setVisibility(View.INVISIBLE);
        recordButton2.setVisibility(View.VISIBLE);
        stopPlayButton2.setVisibility(View.INVISIBLE);

        playButton3.setVisibility(View.VISIBLE);
        stopRecordButton3.setVisibility(View.INVISIBLE);
        recordButton3.setVisibility(View.VISIBLE);
        stopPlayButton3.setVisibility(View.INVISIBLE);

        playButton4.setVisibility(View.VISIBLE);
        stopRecordButton4.setVisibility(View.INVISIBLE);
        recordButton4.setVisibility(View.VISIBLE);
        stopPlayButton4.setVisibility(View.INVISIBLE);

        playButton5.setVisibility(View.VISIBLE);
        stopRecordButton5.setVisibility(View.INVISIBLE);
        recordButton5.setVisibility(View.VISIBLE);
        stopPlayButton5.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)     {
        return false;
    }

    //detiene la grabación al alcanzar la duración máxima
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            switch (what) {
                // Reaching the limit runs the same path as the stop-record button. detener picks
                // the row from flag, so flag is first pointed at the row that is recording.
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    flag = flagGrabando;
                    detener();
                    break;
            }

        }
    };

    //metodo para compartir la app
    private void fCompartir() {
        // ACTION_SEND with text/plain offers any app that accepts plain text. createChooser makes
        // the picker appear every time, even if the user set a default.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.compartir));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.txtCompartir)));
    }

    //pausar banner de anuncios publicitarios
    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it only
        // runs while the activity is in the foreground. The null checks cover a view that was
        // never found.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The banner, and a recorder or player that is still busy, are released before
        // super.onDestroy so their resources are freed while the activity still exists.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (flagGrabando != 0) {
            recorder.release();
        }
        if (flagReproduciendo != 0) {
            player.release();
        }
        super.onDestroy();
    } //fin banner

}
