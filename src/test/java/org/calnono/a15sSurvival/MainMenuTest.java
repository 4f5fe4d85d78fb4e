/*
 * Robolectric tests that set up MainMenu before each test, click its buttons and read the intent
 * each click started from the activity's shadow. The survival test first writes a clear flag into
 * the game's shared preferences. It then builds StageList from the captured intent and inspects
 * the grid's cells. The help test likewise builds Help from its intent and passes the content view
 * to HelpText.
 */
package org.calnono.a15sSurvival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The buttons of the main menu, from MainMenu as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private Activity menu;

	@Before
	public void start() {
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** Clicks a button of the menu and returns the intent that it started. */
	private Intent click(int button) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each click must be
		// read once and in order.
		menu.findViewById(button).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void survivalOpensTheStageGridWithEachSavedClearFlag() {
		// The key is stageListInfo plus the zero-based index, so index 4 is the cell labelled
		// Stage-5.
		RuntimeEnvironment.getApplication().getSharedPreferences("org.calnono.a15sSurvival",
				Context.MODE_PRIVATE).edit().putBoolean("stageListInfo4", true).commit();
		Intent intent = click(R.id.btn_survival);
		assertEquals(StageList.class.getName(), intent.getComponent().getClassName());

		StageList list = Robolectric.buildActivity(StageList.class, intent).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridview);
		ListAdapter cells = grid.getAdapter();
		// Fifty-six cells labelled from Stage-1; only the flagged index 4 shows the clear icon.
		assertEquals(56, cells.getCount());
		assertCell(grid, 0, "Stage-1", R.drawable.unclear);
		assertCell(grid, 4, "Stage-5", R.drawable.clear);
		assertCell(grid, 55, "Stage-56", R.drawable.unclear);
	}

	/**
	 * Package-visible so StageTest can reuse it. Passing null to getView makes the adapter build a
	 * new cell, and the icon is matched by the resource id its drawable was created from.
	 */
	static void assertCell(GridView grid, int index, String label, int icon) {
		android.view.View cell = grid.getAdapter().getView(index, null, grid);
		assertEquals(label, ((TextView) cell.findViewById(R.id.ItemText)).getText().toString());
		ImageView image = (ImageView) cell.findViewById(R.id.ItemImage);
		assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void buyProAndMoreGamesOpenTheMarket() {
		Intent buyPro = click(R.id.btn_buyPro);
		assertEquals(Intent.ACTION_VIEW, buyPro.getAction());
		assertEquals("market://search?q=pname:org.calnono.a15sSurvival2", buyPro.getDataString());
		Intent moreGames = click(R.id.btn_moreGames);
		assertEquals(Intent.ACTION_VIEW, moreGames.getAction());
		assertEquals("market://search?q=pub:ExampleStudio", moreGames.getDataString());
	}

	@Test
	public void helpShowsGameInfoTrapsAndHowToPlay() {
		Intent intent = click(R.id.btn_help);
		Activity help = Robolectric.buildActivity(Help.class, intent).setup().get();
		HelpText.assertShown(help.findViewById(android.R.id.content));
	}

	@Test
	public void exitFinishesTheMenu() {
		// Exit starts no activity, so it is checked through isFinishing instead of click.
		menu.findViewById(R.id.btn_exit).performClick();
		assertTrue(menu.isFinishing());
	}
}
