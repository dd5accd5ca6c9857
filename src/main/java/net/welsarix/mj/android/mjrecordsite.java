/*
 * Hosts a WebView that opens a fixed mobile site and keeps navigation under that site's prefix
 * inside the app. Any other URL is handed to the system through an `ACTION_VIEW` intent. The
 * WebView's state goes into the instance Bundle and is restored on recreation, so the start page
 * is loaded only on a fresh start. An options menu offers a quit item that finishes the activity.
 */
package net.welsarix.mj.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class mjrecordsite extends Activity {
    
	private WebView myBrowser;
	private int PIC_WIDTH;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        String myURL = "http://www.records-site.example/m/index.html";
        myBrowser = findViewById(R.id.myPage);
        // Restoring here, together with the null check before `loadUrl` below, keeps a recreated
        // activity on its saved page instead of the start URL.
        if (savedInstanceState != null)
        	myBrowser.restoreState(savedInstanceState);
        // Width is taken from the view's edges; `getScale` divides the display width by it.
        PIC_WIDTH = myBrowser.getRight() - myBrowser.getLeft();
        myBrowser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        myBrowser.setPadding(0, 0, 0, 0);
        // This must come after `PIC_WIDTH` is set, because `getScale` reads it.
        myBrowser.setInitialScale(getScale());
        WebSettings websettings = myBrowser.getSettings();
        websettings.setSupportZoom(true);
        //hidden the zoom control
        websettings.setBuiltInZoomControls(false);
        //set javascript to enable
        websettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user action.
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        myBrowser.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		String newUrl;
        		if(url != null){
        			if(url.startsWith("http://www.records-site.example/")){
        				// Returning false lets the WebView load same-site URLs itself.
        				return false;
        			}else{
        				// external links are handed to the system browser
        				newUrl = url.replaceAll("mobileurl://", "http://");
        				Log.i("NewUrl", newUrl);
        				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
        				try {
        					startActivity(intent);
        				} catch (ActivityNotFoundException e) {
        					// no app handles this link: stay on the page
        				}
        				// True stops the WebView from loading the link, even when no app accepted
        				// it.
        				return true;
        			}
        		}
        		// A null URL is also reported as handled, so nothing loads.
        		return true;
        		
        	}
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon){
        		
        		// This second prefix check applies to loads that start without going through
        		// `shouldOverrideUrlLoading`.
        		if(!(url.startsWith("http://www.records-site.example/"))){
        			// Loading stops before the hand-off, so the external page is not shown inside
        			// the app.
        			view.stopLoading();
        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        			try {
        				startActivity(intent);
        			} catch (ActivityNotFoundException e) {
        				// no app handles this page: stay where we are
        			}
        		}
        	}
        });
        if (savedInstanceState == null)
        	myBrowser.loadUrl(myURL);
        
    }
    private int getScale(){
    	if (PIC_WIDTH == 0) // not laid out yet: let the WebView use its default scale
    		return 0;
    	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
    	int width = display.getWidth(); 
    	// Double division keeps fractions; for example, a 720-pixel display over a 480-pixel view
    	// gives 1.5 × 100 = 150 percent.
    	return (int) ((double) width / PIC_WIDTH * 100d);
    }
    
    //save WebView Contents
 	@Override
 	protected void onSaveInstanceState(Bundle outState) {
 		// The saved history is read back by `restoreState` in `onCreate`.
 		myBrowser.saveState(outState);
 	}
     //create menu
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu){
 		MenuInflater inflater = getMenuInflater();
 		inflater.inflate(R.menu.options_menu, menu);
 		// Returning true makes the inflated menu visible.
 		return true;
 	}
 	
 	@Override
 	public boolean onOptionsItemSelected(MenuItem item){
 		boolean result;
 		switch (item.getItemId()){
 		case R.id.quit:
 			finish();
 			result = true;
 			break;
 		// Items other than quit return false, leaving them to default handling.
 		default:
 			result = false;
 		}
 		return result;
 	}
}
