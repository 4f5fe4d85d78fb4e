/*
 * Shows a grid with one cell per entry of StageConfig.stageTrapTypes, marked cleared or not from
 * the per-stage flags that Stage saves. The grid is rebuilt in onStart, so returning from a stage
 * shows fresh marks. Tapping a cell starts Stage with the cell's position as the stage index.
 */
package org.calnono.a15sSurvival;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.calnono.View.StageConfig;

public class StageList extends Activity {

	/**
	 * Must name the same preferences file Stage writes, or every stage reads as not cleared.
	 */
	private final String PREF="org.calnono.a15sSurvival";

	private final String PREF_STAGE_LIST_INFO="stageListInfo";
	
	private GridView gridview;
	/**
	 * Scratch value overwritten for each stage while the grid is built.
	 */
	private boolean stageInfo;
	private SharedPreferences settings;	
	private int[][] stageList;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.stage_list);
		this.setTitle(R.string.title_stagelist);
		
		settings = getSharedPreferences(PREF, MODE_PRIVATE);
		// Only the number of rows is used here; each row stands for one stage.
		stageList = StageConfig.stageTrapTypes;
		gridview = (GridView) findViewById(R.id.gridview);	
	}
	private void initList(){
		ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
		for (int i=0,len = stageList.length; i<len; i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// A stage never saved defaults to false and shows the unclear icon.
			stageInfo = settings.getBoolean(PREF_STAGE_LIST_INFO+i, false);
			// build a map
			//image
			if(stageInfo){
				map.put("ItemImage", R.drawable.clear);
			}else{
				map.put("ItemImage", R.drawable.unclear);
			}
			//text
			map.put("ItemText", getString(R.string.label_stage)+"-"+(i+1));
			itemList.add(map);
	    }
		// The key array and id array pair up by position: ItemImage feeds the image view, ItemText
		// the text view.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
										itemList,
										R.layout.list_item,
										new String[] {"ItemImage","ItemText"},
										new int[] {R.id.ItemImage,R.id.ItemText});
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	// rebuild the grid each time the list becomes visible
	@Override public void onStart(){
		super.onStart();
		initList();
	}
	class ItemClickListener implements OnItemClickListener{
		public void onItemClick(AdapterView<?> parent,View v, int position,long id) {
			Intent intent = new Intent ();
			intent.setClass(StageList.this, Stage.class);  
			Bundle bundle = new Bundle();
			// The grid position equals the loop index i used for the preference key, so the stage
			// Stage saves under matches this cell.
			bundle.putInt("STAGE_ID", position);
			intent.putExtras(bundle);
			startActivity(intent);
		} 
	} 
}
