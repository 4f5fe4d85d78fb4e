/*
 * Robolectric tests of the Stage activity and its StageView. open builds Stage from an intent and
 * takes the view as the first child of R.id.layout. frames then drives the view by hand, calling
 * update and onDraw on a fresh bitmap canvas each time, and records the paint colour of every
 * circle drawn into bulletColours. Results are read from the last ShadowCanvas: its first drawn
 * text, the drawable names and places in its description, and its first rectangle's paint. The
 * view's sounds, stage index and thread flag are reached by field name through ReflectionHelpers.
 */
package org.calnono.a15sSurvival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game screen. The host's surface gives no canvas here, so the test draws the frames as the
 * refresh thread does; with the view 480 x 800, the role left still survives stage 5 (index 4) and
 * is hit in stage 1 (index 0). Where the code starts the refresh thread (a new surface, a turn of
 * the phone), that thread stops at its first frame, on the host's missing canvas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class StageTest {

	/**
	 * Item ids passed to clickMenuItem; they must equal the ids the stage gives its menu items.
	 */
	private static final int PAUSE = 1, RESUME = 2, OPTIONS = 3, HELP = 4;

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The preference file the game uses, where tests read saved flags and seed the vibration
	 * option.
	 */
	private final SharedPreferences prefs =
			app.getSharedPreferences("org.calnono.a15sSurvival", Context.MODE_PRIVATE);
	private ActivityController<Stage> controller;
	private Stage stage;
	private StageView view;
	/** The colours of the bullets in the last frame drawn. */
	private final Set<Integer> bulletColours = new HashSet<Integer>();

	@Before
	public void host() {
		// The host's sound output: every clip lasts 100 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	private void open(Intent intent) {
		controller = Robolectric.buildActivity(Stage.class, intent).setup();
		stage = controller.get();
		// Every test relies on the StageView being child 0 of the layout.
		view = (StageView) ((ViewGroup) stage.findViewById(R.id.layout)).getChildAt(0);
	}

	private void open(int stageID) {
		// STAGE_ID carries the zero-based index, so open(4) plays stage 5.
		open(new Intent(app, Stage.class).putExtra("STAGE_ID", stageID));
	}

	/** Draws n frames as the refresh thread does and gives the last one. */
	private ShadowCanvas frames(int n) {
		Canvas canvas = null;
		for (int i = 0; i < n; i++) {
			// Cleared on every frame so that the set ends with only the last frame's colours.
			bulletColours.clear();
			// A new canvas per frame keeps each shadow's drawing record to one frame, and the
			// subclass sees every drawCircle call.
			canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawCircle(float x, float y, float radius, Paint paint) {
					bulletColours.add(paint.getColor());
					super.drawCircle(x, y, radius, paint);
				}
			};
			// The game advances one step before it is painted, the order the refresh thread uses.
			view.update();
			view.onDraw(canvas);
		}
		return shadowOf(canvas);
	}

	/** The first text of a frame: "Time left" while running, else the state's message. */
	private static String text(ShadowCanvas frame) {
		return frame.getDrawnTextEvent(0).text;
	}

	private String label(int id) {
		return app.getString(id);
	}

	/** The pictures that a frame draws, by resource name and place. */
	private static List<String> pictures(ShadowCanvas frame) {
		List<String> found = new ArrayList<String>();
		// Picks entries such as "drawable/role at (230,390)" from the shadow's description and
		// keeps the part after "drawable/"; the minus signs allow places off the left or top edge.
		Matcher m = Pattern.compile("drawable/(\\w+ at \\(-?\\d+,-?\\d+\\))")
				.matcher(frame.getDescription());
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}

	private void tap() {
		// A single down event at (100, 100), sent through the view's own touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	private MediaPlayer sound(String name) {
		// The name must match a MediaPlayer field of the view.
		return ReflectionHelpers.getField(view, name);
	}

	@Test
	public void aCellOpensItsStageFillingTheLayoutWithItsTraps() {
		StageList list = Robolectric.buildActivity(StageList.class).setup().get();
		((GridView) list.findViewById(R.id.gridview)).performItemClick(null, 9, 9);
		open(shadowOf(list).getNextStartedActivity());

		View layout = stage.findViewById(R.id.layout);
		// The view must fill the layout exactly.
		assertEquals(layout.getWidth(), view.getWidth());
		assertEquals(layout.getHeight(), view.getHeight());
		// Stage 10: a tracking, a square and a circle trap at their places on 480 x 800.
		List<String> drawn = pictures(frames(1));
		assertTrue(drawn.contains("trap_t at (72,120)"));
		assertTrue(drawn.contains("trap_s at (48,80)"));
		assertTrue(drawn.contains("trap_c at (96,160)"));
		// Four pictures in all: the three traps and the role.
		assertEquals(4, drawn.size());
	}

	@Test
	public void surviving15SecondsSavesTheClearFlagAndATapStartsTheNextStage() {
		ActivityController<StageList> list = Robolectric.buildActivity(StageList.class).setup();
		((GridView) list.get().findViewById(R.id.gridview)).performItemClick(null, 4, 4);
		// The list is paused and stopped as leaving it would, so the later restart must show the
		// new flag.
		list.pause().stop();
		open(shadowOf(list.get()).getNextStartedActivity());

		// The timer still shows after 1500 frames and success on the next, so the game counts 15
		// seconds as 1500 updates.
		assertEquals(label(R.string.label_timeLeft), text(frames(1500)));
		assertEquals(label(R.string.label_gameSucc), text(frames(1)));
		assertTrue(prefs.getBoolean("stageListInfo4", false));
		list.restart();
		MainMenuTest.assertCell((GridView) list.get().findViewById(R.id.gridview), 4,
				"Stage-5", R.drawable.clear);

		// Stage 6 has four circle traps where stage 5 had three.
		tap();
		// The tap after a win starts the next stage at once, so its first frame is already timing.
		ShadowCanvas next = frames(1);
		assertEquals(label(R.string.label_timeLeft), text(next));
		assertTrue(pictures(next).contains("trap_c at (384,640)"));
	}

	@Test
	public void afterTheLastStageTheFirstComesNext() {
		open(4);
		frames(1499);
		// After 1499 frames the index jumps to the last stage, so the win on the next frame saves
		// stageListInfo55 and the next stage wraps round to index 0.
		ReflectionHelpers.setField(view, "stageID", 55);
		frames(1);
		// The success message stays on later frames until a tap.
		assertEquals(label(R.string.label_gameSucc), text(frames(1)));
		assertTrue(prefs.getBoolean("stageListInfo55", false));
		tap();
		// Stage 1: two square traps and a circle trap.
		List<String> drawn = pictures(frames(1));
		assertTrue(drawn.contains("trap_s at (72,120)"));
		assertTrue(drawn.contains("trap_c at (384,160)"));
		assertEquals(4, drawn.size());
	}

	@Test
	public void aHitEndsTheGameWithSoundAndVibratesOnlyWhenTheOptionIsOn() {
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// Off first, then on, with a fresh Stage each time so the option is read again.
		for (boolean vibration : new boolean[] {false, true}) {
			prefs.edit().putBoolean("vibratorFlag", vibration).commit();
			open(0);
			// Stage 1's bullets hit the still role within 400 frames.
			ShadowCanvas frame = frames(400);
			assertEquals(label(R.string.label_gameOver), text(frame));
			// The alpha is forced to full before comparing, so only the rectangle's RGB must be
			// red.
			assertEquals(Color.RED, frame.getDrawnRect(0).paint.getColor() | 0xff000000);
			assertTrue(sound("mpGameOver").isPlaying());
			assertEquals(vibration, shadowOf(vibrator).isVibrating());
		}
		// The pattern comes from the run with vibration on: two entries, the second 300 ms long.
		assertEquals(2, shadowOf(vibrator).getPattern().length);
		assertEquals(300, shadowOf(vibrator).getPattern()[1]);
	}

	@Test
	public void tiltingMovesTheRoleUntilTheWallStopsIt() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The host has no accelerometer until one is added, and it is added before open so the
		// stage can find it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		open(4);
		assertTrue(pictures(frames(1)).contains("role at (230,390)"));

		// The phone's right and lower edges go down: the role rolls right and down.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {-4, 4, 9}).build());
		// Idling the main looper delivers the queued sensor event.
		shadowOf(Looper.getMainLooper()).idle();
		// One frame moves the role 4 pixels on each axis for readings of -4 and 4.
		assertTrue(pictures(frames(1)).contains("role at (234,394)"));
		// Well before the first volley the role is at the right and lower walls, and stays whole
		// on the screen.
		List<String> before = pictures(frames(150));
		// The same pictures one frame later show the role no longer moves.
		assertEquals(before, pictures(frames(1)));
		assertTrue(before.contains("role at (454,774)"));
	}

	@Test
	public void aTapOrTheMenuPausesAndResumes() {
		open(4);
		assertEquals(label(R.string.label_timeLeft), text(frames(1)));
		tap();
		assertEquals(label(R.string.label_gamePaused), text(frames(1)));
		tap();
		assertEquals(label(R.string.label_timeLeft), text(frames(1)));
		// The menu items do what the taps did: PAUSE stops the game and RESUME restarts the timer.
		shadowOf(stage).clickMenuItem(PAUSE);
		assertEquals(label(R.string.label_gamePaused), text(frames(1)));
		shadowOf(stage).clickMenuItem(RESUME);
		assertEquals(label(R.string.label_timeLeft), text(frames(1)));
	}

	/** The options dialog's three boxes, in the order sound, vibration, colours. */
	private CheckBox[] options() {
		// The options item opens an alert dialog whose custom view holds the boxes, taken as the
		// latest dialog shown.
		shadowOf(stage).clickMenuItem(OPTIONS);
		View boxes = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		return new CheckBox[] {(CheckBox) boxes.findViewById(R.id.chk_sound),
				(CheckBox) boxes.findViewById(R.id.chk_vibrator),
				(CheckBox) boxes.findViewById(R.id.chk_color)};
	}

	@Test
	public void bulletsAreColouredByKind() {
		// Stage 10: tracking bullets orange, the others white.
		open(9);
		frames(200);
		// The set holds only the last of the 200 frames, so bullets of both kinds must be on
		// screen then.
		assertEquals(Set.of(0x88ffac00, Color.WHITE), bulletColours);
		// Stage 14: growing and pulsing bullets blue, the others white.
		open(13);
		frames(200);
		assertEquals(Set.of(0x884444e4, Color.WHITE), bulletColours);
	}

	@Test
	public void optionsAreSavedAtOnceAppliedToTheGameAndReadBackByANewStage() {
		open(9);
		frames(150);
		// Each box starts checked, and one click clears it.
		for (CheckBox box : options()) {
			assertTrue(box.isChecked());
			box.performClick();
		}
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The flags are read with a default of true, so false shows that each one was written.
		assertFalse(prefs.getBoolean("soundFlag", true));
		assertFalse(prefs.getBoolean("vibratorFlag", true));
		assertFalse(prefs.getBoolean("bulletColorFlag", true));
		// The running game now draws every bullet white, and its hit makes no sound.
		frames(50);
		assertEquals(Set.of(Color.WHITE), bulletColours);
		// Stage 10's bullets hit the still role within 400 more frames, and with sound off the
		// game-over clip is not playing.
		assertEquals(label(R.string.label_gameOver), text(frames(400)));
		assertFalse(sound("mpGameOver").isPlaying());

		// A fresh stage takes its boxes and bullet colours from the saved flags.
		open(9);
		for (CheckBox box : options()) {
			assertFalse(box.isChecked());
		}
		frames(200);
		assertEquals(Set.of(Color.WHITE), bulletColours);
	}

	@Test
	public void theHelpMenuShowsTheHelpInADialog() {
		open(4);
		shadowOf(stage).clickMenuItem(HELP);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		HelpText.assertShown(shadowOf(dialog).getView());
	}

	@Test
	public void turningThePhoneKeepsTheStageAndComesBackPaused() {
		open(4);
		assertEquals(label(R.string.label_timeLeft), text(frames(1)));
		// The land qualifier plus configurationChange; assertSame shows the activity handles the
		// turn itself and is not recreated.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertSame(stage, controller.get());
		// The game comes back paused after the turn.
		assertEquals(label(R.string.label_gamePaused), text(frames(1)));
	}

	@Test
	public void leavingStopsTheRefreshLoopAndDestroyingReleasesTheSounds() {
		open(4);
		// surfaceCreated is called directly because the host creates no surface; it sets the
		// thread's _run flag.
		view.surfaceCreated(view.getHolder());
		assertTrue((Boolean) ReflectionHelpers.getField(view.mThread, "_run"));
		controller.pause();
		// Pausing the activity clears _run, which ends the refresh loop.
		assertFalse((Boolean) ReflectionHelpers.getField(view.mThread, "_run"));
		controller.stop().destroy();
		for (String name : new String[] {"mpShot", "mpTick", "mpGameOver"}) {
			// END is a MediaPlayer's state after release, so destroying the stage must release all
			// three clips.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound(name)).getState());
		}
	}
}
