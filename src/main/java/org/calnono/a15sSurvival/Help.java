/*
 * Shows the help layout full screen; the full-screen flag is set on the window before the content
 * view is inflated, and the activity keeps no state of its own.
 */
package org.calnono.a15sSurvival;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Help extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBar();
		setContentView(R.layout.help);
	}
	private void hideBar(){
		Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
