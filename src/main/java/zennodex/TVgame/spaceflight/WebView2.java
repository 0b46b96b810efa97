/*
 * An activity that shows the privacy-policy page, whose address comes from a string resource, in a
 * full-screen WebView with JavaScript enabled and the screen kept on. It uses the same layout and
 * steps as WebView1 and also sets MainActivity.edit_store_profile to 1.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebView2 extends Activity {
	
	
	@Override
	public void onCreate(Bundle icicle) { 
		super.onCreate(icicle); 
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		

		setContentView(R.layout.webview);	
		//전체화면으로 만든다.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		MainActivity.edit_store_profile=1;
		
		

		// The webview1 view comes from the layout shared with WebView1.
		WebView webview = (WebView) findViewById(R.id.webview1);
		webview.getSettings().setJavaScriptEnabled(true);
		// LOAD_DEFAULT uses the cache according to the page's HTTP cache headers.
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.loadUrl(getString(R.string.url_privacy_policy));
	}

}
