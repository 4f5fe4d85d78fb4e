/*
 * Resolves the MAIN and LAUNCHER intent for this package through the package manager, loads the
 * resolved class by name and builds it with Robolectric. It then checks that the launcher is
 * MainMenu and that its five buttons carry their labels.
 */
package org.calnono.a15sSurvival;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: the manifest's launcher activity opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainMenuWithItsFiveButtons() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		// asSubclass throws ClassCastException if the resolved launcher is not an Activity.
		Class<? extends Activity> launcher =
				Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(MainMenu.class, menu.getClass());
		int[] ids = {R.id.btn_survival, R.id.btn_help, R.id.btn_buyPro, R.id.btn_moreGames,
				R.id.btn_exit};
		// Each label pairs with the id at the same position, and each is compared as exact text.
		String[] labels = {"Survival", "Help", "Buy Pro", "More Games", "Exit"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(labels[i], ((Button) menu.findViewById(ids[i])).getText().toString());
		}
	}
}
