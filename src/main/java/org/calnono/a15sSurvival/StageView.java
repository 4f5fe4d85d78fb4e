/*
 * Runs one timed survival stage on a SurfaceView: a render thread repeatedly locks the canvas and,
 * while holding the SurfaceHolder lock, calls update and then onDraw. update sets the stage up
 * once the view has a size, fires a batch of bullets from each configured trap on a timer, and
 * clamps the role inside the walls. onDraw advances the timer, moves the role and bullets, tests
 * collisions and draws the overlay for the current state. Accelerometer readings set the role's
 * speed, and taps or lost focus switch states. The SurfaceHolder object is the lock shared by the
 * render thread and most callers from other threads.
 */
package org.calnono.a15sSurvival;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

import org.calnono.View.BulletVector;
import org.calnono.View.Coordinate;
import org.calnono.View.RoleVector;
import org.calnono.View.StageConfig;
import org.calnono.View.TimeCounter;
import org.calnono.View.TrapConfig;

public class StageView extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener, SensorListener, MediaPlayer.OnCompletionListener {

	private final String TAG = "a15sSurvival";
	private final String PREF_STAGE_LIST_INFO = "stageListInfo";

	private final boolean isDebug = false;

	/**
	 * mCurrentState takes one of these four values; onDraw picks what to draw from it and onTouch
	 * moves between them.
	 */
	private static final int PAUSED = 0;// 游戏暂停
	private static final int RUNNING = 1;// 游戏运行
	private static final int GAMEOVER = 2;// 游戏结束
	private static final int GAMESUCCESS = 3;// 游戏成功

	private int mCurrentState = PAUSED;

	private RoleVector mRolePositons;

	private ArrayList<BulletVector> mBullets;

	private long lastTime = 0;

	/**
	 * While paused, delay holds the pause start time; on resume it becomes the pause length and is
	 * added to delayTime. clearStage zeroes both.
	 */
	private long delayTime = 0;// 动画时间延迟时间间隔
	private long delay = 0;// 动画暂停时间间隔

	private int stageID = 0;
	/**
	 * Seconds; the survival counter runs in hundredths, so the stage lasts gameTime * 100 = 1500
	 * counter units.
	 */
	private final int gameTime = 15;// 游戏持续时间间隔
	private int releaseTime = 2;// 发射子弹时间间隔

	private float roleXSpeed = 0;
	private float roleYSpeed = 0;

	private RectF mRoleRect = new RectF();

	/** 陷阱ID */
	private final int Bullet = 0;
	/**
	 * These ids are the values in column 0 of TrapConfig.trapTypes and the indexes into mTraps, so
	 * type 2 both picks trap_t and is coloured by the TrackBullet branch in onDraw.
	 */
	private final int CircleBullet = 1;
	private final int CircleBulletB = 3;
	private final int CircleBulletZ = 4;
	private final int TrackBullet = 2;
	private final int TrackBulletB = 5;
	private final int TrackBulletZ = 6;
	private final int BulletZ = 8;
	private final int BulletB = 9;

	private Bitmap mBackgroundImage;

	private Bitmap mRoleImage;

	private Context mContext;

	/**
	 * Covers the whole view; it is both the tap area for pausing and the rectangle filled by the
	 * state overlays.
	 */
	private Rect mPauseTouchBox;

	/**
	 * initGame needs the view's width and height, so it runs on the first update after layout, not
	 * in the constructor.
	 */
	private boolean initialized = false;

	public mRefreshThread mThread;

	private Paint mPaint = new Paint();

	/**
	 * Half of this, 15 px, is added to a trap's top-left corner to give the start point of its
	 * bullets.
	 */
	private final int mTrapsSize = 30;

	private TimeCounter mSurvivalTimeCounter;

	private int roleWidth;
	private int roleHeight;

	private int[] mTraps;

	private final int mTrapDelayTime = 3000;

	private MediaPlayer mpShot;

	private MediaPlayer mpTick;

	private boolean soundFlag = true;

	private MediaPlayer mpGameOver;

	private boolean colorFlag = true;

	/**
	 * Uses the old SensorListener API; readings arrive in onSensorChanged and become the role's
	 * speed.
	 */
	public StageView(Context context, SensorManager sensorManager, int stageID) {
		super(context);

		mContext = context;

		sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_NORMAL);
		this.stageID = stageID;
		initView();
	}

	private void initView() {

		setOnTouchListener(this);
		getHolder().addCallback(this);
		// The thread is only created here; surfaceCreated starts it.
		mThread = new mRefreshThread(getHolder(), this);
		initSound();
		
		final int backgroundID = R.drawable.icon;
		
		mBackgroundImage = BitmapFactory.decodeResource(getResources(),
				backgroundID);
		mRoleImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.role);
		roleWidth = mRoleImage.getWidth();
		roleHeight = mRoleImage.getHeight();

	}

	/**
	 * Called by the render thread before every onDraw. It returns early while the view has no
	 * size, since initGame places everything from width and height.
	 */
	public void update() {

		synchronized (mThread.getSurfaceHolder()) {

			if (getHeight() == 0 || getWidth() == 0) {
				return;
			}

			if (!initialized) {
				initGame();
				initialized = true;
			}

			// With releaseTime 2 the test is (now + 1) % 200 == 0, so a batch fires only on a
			// frame where the counter reads exactly 199, 399, 599 and so on.
			if (mCurrentState == RUNNING) {

				/* 按固定时间发射一批陷阱子弹 */
				if ((mSurvivalTimeCounter.getNowTime() + 1)
						% (releaseTime * 100) == 0) {
					trapsShot();
					playSound(mpShot);
				}

				checkWall();

			}
		}
	}

	/**
	 * Keeps the role centre between roleWidth and width - roleWidth, and likewise for height; with
	 * width 480 and roleWidth 40, X stays in 40..440.
	 */
	private void checkWall() {

		synchronized (mThread.getSurfaceHolder()) {
			if (mRolePositons.getX() >= this.getWidth() - roleWidth) {
				mRolePositons.setX(this.getWidth() - roleWidth);
			} else if (mRolePositons.getX() <= roleWidth) {
				mRolePositons.setX(roleWidth);
			}

			if (mRolePositons.getY() >= this.getHeight() - roleHeight) {
				mRolePositons.setY(this.getHeight() - roleHeight);
			} else if (mRolePositons.getY() <= roleHeight) {
				mRolePositons.setY(roleHeight);
			}
		}
	}

	private void initGame() {
		// Starts running straight away, with the role centred at zero speed and the counter
		// counting from 0 to gameTime.
		mCurrentState = RUNNING;
		mPauseTouchBox = new Rect(0, 0, this.getWidth(), this.getHeight());

		mBullets = new ArrayList<BulletVector>();

		// Order matters: position k must hold the image for trap type k.
		mTraps = new int[] { R.drawable.trap_s, R.drawable.trap_c,
				R.drawable.trap_t, R.drawable.trap_cb, R.drawable.trap_cz,
				R.drawable.trap_tb, R.drawable.trap_tz, R.drawable.trap_split,
				R.drawable.trap_sz,
				R.drawable.trap_sb };

		lastTime = System.currentTimeMillis();
		mRolePositons = new RoleVector(this.getWidth() / 2,
				this.getHeight() / 2, 0.0, 0.0);
		mSurvivalTimeCounter = new TimeCounter(0, gameTime);
	}

	/**
	 * 初始化游戏声效
	 */
	private void initSound() {
		mpShot = loadSound(R.raw.shot);
		mpTick = loadSound(R.raw.tick);
		mpGameOver = loadSound(R.raw.gameover);
	}

	/**
	 * 生成陷阱子弹
	 */
	private void trapsShot() {
		// For every trap i in the stage, the TrapConfig row gives the bullet count in column 1,
		// the X and Y angle factors in columns 2 and 3, and the speed in column 4; bullet j gets
		// speed (cos(PI*j*c2) * c4, sin(PI*j*c3) * c4).
		synchronized (mThread.getSurfaceHolder()) {
			int[] trap = StageConfig.stageTrapTypes[stageID];
			int l = trap.length;
			double xD = 0;
			double yD = 0;
			double xS = 0;
			double yS = 0;
			double xSpeed = 0;
			double ySpeed = 0;
			double n = 0;
			synchronized (mThread.getSurfaceHolder()) {
				for (int i = 0; i < l; i++) {
					n = TrapConfig.trapTypes[trap[i]][1];
					for (int j = 0; j < n; j++) {

						xD = 1;
						yD = 1;
						// Example: count 4, both factors 0.5, speed 3 gives speeds of about (3,0),
						// (0,3), (-3,0) and (0,-3), a cross of bullets.
						xS = Math.PI * j * TrapConfig.trapTypes[trap[i]][2];
						yS = Math.PI * j * TrapConfig.trapTypes[trap[i]][3];
						xSpeed = xD * Math.cos(xS)
								* TrapConfig.trapTypes[trap[i]][4];
						ySpeed = yD * Math.sin(yS)
								* TrapConfig.trapTypes[trap[i]][4];

						// The start point is the trap's fractional position scaled by the view
						// size plus 15 px; the role vector is also handed to each bullet.
						BulletVector v = new BulletVector(
								this.getWidth() * StageConfig.stageTrapX[stageID][i] + mTrapsSize / 2,
								this.getHeight() * StageConfig.stageTrapY[stageID][i] + mTrapsSize / 2,
								xSpeed, ySpeed,
								TrapConfig.trapTypes[trap[i]][0],
								mRolePositons);

						mBullets.add(v);
					}
				}
			}

		}
	}

	/**
	 * Runs on the render thread with the locked canvas; besides drawing, the RUNNING branch also
	 * advances the game state.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		synchronized (mThread.getSurfaceHolder()) {
			super.onDraw(canvas);

			canvas.drawARGB(255, 25, 25, 25);

			mPaint.setTextSize(18);
			mPaint.setAntiAlias(true);

			String s;
			int width, height;
			Bitmap trapImage;
			switch (mCurrentState) {

			case PAUSED:
				mPaint.setColor(Color.WHITE);
				mPaint.setAlpha(120);
				canvas.drawRect(mPauseTouchBox, mPaint);
				s = getResources().getString(R.string.label_gamePaused);
				width = (int) mPaint.measureText(s);
				height = (int) (mPaint.ascent() + mPaint.descent());
				mPaint.setColor(Color.BLACK);
				canvas.drawText(s, this.getWidth() / 2 - width / 2,
						this.getHeight() / 2 - height / 2, mPaint);
				break;
			case RUNNING:
				mPaint.setColor(Color.WHITE);
				mPaint.setAlpha(80);

				// The counter is advanced only here, so it does not move while another state is
				// drawn.
				mSurvivalTimeCounter.update();

				if (mSurvivalTimeCounter.isFinished()) {
					// The host context must be a Stage. The stage is saved as passed and stageID
					// moves on, and the next frame draws the success overlay.
					mCurrentState = GAMESUCCESS;

					// 保存游戏信息
					((Stage) mContext).saveStageInfo(stageID, true);

					// 切换下一关
					nextStage();
				}

				mPaint.setTextSize(15);

				// 绘制文字
				s = mContext.getString(R.string.label_timeLeft);
				width = (int) mPaint.measureText(s);
				height = (int) (mPaint.ascent() + mPaint.descent());
				// ascent() is negative, so height is normally negative and -height + 5 puts the
				// baseline just below the top edge.
				canvas.drawText(s, 5, height * -1 + 5, mPaint);

				// 绘制剩余时长
				mPaint.setColor(0xff999999);
				int timeLeft = (gameTime * 100) - mSurvivalTimeCounter.getNowTime();// 剩余时长

				Log.e(TAG, timeLeft / (gameTime) * 0.01 + "");

				// The bar shrinks with the time left: with view width 485 and timeLeft 750, the
				// extra width is 480 * 750 / 15 / 100 = 240 px, half the full length. Multiplying
				// before dividing keeps the integer result from collapsing to zero.
				Rect rect = new Rect(width + 10, 5, width + 10+ (this.getWidth() - 5) * timeLeft / (gameTime) / 100, height * -1 + 5);
				
				canvas.drawRect(rect, mPaint);
				// The number is whole seconds, rounded down: 750 hundredths shows 7.
				canvas.drawText("" + (int) (timeLeft * 0.01) + mContext.getString(R.string.label_s), rect.right+5, height * -1 + 5, mPaint);

				paintMatchPointTips(canvas);

				// Speeds come from the latest accelerometer values, which onSensorChanged stores.
				mRolePositons.setXSpeed(roleXSpeed);
				mRolePositons.setYSpeed(roleYSpeed);
				mRolePositons.update();

				// Draw role.
				if (isDebug) {
					mPaint.setColor(Color.WHITE);
					canvas.drawRect(mRolePositons.getX() - roleWidth / 2,
							mRolePositons.getY() - roleHeight / 2,
							mRolePositons.getX() + roleWidth / 2,
							mRolePositons.getY() + roleHeight / 2, mPaint);
				}

				canvas.drawBitmap(mRoleImage, mRolePositons.getX() - roleWidth
						/ 2, mRolePositons.getY() - roleHeight / 2, null);
				// mRoleRect is the role bitmap's bounds centred on its position; checkCollision
				// tests bullets against it.
				mRoleRect.set(mRolePositons.getX() - roleWidth / 2, mRolePositons.getY() - roleHeight / 2,
						mRolePositons.getX() + roleWidth / 2, mRolePositons.getY() + roleHeight / 2);

				// Draw traps.
				int len = StageConfig.stageTrapTypes[stageID].length;
				for (int i = 0; i < len; i++) {
					int trapType = StageConfig.stageTrapTypes[stageID][i];
					int type = (int) TrapConfig.trapTypes[trapType][0];

					trapImage = BitmapFactory.decodeResource(getResources(),
							mTraps[type]);
					canvas.drawBitmap(trapImage, this.getWidth()
							* StageConfig.stageTrapX[stageID][i], this
							.getHeight()
							* StageConfig.stageTrapY[stageID][i], null);
				}

				// Draw bullets.
				mPaint.setColor(Color.WHITE);
				int k = mBullets.size() - 1;
				// Walking backwards lets the current bullet be removed without skipping the next
				// one.
				for (int i = k; i >= 0; i--) {
					BulletVector v = mBullets.get(i);

					mPaint.setColor(Color.WHITE);

					if (colorFlag) {
						if (v.getType() == TrackBullet
								|| v.getType() == TrackBulletB
								|| v.getType() == TrackBulletZ) {
							mPaint.setColor(0x88ffac00);
							
						} else if (v.getType() == CircleBulletB
								|| v.getType() == CircleBulletZ
								|| v.getType() == BulletB
								|| v.getType() == BulletZ) {
							mPaint.setColor(0x884444e4);
						}else if(v.isSplitable) {
							mPaint.setColor(0x88ff0000);
						}
					}

					canvas.drawCircle(v.getX(), v.getY(),
							v.getSize(), mPaint);
					v.update();

					// A hit sets GAMEOVER but the loop still finishes this frame's bullets; the
					// next frame draws the game-over overlay.
					if (checkCollision(mRoleRect, v)) {
						playSound(mpGameOver);
						((Stage) mContext).gameOverEffect();
						mCurrentState = GAMEOVER;
					}

					// A bullet is dropped once its centre leaves the view.
					if (v.getX() < 0 || v.getY() < 0
							|| v.getX() > this.getWidth()
							|| v.getY() > this.getHeight()) {

						mBullets.remove(v);
						mBullets.trimToSize();
					}
				}

				break;
			case GAMEOVER:
				mPaint.setColor(Color.RED);
				mPaint.setAlpha(125);
				canvas.drawRect(mPauseTouchBox, mPaint);
				s = getResources().getString(R.string.label_gameOver);
				width = (int) mPaint.measureText(s);
				height = (int) (mPaint.ascent() + mPaint.descent());
				mPaint.setColor(Color.BLACK);
				canvas.drawText(s, this.getWidth() / 2 - width / 2,
						this.getHeight() / 2 - height / 2, mPaint);
				// Runs on every frame in this state, so bullets, role and counter are already
				// reset when a tap sets RUNNING again.
				clearStage();

				break;

			case GAMESUCCESS:
				mPaint.setColor(Color.WHITE);
				mPaint.setAlpha(120);
				canvas.drawRect(mPauseTouchBox, mPaint);
				s = getResources().getString(R.string.label_gameSucc);
				width = (int) mPaint.measureText(s);
				height = (int) (mPaint.ascent() + mPaint.descent());
				mPaint.setColor(Color.BLACK);
				canvas.drawText(s, this.getWidth() / 2 - width / 2,
						this.getHeight() / 2 - height / 2, mPaint);
				clearStage();
				break;
			}
		}
	}

	/**
	 * 剩余时间不足时绘制倒计时提示
	 * 
	 * @param canvas
	 */
	private void paintMatchPointTips(Canvas canvas) {

		// Once 400 or fewer hundredths remain, the warning shows them in ms.
		final int timeLeft = (gameTime * 100) - mSurvivalTimeCounter.getNowTime();// 剩余时间
		String s;
		if (timeLeft <= 400) {
			s = timeLeft * 10 + "ms!";
			paintNumber(canvas, s);
			// Example: 350 hundredths left shows "3500ms!". This is called every frame, but
			// playSound skips the tick while it is still playing.
			playSound(mpTick);
		}
	}

	/**
	 * 绘制警告效果
	 * 
	 * @param canvas
	 * @param s
	 */
	private void paintNumber(Canvas canvas, String s) {
		// These settings stay on the shared mPaint; onDraw sets the text size again at the start
		// of each frame and the colour before drawing bullets.
		mPaint.setColor(Color.GRAY);
		mPaint.setAlpha(85);
		mPaint.setTextSize(60);
		int width = (int) mPaint.measureText(s);
		int height = (int) (mPaint.ascent() + mPaint.descent());
		canvas.drawText(s, this.getWidth() / 2 - width / 2, this.getHeight()
				/ 2 - height / 2, mPaint);
	}

	/**
	 * The point of the role rectangle, shrunk by 10 px on each side, that lies nearest the bullet is
	 * tested. A hit means that point lies within the bullet radius plus 10.
	 */
	private boolean checkCollision(RectF rect, BulletVector b) {
		// 判断矩形和子弹圆是否碰撞

		final int deviation = 10;// 角色判定偏移量

		Coordinate c1 = new Coordinate(b.getX(), b.getY());
		// Nearest point, by clamping the bullet centre into the shrunk rectangle. Example: role
		// spanning X 100..140 and a bullet at X 160 of size 5 inside its Y range give nearest X
		// 130; a distance of 30 is over 15, so no hit.
		Coordinate c2 = new Coordinate(
				Math.max(rect.left + deviation, Math.min(b.getX(), rect.right - deviation)),
				Math.max(rect.top + deviation, Math.min(b.getY(), rect.bottom - deviation)));
		double dis = c1.dis(c2);
		if (dis <= b.getSize() + deviation) {
			return true;
		}
		return false;
	}

	private void clearStage() {
		// Puts the timing fields back to their starting values, empties the bullets, centres the
		// role and resets the counter.
		lastTime = System.currentTimeMillis();
		delayTime = 0;
		delay = 0;
		mBullets.clear();
		mRolePositons.setX(this.getWidth() / 2);
		mRolePositons.setY(this.getHeight() / 2);
		mSurvivalTimeCounter.reset();
	}

	private void nextStage() {
		// Wraps to the first stage after the last: with 3 stages, stageID 2 becomes 3, which is
		// above 2, so it is set to 0.
		stageID++;
		int lt = StageConfig.stageTrapTypes.length - 1;
		Log.e(TAG, String.valueOf(lt));
		if (stageID > lt) {
			stageID = 0;
		}
		Log.e(TAG, String.valueOf(stageID));
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Only losing focus changes state; getting it back leaves the game paused until a tap.
		if (!hasWindowFocus) {
			synchronized (mThread.getSurfaceHolder()) {
				mCurrentState = PAUSED;
			}
		}
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		// Locks on the view, not the holder; the raw X and Y acceleration values are used directly
		// as speeds.
		synchronized (this) {
			if (sensor == SensorManager.SENSOR_ACCELEROMETER) {

				roleXSpeed = values[0];
				roleYSpeed = values[1];
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// A Thread cannot be started twice, so a finished one is replaced before starting; on
		// first creation the thread from initView is started.
		if (mThread.getState() == Thread.State.TERMINATED) {
			mThread = new mRefreshThread(getHolder(), this);
			mThread.setRunning(true);
			mThread.start();

		} else {
			mThread.setRunning(true);
			mThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Stops the loop, then waits for the thread to end, retrying after interrupts, so no
		// drawing reaches the surface after this returns.
		mThread.setRunning(false);
		while (retry) {
			try {
				mThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();

		// Only ACTION_DOWN inside the box counts. Example: pausing at 10000 ms and resuming at
		// 13000 ms adds 3000 to delayTime. From a finished state a tap just restarts.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (mThread.getSurfaceHolder()) {
				if (mPauseTouchBox.contains(touchX, touchY)) {

					long now = System.currentTimeMillis();
					if (mCurrentState == RUNNING) {
						delay = now;
						mCurrentState = PAUSED;
					} else if (mCurrentState == PAUSED) {
						delay = now - delay;
						delayTime += delay;
					
						mCurrentState = RUNNING;
					} else if (mCurrentState == GAMEOVER
							|| mCurrentState == GAMESUCCESS) {
						delayTime = 0;
						mCurrentState = RUNNING;
					}

				}
			}
		}

		return true;
	}

	/**
	 * The players cannot be used after this.
	 */
	public void releaseResources() {
		mpShot.release();
		mpTick.release();
		mpGameOver.release();
	}

	class mRefreshThread extends Thread {
		private SurfaceHolder _holder;
		private StageView _stage;
		private volatile boolean _run = false;

		public mRefreshThread(SurfaceHolder holder, StageView stage) {
			_holder = holder;
			_stage = stage;
		}

		public SurfaceHolder getSurfaceHolder() {
			return _holder;
		}

		public void setRunning(boolean run) {
			this._run = run;
		}

		@Override
		public void run() {
			Canvas c;
			while (_run) {
				c = null;
				try {
					// The whole frame runs under the holder lock, and the finally block posts the
					// canvas even if update or onDraw throws.
					c = _holder.lockCanvas(null);
					synchronized (_holder) {
						_stage.update();
						_stage.onDraw(c);
					}
				} finally {
					if (c != null) {
						_holder.unlockCanvasAndPost(c);
					}
				}
			}
		}

		public void setMode(int mode) {
			// Sets the state directly; switching to PAUSED also records the pause start time that
			// onTouch uses when resuming.
			synchronized (mThread.getSurfaceHolder()) {
				mCurrentState = mode;
				long now = System.currentTimeMillis();
				if (mCurrentState == PAUSED) {
					delay = now;
				}
			}
		}
	}

	/**
	 * 音乐播放完毕事件处理
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinds so the next start plays the sound from the beginning.
		mp.seekTo(0);
	}

	private MediaPlayer loadSound(int rid) {
		MediaPlayer mp = MediaPlayer.create(this.getContext(), rid);
		mp.setOnCompletionListener(this);
		return mp;
	}

	/**
	 * 音乐播放处理
	 * 
	 * @param mp
	 */
	private void playSound(MediaPlayer mp) {
		// A sound that is still playing is not restarted, so calls made on every frame do not cut
		// it off.
		if (soundFlag && !mp.isPlaying()) {
			mp.setVolume(0.5f, 0.5f);
			mp.start();
		}
	}

	public void setSoundEffect(boolean flag) {
		synchronized (mThread.getSurfaceHolder()) {
			// Takes the holder lock so the render thread sees the change between frames.
			this.soundFlag = flag;Log.e(TAG, String.valueOf(flag));
		}

	}

	public void setColorFlag(boolean flag) {
		synchronized (mThread.getSurfaceHolder()) {
			colorFlag = flag;
		}
	}
}
