/*
 * Shows a splash layout, then starts a background thread that counts `_splashTime` down in 100 ms
 * steps, but only while `online` is true. It also runs an AsyncTask that checks the active network
 * off the UI thread, sets `online` and then updates the status text. A tap while online clears
 * `_active` to end the wait early. When the loop ends, the activity finishes and launches
 * `mjrecordsite` by class name. `onDestroy` interrupts the thread, which then exits without
 * launching anything.
 */
package net.welsarix.mj.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

public class WebviewActivity extends Activity {
    protected boolean _active = true;
    /**
     * At 100 ms per online tick, 10000 gives 100 ticks, about ten seconds of time spent online.
     */
    protected int _splashTime = 10000; // time to display the splash screen in ms
    /**
     * Volatile because the AsyncTask's worker thread writes it, while the splash thread and the UI
     * thread read it.
     */
    private volatile boolean online = false;
    private TextView online_status_tv;
    private ConnectivityManager cm;
    private Thread splashThread;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        
        online_status_tv = findViewById(R.id.connectivity);
        
        
        // thread for displaying the SplashScreen; the countdown only runs while online
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // While offline, each pass only sleeps, so the loop ends only through a tap,
                    // an interrupt or the countdown after connecting.
                    while (_splashTime > 0 && _active) {
                        sleep(100);
                        if(online)      _splashTime -= 100;
                    }
                } catch(InterruptedException e) {
                    // Returning here skips `finish` and the launch, so a destroyed splash never
                    // opens the next screen.
                    return;
                }
                finish();
                Intent i = new Intent();
                // The component is given as package plus class name strings, which name
                // `mjrecordsite` in this same package.
                i.setClassName("net.welsarix.mj.android", "net.welsarix.mj.android.mjrecordsite");
                startActivity(i);
            }
        };
        splashThread.start();
        new checkConnectivity().execute();
        
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt wakes the pending `sleep`, which throws and ends the thread through the
        // catch above.
        splashThread.interrupt();
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Taps are ignored until `online` is set, so the offline message cannot be skipped;
        // returning false reports the event as not consumed.
        if(evt.getAction() == MotionEvent.ACTION_DOWN && online) {
            _active = false;
        }
        return false;
    }
    
    public class checkConnectivity extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            // This runs on the UI thread after `doInBackground`, which is why the TextView is
            // changed here and not in the worker.
            if(online){
                online_status_tv.setText("請按一下繼續");
                
            }else{
                online_status_tv.setText("沒有連線，請先連到互聯網。");    
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
    
            
            cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no service or no active network, `online` keeps its false default.
            if(cm != null && cm.getActiveNetworkInfo() != null) {
                // A network that is still connecting already counts as online.
                online = cm.getActiveNetworkInfo().isConnectedOrConnecting();
            }
            return null;
        }
        
    }
}
