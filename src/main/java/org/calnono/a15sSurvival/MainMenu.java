/*
 * Entry menu that wires five buttons to actions: open the stage list, open the help screen, close
 * the menu, or send a market search intent. Views are looked up only after the layout is set, and
 * listeners only after the lookup.
 */
package org.calnono.a15sSurvival;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class MainMenu extends Activity {

	private Button	btn_survival;
	private Button 	btn_buyPro;
	private Button	btn_help;
	private Button	btn_moreGames;
	private Button	btn_exit;

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBar();
        setContentView(R.layout.main);
        findViews();
        setListeners();
    }
    private void hideBar(){
		Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Requesting a window feature only works before content is added, so hideBar has to run
		// before setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title of the app
	}
    /**
     * Must run after setContentView; before it the ids are not yet inflated.
     */
    private void findViews() {
    	btn_survival	= (Button)findViewById(R.id.btn_survival);
    	btn_buyPro		= (Button)findViewById(R.id.btn_buyPro);
    	btn_help		= (Button)findViewById(R.id.btn_help);
    	btn_moreGames	= (Button)findViewById(R.id.btn_moreGames);
    	btn_exit		= (Button)findViewById(R.id.btn_exit);
	}
    private void setListeners() {
    	btn_survival.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent ();   
				intent.setClass(MainMenu.this, StageList.class );   
				startActivity(intent );
			}
		});
    	btn_buyPro.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 // Opens a market search for the package named in the URI. If no installed app
				 // handles market URIs, nothing opens and the menu stays.
				 Uri uri = Uri.parse("market://search?q=pname:org.calnono.a15sSurvival2");
			 	 Intent it = new Intent(Intent.ACTION_VIEW, uri);
			 	 try {
			 		 startActivity(it);
			 	 } catch (ActivityNotFoundException e) {
			 	 }
			}
		});
    	btn_help.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showHelpInfo();
			}
		});
    	btn_moreGames.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Publisher search uses the same pattern as the pro button; an unhandled market
				// URI is swallowed.
				Uri uri = Uri.parse("market://search?q=pub:ExampleStudio");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
    	btn_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Ends only this activity, returning to whatever started it.
				finish();
			}
		});
	}
    private void showHelpInfo() {
		Intent intent = new Intent ();
		intent.setClass(this, org.calnono.a15sSurvival.Help.class);   
		startActivity(intent);
	}
}
