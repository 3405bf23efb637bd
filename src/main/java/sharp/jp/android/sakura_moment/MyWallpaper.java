/*
 * Draws a live wallpaper with libGDX: a background, three swinging branch sprites and one fixed
 * one, and two layers of drifting petals, 135 behind the branches and 40 in front. create queues
 * the background texture and atlas on an AssetManager and seeds each petal's motion state. render
 * polls the loader until doneLoading builds the sprites. Each frame after that, render steps the
 * petals, eases the camera toward the wallpaper scroll offset and draws the layers back to front.
 * resize goes through setViewSize and sizeExecute, which fit the 1024 x 1024 design area to the
 * screen and set how far it can scroll. Motion steps are multiplied by deltaodds so speed follows
 * frame time, and a change in wallpaperXoffset between frames starts the branches swinging.
 */
package sharp.jp.android.sakura_moment;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class MyWallpaper implements ApplicationListener {
	/**
	 * AndroidWallpaperであることの判定用フラグ
	 */
	public boolean isAndroidWallpaper = false;

	/**
	 * Fixed scroll fractions of offsetWidth, used instead of wallpaperXoffset while
	 * wallpaperIsPreview is set.
	 */
	static public final float PREVIEW_LEFT = 0.0f;
	static public final float PREVIEW_CENTER = 0.5f;
	static public final float PREVIEW_RIGHT = 1.0f;

	/**
	 * Anchors for getEaseEach: CENTER adds half the offset-width correction, RIGHT the full one,
	 * and LEFT (or any other value) adds none.
	 */
	static public final int EASEPT_LEFT = 0;
	static public final int EASEPT_CENTER = 1;
	static public final int EASEPT_RIGHT = 2;

	private SpriteBatch batch;

	private Vector2 camPos;
	private OrthographicCamera camera;

	/**
	 * Screen size in pixels, replaced by setViewSize on each resize.
	 */
	private int viewWidth = 100;
	private int viewHeight = 100;

	/**
	 * このゲームのデザインサイズ
	 */
	private float myWidth = 1024;
	private float myHeight = 1024;

	/**
	 * 実機に合わせたUI拡大率。myWidth/viewWidthなどから自動的に取得される。
	 */
	private float uiPer = 1.0f;

	/**
	 * 実機サイズのウインドウ
	 */
	private float realWidth = 100f;
	/**
	 * Visible area in design units, view size times uiPer; a 1080 x 1920 view with uiPer 0.5333
	 * gives 576 x 1024.
	 */
	private float realHeight = 100f;

	/**
	 * 縦画面かどうか
	 */
	private boolean isPort = true;

	// アニメ関連
	// デルタオッズなど
	float deltaodds = 1;

	/**
	 * Seconds since deltaodds was last resampled in render; it resets after passing 3.
	 */
	float cnt = 0f;

	/**
	 * The arrays below take their sizes from these at construction, so changing the counts later
	 * would not resize them.
	 */
	private int flowFrontCount = 40;// 手前の花びら
	private int flowBackCount = 135;// 奥の花びら

	/**
	 * One index ties together a sprite, a Flower motion state and a furiko_animation; the sprites
	 * stay null until doneLoading.
	 */
	public Sprite flowFront[] = new Sprite[flowFrontCount];
	public Flower flows[] = new Flower[flowFrontCount];
	public furiko_animation flowsfuriko[] = new furiko_animation[flowFrontCount];

	public Sprite flowBack[] = new Sprite[flowBackCount];
	public Flower flowsbk[] = new Flower[flowBackCount];
	public furiko_animation flowsbkfuriko[] = new furiko_animation[flowBackCount];

	// -----枝のアニメ-----
	public furiko_animation furiko[] = new furiko_animation[3];
	// 振り子+フリック用定数配列 第4、5が歪みに関して
	public float branch01Rotate[] = { 0f, 1000f, 0f, -0.0500f, 0.9910f };
	/**
	 * render overwrites slot 3 of each array every drawn frame and tests slot 2 against 0.00001 to
	 * end a swing.
	 */
	public float branch02Rotate[] = { 0f, 1000f, 0f, -0.0500f, 0.9930f };
	public float branch03Rotate[] = { 0f, 1000f, 0f, -0.0500f, 0.9920f };
	/**
	 * True while a branch swing runs; a scroll can start a new swing only while this is false.
	 */
	boolean branchRotateOn[] = new boolean[3];

	public float wallpaperXoffset_tmp = 0;// 前回の描画時のwallpaper X オフセットを保存

	float asp = 1;// 画面のアスペクト比
	/**
	 * Starts at 100, so the first setViewSize sees a changed aspect unless the width is 100 times
	 * the height.
	 */
	float reAsp = 100;// resizeして、画面が変わったか判定する材料

	/**
	 * Frames counted up to 120; during these frames deltaodds is recalculated on every frame.
	 */
	private int loadingCount = 0;
	public boolean allEaseFlag = true;// 全体のイージング YesNo
	public int allEaseSp = 10;// イージングのスピード
	public float mLastX = 0f;
	public float mGoalX = 0f;
	public float mEaseX = 0f;
	/**
	 * offsetWidth from the previous calcWallpaperScroll; if it differs, the easing snaps instead
	 * of gliding.
	 */
	private float preOffsetWidth = 0f;
	private float baseX = 0;

	// - -wallper scroll-----------------
	public float wallpaperXoffset = 0;// 壁紙のXオフセット（0~1）
	private float offsetWidth = 0f;// スクロール可能な幅
	public float offWidthForEase;// イージング補正用の幅

	public boolean wallpaperIsPreview = false;
	public float wallpaperPreviewX = PREVIEW_CENTER;

	// --------------------------------

	float delta;
	public AssetManager assets;

	/**
	 * True from create until doneLoading; until then render only clears the screen and keeps
	 * polling the AssetManager.
	 */
	boolean nowLoading;

	/**
	 * Set by setViewSize so that the next calcWallpaperScroll jumps straight to its target.
	 */
	public boolean isRestart = true;// ゲームがリスタートした

	/**
	 * AssetManager.dispose also disposes the texture and atlas it loaded, which every sprite here
	 * draws from.
	 */
	@Override
	public void dispose() {
		DebugLog.instance.outputLog("value", "dispose");
		batch.dispose();
		assets.dispose();
	}

	/**
	 * Loading is only queued here. The petal states are seeded now, but their sprites are built
	 * later by doneLoading from render. The input listener is registered but handles no events.
	 */
	@Override
	public void create() {
		batch = new SpriteBatch();
		camPos = new Vector2();
		camera = new OrthographicCamera();
		Gdx.input.setInputProcessor(new MyInputListener());

		assets = new AssetManager();

		assets.load("data/bg.png", Texture.class);

		assets.load("data/alltex.txt", TextureAtlas.class);

		// ---枝アニメ---
		for (int i = 0; i < 3; i++)
			furiko[i] = new furiko_animation();
		for (int i = 0; i < flowFrontCount; i++) {
			Flower flow = new Flower();
			flows[i] = flow;
			flowsfuriko[i] = new furiko_animation();

			flowFrontInit(i, true);
		}
		for (int i = 0; i < flowBackCount; i++) {
			Flower flowbk = new Flower();
			flowsbk[i] = flowbk;
			flowsbkfuriko[i] = new furiko_animation();

			flowBackInit(i, true);
		}
		nowLoading = true;
	}

	/**
	 * Seeds or respawns front petal p with a random start, speed, spin and sway, fully transparent
	 * so that render fades it in.
	 */
	private void flowFrontInit(int p, boolean firstFlg) {

		Random rand = new Random();
		// Each offset is the difference of two draws, so start points cluster near 512 across and
		// 450 up, within ±299.
		flows[p].flowStartX = 512 - rand.nextInt(300) + rand.nextInt(300);
		flows[p].flowStartY = 450 - rand.nextInt(300) + rand.nextInt(300);
		flows[p].flowX = rand.nextInt(100) - rand.nextInt(100);
		flows[p].flowY = rand.nextInt(100) - rand.nextInt(100);
		// ----進行方向----
		flows[p].flowDirection = rand.nextInt(3) + 5;
		// ----進行スピード（進行方向に対して）----
		flows[p].flowXSp = rand.nextBoolean() ? (rand.nextInt(12) + 5)
				: -(rand.nextInt(12) + 5);//最低5、MAX１２＋５
		// X speed is ±5..16 and Y speed ±5..19, with the sign drawn separately from the size.
		flows[p].flowYSp = rand.nextBoolean() ? (rand.nextInt(15) + 5)
				: -(rand.nextInt(15) + 5);//最低5、MAX１５＋５

		// 速さ sqrt(a*a+b*b) が小さすぎる場合は引き上げる
		if (Math.sqrt(Math.abs(flows[p].flowXSp) * Math.abs(flows[p].flowXSp)
				+ Math.abs(flows[p].flowYSp) * Math.abs(flows[p].flowYSp)) < 15) {

			// A speed under 15 is rescaled to a random 15..24 without changing direction: X 5 and
			// Y -8 have length 9.43, so a draw of 20 gives a factor of 2.12 and speeds of about
			// 10.6 and -17.0.
			float MoveAmountodds = (float) (((rand.nextInt(10) + 15)) / Math
					.sqrt(Math.abs(flows[p].flowXSp) * Math.abs(flows[p].flowXSp) + Math.abs(flows[p].flowYSp) * Math.abs(flows[p].flowYSp)));

			flows[p].flowXSp = flows[p].flowXSp * MoveAmountodds;
			flows[p].flowYSp = flows[p].flowYSp * MoveAmountodds;
		}
		// ----拡大率----
		flows[p].flowScale = 0.6f;
		// ----拡大率Speed----
		flows[p].flowScaleSp = (rand.nextInt(5) + 1) * 0.0006f;
		// ----独自の回転----
		flows[p].flowRotate = 0;
		// i runs from -9 to 9. Only i = 0 gives zero, and that case gets a whole 3, 4 or 5
		// instead, so each petal spins; any other i gives a rate between -0.9 and 0.9.
		int i= rand.nextInt(10) - rand.nextInt(10);
		flows[p].flowRotateSp = i
				* 0.1f == 0 ? (rand.nextInt(3) + 3) : i*0.1f;
		// ----_____振り子
		flows[p].flowCurve[0] = rand.nextInt(100) - rand.nextInt(100);
		flows[p].flowCurve[1] = rand.nextInt(100);
		flows[p].flowCurve[2] = rand.nextInt(3) - rand.nextInt(3);
		flows[p].flowCurve[3] = -rand.nextFloat() * 0.100f;
		flows[p].flowCurve[4] = 1.0f;

		// Alpha gains 0.02 per reference frame in render, so a front petal becomes opaque after
		// about 50 frames.
		flows[p].flowAlpfa = 0f;
		flows[p].flowAlpfaSp = 0.02f;

		if (firstFlg) {

			// 初回はランダムに150回未満進めておく
			int toc = rand.nextInt(150);
			// Only at creation, the petal is advanced 0..149 steps without deltaodds so it does
			// not start at its spawn point. The local cnt hides the field of the same name.
			int cnt = 0;
			while (cnt < toc) {

				flows[p].flowX += flows[p].flowXSp;
				flows[p].flowY += flows[p].flowYSp;
				// Scale can overshoot by one step before being pinned: starting at 0.6 with a step
				// of 0.003, it reaches 0.999, then 1.002, then is set to 1.
				flows[p].flowScale = (flows[p].flowScale < 1.0f) ? flows[p].flowScale
						+ flows[p].flowScaleSp : 1.0f;
				cnt++;
			}
		}
	}

	/**
	 * Same seeding as flowFrontInit, but with a tighter start spread (±129), speeds of ±5..19 on
	 * both axes, a speed floor of 10 raised to 10..19, growth from scale 0, a smaller value in
	 * sway slot 3 and no alpha fade.
	 */
	private void flowBackInit(int p, boolean firstFlg) {

		Random rand = new Random();
		flowsbk[p].flowStartX = 512 - rand.nextInt(130) + rand.nextInt(130);
		flowsbk[p].flowStartY = 450 - rand.nextInt(130) + rand.nextInt(130);
		flowsbk[p].flowX = rand.nextInt(100) - rand.nextInt(100);
		flowsbk[p].flowY = rand.nextInt(100) - rand.nextInt(100);
		// ----進行方向----
		flowsbk[p].flowDirection = rand.nextInt(5) + 3;
		// ----進行スピード（進行方向に対して）----
		flowsbk[p].flowXSp = rand.nextBoolean() ? (rand.nextInt(15) + 5)
				: -(rand.nextInt(15) + 5);//最低５、MAX 1５＋５
		flowsbk[p].flowYSp = rand.nextBoolean() ? (rand.nextInt(15) + 5)
				: -(rand.nextInt(15) + 5);//最低５、MAX 1５＋５

		// ----拡大率----
		flowsbk[p].flowScale = 0.0f;
		// ----拡大率Speed----
		flowsbk[p].flowScaleSp = (rand.nextInt(5) + 1) * 0.0004f;
		// ----独自の回転----
		flowsbk[p].flowRotate = 0;
		int i = rand.nextInt(10) - rand.nextInt(10);
		flowsbk[p].flowRotateSp = i
						* 0.1f == 0 ? (rand.nextInt(3) + 3) : i * 0.1f;
		// 速さ sqrt(a*a+b*b) が小さすぎる場合は引き上げる
		if (Math.sqrt(Math.abs(flowsbk[p].flowXSp) * Math.abs(flowsbk[p].flowXSp)
				+ Math.abs(flowsbk[p].flowYSp) * Math.abs(flowsbk[p].flowYSp)) < 10) {

			// Example: X 5 and Y 5 have length 7.07; a draw of 12 gives a factor of 1.70, so both
			// speeds become about 8.49.
			float MoveAmountodds = (float) (((rand.nextInt(10) + 10)) / Math
					.sqrt(Math.abs(flowsbk[p].flowXSp) * Math.abs(flowsbk[p].flowXSp) + Math.abs(flowsbk[p].flowYSp) * Math.abs(flowsbk[p].flowYSp)));

			flowsbk[p].flowXSp = flowsbk[p].flowXSp * MoveAmountodds;
			flowsbk[p].flowYSp = flowsbk[p].flowYSp * MoveAmountodds;
		}
		
		// ----_____振り子
		flowsbk[p].flowCurve[0] = rand.nextInt(100) - rand.nextInt(100);
		flowsbk[p].flowCurve[1] = rand.nextInt(100);
		flowsbk[p].flowCurve[2] = rand.nextInt(3) - rand.nextInt(3);
		flowsbk[p].flowCurve[3] = -rand.nextFloat() * 0.0500f;
		flowsbk[p].flowCurve[4] = 1.0f;

		if (firstFlg) {

			// 初回はランダムに150回未満進めておく
			int toc = rand.nextInt(150);
			int cnt = 0;
			while (cnt < toc) {

				flowsbk[p].flowX += flowsbk[p].flowXSp;
				flowsbk[p].flowY += flowsbk[p].flowYSp;
				flowsbk[p].flowScale = (flowsbk[p].flowScale < 1.0f) ? flowsbk[p].flowScale
						+ flowsbk[p].flowScaleSp
						: 1.0f;
				cnt++;
			}
		}
	}

	/**
	 * Runs once, when assets.update() reports that all queued assets are loaded. Linear filtering
	 * keeps the scaled and rotated atlas sprites smooth.
	 */
	private void doneLoading() {
		BgSp = new Sprite(assets.get("data/bg.png", Texture.class));
		BgSp.setSize(1024, 1024);
		
		TextureAtlas textureAtlas = assets
				.get("data/alltex.txt");
		for (Texture t : textureAtlas.getTextures()) {
			t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		// eda_4 is drawn without rotation; eda_1 to eda_3 swing.
		eda_1 = textureAtlas.createSprite("sakura01");
		eda_2 = textureAtlas.createSprite("sakura02");
		eda_3 = textureAtlas.createSprite("sakura03");
		eda_4 = textureAtlas.createSprite("sakura04");

		// Regions cycle by index modulo 3: indices 0, 1, 2 and 3 use a01, a02, a03 and a01 again.
		for (int i = 0; i < flowFrontCount; i++) {
			if (i % 3 == 0) {
				flowFront[i] = textureAtlas.createSprite("a01");

			} else if (i % 3 == 1) {
				flowFront[i] = textureAtlas.createSprite("a02");

			} else if (i % 3 == 2) {

				flowFront[i] = textureAtlas.createSprite("a03");

			} else
				flowFront[i] = textureAtlas.createSprite("a01");

		}
		for (int i = 0; i < flowBackCount; i++) {
			if (i % 3 == 0) {
				flowBack[i] = textureAtlas.createSprite("b01");

			} else if (i % 3 == 1) {
				flowBack[i] = textureAtlas.createSprite("b02");

			} else if (i % 3 == 2) {

				flowBack[i] = textureAtlas.createSprite("b03");

			} else
				flowBack[i] = textureAtlas.createSprite("b01");
		}

		// Cleared last, so render starts drawing only once every sprite exists.
		nowLoading = false;
	}

	Sprite BgSp;
	Sprite eda_1, eda_2, eda_3, eda_4;

	public float stateTime = 0f;

	/**
	 * Order within a frame: finish loading, update deltaodds, ease the scroll, place the camera,
	 * draw back petals, then branches, then front petals, then start branch swings if the offset
	 * moved.
	 */
	@Override
	public void render() {
		// ---リソースの読み込み----

		if (nowLoading && assets.update()) {
			doneLoading();
		}
		// This uses the previous frame's delta, because delta is refreshed only further down. On
		// the first call delta is still 0, so deltaodds is 0 and nothing moves that frame.
		if (loadingCount < 120) {
			loadingCount++;
			deltaodds = delta / AssetsParam.FRAME_TIME;

			DebugLog.instance.outputLog("FPS", "if(loadingCount<120){_FPS_deltaodds="
					+ Gdx.graphics.getFramesPerSecond() + "_" + deltaodds);

		}

		// ----ここからイージング(スクロール)-------------------------

		calcWallpaperScroll();

		// ---ここから各種行動______________________________________
		delta = Gdx.graphics.getDeltaTime();

		// A zoom of uiPer shows the view size times uiPer in design units; adding mEaseX slides
		// the view right by up to offsetWidth, for example 448 in a 1080 x 1920 view.
		camera.zoom = uiPer;
		camera.position.set(camPos.x + mEaseX, camPos.y, 0);
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		// ----FPS関連---------------------------------
		cnt += delta;
		// After the first 120 frames, deltaodds is resampled from one frame about every 3 seconds.
		// A value above 2.5 is replaced by 1.3, so one long frame does not scale every step that
		// much until the next sample.
		if (3.0f < cnt) {// FPS Count Reset
			cnt = 0f;

			deltaodds = delta / AssetsParam.FRAME_TIME;

			DebugLog.instance.outputLog(
					"FPS",
					"FPS_deltaodds_bef=" + Gdx.graphics.getFramesPerSecond()
							+ "_" + deltaodds);
			if (deltaodds > 2.5f)
				deltaodds = 1.3f;
			DebugLog.instance
					.outputLog("FPS", "FPS_deltaodds_aft="
							+ Gdx.graphics.getFramesPerSecond() + "_"
							+ deltaodds);
		}

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		
		if(!nowLoading){
			//背景-------
			BgSp.draw(batch);
			
			// ------________花びら（奥)________---------------------------------------------------------------------------------------
			int i = 0;
			while (i < flowBackCount) {

				// *deltaoddsをすることでオッズ(1)を含めて変化幅をその時のFPSに適した形で出す。時間による変化
				flowsbk[i].flowX += flowsbk[i].flowXSp * deltaodds;
				flowsbk[i].flowY += flowsbk[i].flowYSp * deltaodds;
				// The x scale is the sine of an angle that advances and wraps past 360. It swings
				// between -1 and 1 and mirrors the sprite while negative.
				flowsbk[i].flowScaleXOddsDeg = flowsbk[i].flowScaleXOddsDeg
						+ flowsbk[i].flowScaleXOddsDegAddition * deltaodds;
				if (flowsbk[i].flowScaleXOddsDeg > 360)
					flowsbk[i].flowScaleXOddsDeg = flowsbk[i].flowScaleXOddsDeg - 360;
				flowsbk[i].flowScaleXOdds = (float) Math.sin(flowsbk[i].flowScaleXOddsDeg
						* Math.PI / 180);
				flowsbk[i].flowScale = (flowsbk[i].flowScale < 1) ? flowsbk[i].flowScale
						+ flowsbk[i].flowScaleSp * deltaodds
						: 1;
				flowsbk[i].flowRotate +=  flowsbk[i].flowRotateSp * deltaodds;
				// check()
				if (flowBack[i].getX() < -50 || flowBack[i].getX() > myWidth
						|| flowBack[i].getY() < -50
						|| flowBack[i].getY() > myHeight) {
					// Bounds are tested on the position set in the previous frame, before this
					// frame's setPosition. A petal past -50 or 1024 on either axis is respawned.
					flowBackInit(i, false);
				}
				// draw()

				flowBack[i].setScale(flowsbk[i].flowScale * flowsbk[i].flowScaleXOdds,flowsbk[i].flowScale);
				flowBack[i].setRotation(flowsbk[i].flowRotate);

				// flowX and flowY are multiplied by the direction in radians itself, not by its
				// sine or cosine: direction 6 gives 0.1047, so flowX 300 moves about 31 units.
				// Sway from furiko is added on x only.
				flowBack[i].setPosition(
						flowsbk[i].flowStartX
								+ flowsbk[i].flowX
								* (float) Math.toRadians(flowsbk[i].flowDirection) + flowsbkfuriko[i]
								.furiko(flowsbk[i].flowCurve),
						flowsbk[i].flowStartY + flowsbk[i].flowY
								* (float) Math.toRadians(flowsbk[i].flowDirection));
				flowBack[i].draw(batch);

				i++;

			}
			
			//枝
			eda_4.setPosition(100+getEaseEach(0.5f, EASEPT_CENTER),myHeight -eda_4.getHeight());
			// eda_4 moves at half the parallax factor with the centre correction and never
			// rotates; every branch hangs from the top of the 1024 design area.
			eda_4.draw(batch);
			
			eda_1.setPosition(-50+getEaseEach(1,EASEPT_LEFT),myHeight -eda_1.getHeight()+100);

			// The pivot sits 100 units above the top edge: at 23/38 of the width for eda_1, 7/12
			// for eda_2 and the middle for eda_3. furiko's result times 10 is the rotation in
			// degrees.
			eda_1.setOrigin((eda_1.getWidth() / 38f) * 23, eda_1.getHeight()+100);
			
			// Slot 3 is -0.05 at deltaodds 1 and -0.2 at deltaodds 2.
			branch01Rotate[3] = -0.0500f * deltaodds
					* deltaodds;// 最後の歪み条件を付け加える
			eda_1.setRotation(furiko[0].furiko(branch01Rotate) * 10);
			
			eda_1.draw(batch);

			// With factor 1, every anchor's correction is zero (offWidthForEase minus itself), so
			// eda_1 to eda_3 shift by exactly -mEaseX.
			eda_2.setPosition(512+getEaseEach(1,EASEPT_CENTER),myHeight -eda_2.getHeight()+100);
			eda_2.setOrigin((eda_2.getWidth() / 12f) * 7, eda_2.getHeight()+100);
			branch02Rotate[3] = -0.0500f * deltaodds
					* deltaodds;// 最後の歪み条件を付け加える
			eda_2.setRotation(furiko[1].furiko(branch02Rotate) * 10);
			eda_2.draw(batch);

			eda_3.setPosition(1050+getEaseEach(1,EASEPT_RIGHT),myHeight -eda_3.getHeight()+100);
			eda_3.setOrigin(eda_3.getWidth()/2f, eda_3.getHeight()+100);
			branch03Rotate[3] = -0.0500f * deltaodds
					* deltaodds;// 最後の歪み条件を付け加える
			eda_3.setRotation(furiko[2].furiko(branch03Rotate) * 10);
			eda_3.draw(batch);

			// 変化量が十分小さくなったらOFFにする
			branchRotateOn[0] = (Math.abs(branch01Rotate[2] * 100000) < 1) ? false
					: branchRotateOn[0];
			// The flag is only cleared here, never set; a swing counts as over once slot 2 is
			// under 0.00001 in magnitude.
			branchRotateOn[1] = (Math.abs(branch02Rotate[2] * 100000) < 1) ? false
					: branchRotateOn[1];
			branchRotateOn[2] = (Math.abs(branch03Rotate[2] * 100000) < 1) ? false
					: branchRotateOn[2];
			
			
			// ____花びら（前）______________________________________________________________________________
			i = 0;
			// Front petals repeat the back petal steps and add a fade-in; they are drawn after the
			// branches, so they cover them.
			while (i < flowFrontCount) {

				// *deltaoddsをすることでオッズ(1)を含めて変化幅をその時のFPSに適した形で出す。時間による変化
				flows[i].flowX += flows[i].flowXSp * deltaodds;
				flows[i].flowY += flows[i].flowYSp * deltaodds;
				flows[i].flowScaleXOddsDeg = flows[i].flowScaleXOddsDeg
						+ flows[i].flowScaleXOddsDegAddition * deltaodds;
				if (flows[i].flowScaleXOddsDeg > 360)
					flows[i].flowScaleXOddsDeg = flows[i].flowScaleXOddsDeg - 360;
				flows[i].flowScaleXOdds = (float) Math.sin(flows[i].flowScaleXOddsDeg
						* Math.PI / 180);
				flows[i].flowScale = (flows[i].flowScale < 1) ? flows[i].flowScale
						+ flows[i].flowScaleSp * deltaodds : 1;
				flows[i].flowRotate +=  flows[i].flowRotateSp * deltaodds;
				// check()
				if (flowFront[i].getX() < -50 || flowFront[i].getX() > myWidth
						|| flowFront[i].getY() < -50
						|| flowFront[i].getY() > myHeight) {
					flowFrontInit(i, false);
				}
				// draw()
				if (flows[i].flowAlpfa < 1.0f)
					flows[i].flowAlpfa += flows[i].flowAlpfaSp * deltaodds;// これもFPSに応じて
				// The step can pass 1, so alpha is capped there.
				if (flows[i].flowAlpfa > 1.0f)
					flows[i].flowAlpfa = 1.0f;
				flowFront[i].setAlpha(flows[i].flowAlpfa);

				flowFront[i].setScale(flows[i].flowScale * flows[i].flowScaleXOdds,flows[i].flowScale);
				flowFront[i].setRotation(flows[i].flowRotate);

				flowFront[i].setPosition(
						flows[i].flowStartX
								+ flows[i].flowX
										* (float) Math
												.toRadians(flows[i].flowDirection) + flowsfuriko[i]
								.furiko(flows[i].flowCurve),
						flows[i].flowStartY + flows[i].flowY
								* (float) Math
										.toRadians(flows[i].flowDirection));
				flowFront[i].draw(batch);

				i++;

			}
		}
		batch.end();
		
		// 壁紙がスクロールしたら枝を揺らす
		if ( !branchRotateOn[0] && wallpaperXoffset_tmp != wallpaperXoffset) {
			// A swing starts only when the offset differs from last frame's and this branch is
			// idle, with strength 0.1 plus a random 0..0.01.
			branchRotateOn[0] = true;
			Random rand = new Random();
			furiko[0].touchFurikoAnim(branch01Rotate, 0.100f, rand.nextFloat() * 0.01f);
		}
		if (!branchRotateOn[1] && wallpaperXoffset_tmp != wallpaperXoffset) {
			branchRotateOn[1] = true;
			Random rand = new Random();
			furiko[1].touchFurikoAnim(branch02Rotate, 0.100f, rand.nextFloat() * 0.01f);
		}
		if (!branchRotateOn[2] && wallpaperXoffset_tmp != wallpaperXoffset) {
			branchRotateOn[2] = true;
			Random rand = new Random();
			furiko[2].touchFurikoAnim(branch03Rotate, 0.100f, rand.nextFloat() * 0.01f);
		}
		// 次回用に同期
		wallpaperXoffset_tmp = wallpaperXoffset;
	}

	/**
	 * Landscape scales by width and disables scrolling. Portrait or square scales by height and
	 * keeps the hidden width as offsetWidth: 1080 x 1920 gives uiPer 0.5333, a visible width of
	 * 576 and offsetWidth 448. A zero size leaves everything unchanged.
	 */
	public void sizeExecute() {

		if (myWidth > 0 && myHeight > 0 && viewWidth > 0 && viewHeight > 0) {

			if (viewWidth > viewHeight) {
				uiPer = myWidth / viewWidth;
				offsetWidth = 0;
				// 横画面ではスクロールしない
				offWidthForEase=0;
				DebugLog.instance.outputLog("info", "uiPer --横=" + uiPer);
			} else {

				uiPer = myHeight / viewHeight;
				offsetWidth = (myWidth - (viewWidth * uiPer));
				offWidthForEase = (myWidth - (viewWidth * uiPer));
				DebugLog.instance.outputLog("info", "uiPer --縦-=" + uiPer);
			}
		}

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
		setViewSize(width, height);
	}

	/**
	 * Turns the scroll fraction into a target x and moves mEaseX a tenth of the gap per frame
	 * (allEaseSp, which must be nonzero): from 0 toward 448 it goes 44.8, then 85.1. The step
	 * ignores deltaodds. After a restart or an offsetWidth change it jumps straight to the target
	 * and clears isRestart.
	 */
	public void calcWallpaperScroll() {

		if (wallpaperIsPreview) {
			baseX = offsetWidth * wallpaperPreviewX;
		} else {
			baseX = offsetWidth * wallpaperXoffset;
		}

		mGoalX 	= baseX;

		// -------------
		// イージング
		if (preOffsetWidth == offsetWidth && !isRestart) {
			mEaseX += (mGoalX - mLastX) / allEaseSp;
			mLastX = mEaseX;
		} else {
			// 一気に移動（ほぼ初回）
			mEaseX = mGoalX;
			mLastX = mGoalX;
			isRestart = false;
			
		}
		// -------------
		preOffsetWidth = offsetWidth;
	}

	//通常
	public float getEaseEach(float per) {
		// The camera also moves by +mEaseX, so on screen this layer travels (1 + per) times
		// mEaseX.
		return - mEaseX * per;
	}
	//イージングの補正
	public float getEaseEach(float per,int easept) {
		// With offWidthForEase 448 and per 0.5, CENTER adds (224 - 448) / 2 = -112 and RIGHT adds
		// -224, so mEaseX 200 gives -212 or -324.
		float move = - mEaseX * per;
		float ease = 0f;
		if(easept ==EASEPT_CENTER){
			ease =(offWidthForEase*per-offWidthForEase)/2f;
		}else if(easept ==EASEPT_RIGHT){
			ease = offWidthForEase*per-offWidthForEase;
		}
		return move+ease;
	}
	

	/**
	 * viewのwidthとheightを指定（リサイズを手動指定可能）
	 * 
	 * @param width
	 * @param height
	 */

	public void setViewSize(int width, int height) {

		// sizeExecute must run before uiPer is used below. Centring the camera on half of the view
		// size times uiPer puts the design area's left and bottom edges at the screen edges while
		// mEaseX is 0.
		viewWidth = width;
		viewHeight = height;
		DebugLog.instance.outputLog("info", "viewWidth=" + viewWidth);
		DebugLog.instance.outputLog("info", "viewHeight=" + viewHeight);
		camera.setToOrtho(false);
		sizeExecute();// uiPerを求める

		realWidth = viewWidth * uiPer;
		realHeight = viewHeight * uiPer;
		DebugLog.instance.outputLog("info", "realWidth=" + realWidth);
		DebugLog.instance.outputLog("info", "realHeight=" + realHeight);

		if (viewWidth < viewHeight) {
			isPort = true;
		} else
			isPort = false;

		camPos.x = viewWidth * uiPer / 2;
		camPos.y = viewHeight * uiPer / 2;

		camera.zoom = uiPer;
		camera.position.set(camPos.x, camPos.y, 0);

		// Makes the next scroll calculation jump to the new layout instead of easing from the old
		// one.
		isRestart = true;
		
		// アスペクト比
		asp = (float) viewWidth / (float) viewHeight;
		if (reAsp != asp) {
			setChangeScreen();
		}
		// 比較用に保存
		reAsp = asp;
	}

	/**
	 * Called when the aspect ratio changes; it only logs.
	 */
	void setChangeScreen() {

		DebugLog.instance.outputLog("flamework", "setChangeScree");

	}

	/**
	 * Registered in create; each handler returns false, so no event is reported as handled.
	 */
	public class MyInputListener implements InputProcessor {
		public boolean keyDown(int keycode) {

			return false;
		}

		public boolean keyTyped(char character) {
			return false;
		}

		public boolean keyUp(int keycode) {
			return false;
		}

		public boolean touchUp(int x, int y, int pointer, int button) {
			return false;
		}

		public boolean touchDragged(int x, int y, int pointer) {
			return false;
		}

		public boolean touchDown(int x, int y, int pointer, int button) {
			return false;
		}

		public boolean mouseMoved(int x, int y) {
			return false;
		}

		public boolean scrolled(float amountX, float amountY) {
			return false;
		}
	}
}
