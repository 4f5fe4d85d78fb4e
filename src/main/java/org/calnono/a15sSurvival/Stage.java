/*
 * Hosts one game stage: it reads the stage index from the launching intent, builds a StageView for
 * it, and adds that view to the layout. Sound, vibration and colour flags live in a private
 * preferences file; they are loaded at start and rewritten as soon as a checkbox in the options
 * dialog is clicked. The options menu pauses or resumes the view's thread through setMode. The
 * view calls back into gameOverEffect and saveStageInfo, and the lifecycle methods stop its thread
 * and release its resources.
 */
package org.calnono.a15sSurvival;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Stage extends Activity{

	// tag for debugging
	private final String TAG="a15sSurvival";
	// some constant fields
	private final String PREF="org.calnono.a15sSurvival";
	/**
	 * Keys into the preferences file; StageList reads the same file and the same stage prefix, so
	 * a change here must be matched there.
	 */
	private final String PREF_SOUND="soundFlag";
	private final String PREF_VIBRATOR="vibratorFlag";
	private final String PREF_STAGE_LIST_INFO="stageListInfo";
	private final String PREF_MULTI_COLOR="bulletColorFlag";
	private final String token=",";
	
	protected LayoutInflater inflater=null;
	private SharedPreferences settings;
	
	//flags for option dialog
	private boolean soundFlag;
	private boolean vibratorFlag;
	private boolean colorFlag;
	private ArrayList<String> stageInfo;
	
	private StageView stageView;
	
	/**
	 * Mode values handed to the view thread's setMode.
	 */
	private static final int PAUSED=0;
	private static final int RUNNING=1;

	/**
	 * Menu item ids; onOptionsItemSelected switches on them.
	 */
	private static final int MENU_PAUSE=1;
    private static final int MENU_RESUME=2;
    private static final int MENU_OPTIONS=3;
    private static final int MENU_HELP=4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBars();
		
		// Keeps the display awake while the stage is shown, since play may go on without touches.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.game);
		SensorManager  sm  = (SensorManager)getSystemService(SENSOR_SERVICE);
		
		Bundle extras = getIntent().getExtras();
		// A missing STAGE_ID falls back to stage 0.
		int stageID = extras.getInt("STAGE_ID", 0);
		stageView = new StageView(this, sm, stageID);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
		layout.addView(stageView);
		
		// Must follow the StageView creation, because restorePrefs pushes the sound and colour
		// flags into stageView.
		restorePrefs();
		inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}
	private void restorePrefs(){
		 //-- Get the preferences...
	  	  settings = getSharedPreferences(PREF, MODE_PRIVATE);
	  	  soundFlag		=settings.getBoolean(PREF_SOUND, true);
	  	  vibratorFlag	=settings.getBoolean(PREF_VIBRATOR, true);
	  	  colorFlag		=settings.getBoolean(PREF_MULTI_COLOR, true);

	  	  // An empty default yields whatever spliteByToken returns for an empty string.
	  	  String stageInfoStr = settings.getString(PREF_STAGE_LIST_INFO, "");
	  	  stageInfo = StringUtils.spliteByToken(stageInfoStr, token);
	  	  // The vibrator flag is not passed to the view; it is only checked here in
	  	  // gameOverEffect.
	  	  stageView.setSoundEffect(soundFlag);
	  	  stageView.setColorFlag(colorFlag);
	}
	private void hideBars(){
		Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// As in the menu, this has to come before setContentView, which onCreate calls after
		// hideBars.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title of the app
	}
	@Override
	public void onConfigurationChanged(Configuration config) {
		Log.e(TAG, "onConfigurationChanged");
		
		// recreate the surface and pause the game
		stageView.surfaceDestroyed(stageView.getHolder());
		stageView.surfaceCreated(stageView.getHolder());
		// After the surface is rebuilt the game stays paused until Resume is chosen.
		stageView.mThread.setMode(PAUSED);
		super.onConfigurationChanged(config);
	}
	@Override
    protected void onPause(){
    	super.onPause();
    	// Stops the view's thread when the activity leaves the foreground.
    	stageView.mThread.setRunning(false);
    }
	@Override
    protected void onDestroy(){
    	super.onDestroy();
    	// The view frees its resources once the activity is gone.
    	stageView.releaseResources();
    }
	@Override
    public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
    	menu.add(0, MENU_PAUSE, 0, R.string.menu_pause).setIcon(android.R.drawable.ic_media_pause);
    	menu.add(0, MENU_RESUME, 0, R.string.menu_resume).setIcon(android.R.drawable.ic_media_play);
    	menu.add(0, MENU_OPTIONS, 0, R.string.menu_options).setIcon(android.R.drawable.ic_menu_manage);
    	menu.add(0, MENU_HELP, 0, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
    	return true;
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Handle item selection
		boolean result=true;
    	// Unknown ids return false so the platform can handle them.
    	switch (item.getItemId()) {
        case MENU_PAUSE:
        	stageView.mThread.setMode(PAUSED);
            break;
        case MENU_RESUME:
        	stageView.mThread.setMode(RUNNING);
            break;
        case MENU_OPTIONS:
        	final View optionsView = inflater.inflate(R.layout.options, null, false);
        	final CheckBox chk_sound	=(CheckBox)optionsView.findViewById(R.id.chk_sound);
        	final CheckBox chk_vibrator=(CheckBox)optionsView.findViewById(R.id.chk_vibrator);
        	final CheckBox chk_color	=(CheckBox)optionsView.findViewById(R.id.chk_color);
        	// Sound and vibration are re-read from storage, but colour comes from the field, which
        	// the colour checkbox keeps in sync.
        	soundFlag=settings.getBoolean(PREF_SOUND, true);
        	vibratorFlag=settings.getBoolean(PREF_VIBRATOR, true);
        	chk_sound.setChecked(soundFlag);
        	chk_vibrator.setChecked(vibratorFlag);
        	chk_color.setChecked(colorFlag);
        	// Each checkbox saves and applies its value at once on click, so the dialog needs no
        	// save step.
        	chk_sound.setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					soundFlag=chk_sound.isChecked();
					putValue(PREF_SOUND,soundFlag);
					stageView.setSoundEffect(soundFlag);
				}
        	});
        	chk_vibrator.setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					vibratorFlag=chk_vibrator.isChecked();
					putValue(PREF_VIBRATOR,vibratorFlag);
				}
        	});
        	chk_color.setOnClickListener(new android.view.View.OnClickListener(){
				public void onClick(View v) {
					colorFlag=chk_color.isChecked();
					putValue(PREF_MULTI_COLOR,colorFlag);
					stageView.setColorFlag(colorFlag);
				}
        	});
     
        	AlertDialog.Builder optionsAlert = new AlertDialog.Builder(this);
        	optionsAlert.setTitle( R.string.title_options);
        	optionsAlert.setView(optionsView);
        	// The OK handler is empty; pressing it just closes the dialog, since the settings are
        	// already stored.
        	optionsAlert.setPositiveButton( R.string.label_ok , new DialogInterface.OnClickListener() {
         	   	public void onClick(DialogInterface dialog, int whichButton) {
         	  	}
         	   });
        	optionsAlert.show();
            break;
        case MENU_HELP:
        	// Reuses the layout the Help activity shows, here inside a dialog over the game.
        	final View helpView = inflater.inflate(R.layout.help, null, false);
        	AlertDialog.Builder helpAlert = new AlertDialog.Builder(this);
        	helpAlert.setTitle( R.string.title_help );
        	helpAlert.setView( helpView);
        	helpAlert.setPositiveButton( R.string.label_ok , new DialogInterface.OnClickListener() {
        	    public void onClick(DialogInterface dialog, int whichButton) {
        	    }
        	   });
        	helpAlert.show();
            break;
        default:
        	result=false;
        }
		return result;
	}

    private void putValue(String str, boolean value){
		// commit writes synchronously and waits for the result, which is ignored.
		settings.edit().putBoolean(str, value).commit();
	}
    public void gameOverEffect() {
		if(vibratorFlag){
			Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			long[] pattern = {50,300};   // wait 50 ms, then vibrate 300 ms
			// A repeat index of -1 plays the pattern once without looping.
			vibrator.vibrate(pattern,-1);  
		}
	}
    public void saveStageInfo(int stageID, boolean value){
    	// Stores one flag per stage under the prefix plus the index, e.g. stage 2 gives
    	// "stageListInfo2"; StageList reads these keys to pick the cleared icon.
    	settings.edit().putBoolean(PREF_STAGE_LIST_INFO+stageID, value).commit();
    }
}
