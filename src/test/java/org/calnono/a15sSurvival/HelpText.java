/*
 * Test helper shared by MainMenuTest and StageTest. It walks a view tree depth-first and collects
 * every TextView. It then checks that three help strings appear and that exactly ten texts carry a
 * left compound drawable.
 */
package org.calnono.a15sSurvival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Checks what the help layout shows, on the Help screen or in the game's help dialog. */
class HelpText {

	/** The view shows the game info, ten trap texts each with its picture, and how to play. */
	static void assertShown(View view) {
		List<String> texts = new ArrayList<String>();
		int pictures = 0;
		for (TextView text : textViews(view, new ArrayList<TextView>())) {
			texts.add(text.getText().toString());
			// Index 0 of getCompoundDrawables is the left drawable, so only a picture placed there
			// is counted.
			if (text.getCompoundDrawables()[0] != null) {
				pictures++;
			}
		}
		assertTrue(texts.contains(view.getContext().getString(R.string.help_gameInfo)));
		assertTrue(texts.contains(view.getContext().getString(R.string.help_trap_t)));
		assertTrue(texts.contains(view.getContext().getString(R.string.help_howToPlayMsg)));
		assertEquals(10, pictures);
	}

	private static List<TextView> textViews(View view, List<TextView> found) {
		// A TextView is collected without looking inside it, and the one list is filled through
		// the recursion and returned.
		if (view instanceof TextView) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				textViews(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
