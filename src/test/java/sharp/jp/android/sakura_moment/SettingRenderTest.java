/*
 * Runs SettingRender on the headless backend at 720x1280 for each test. It checks ResourceUtil's
 * caching of atlases and animations, reloading after pause, drag clamping and easing, and which
 * taps start SNSPostActivity. Render state is touched inside app.call on the loop thread, except
 * by the tap helper.
 */
package sharp.jp.android.sakura_moment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

@RunWith(RobolectricTestRunner.class)
public class SettingRenderTest {
	private static final String TEXTURE_PATH = "data/setting_texture.txt";
	private final Application context = RuntimeEnvironment.getApplication();
	private SettingRender render;
	private Headless app;

	@Before
	public void start() throws Exception {
		render = new SettingRender(context);
		app = Headless.start(render);
		app.call(() -> {
			render.resize(720, 1280);
			return null;
		});
	}

	@After
	public void stop() throws InterruptedException {
		app.stop();
	}

	@Test
	public void loadsItsRegionFlippedOnce() throws Exception {
		TextureAtlas atlas = app.call(() -> ResourceUtil.getTextureAtlas(TEXTURE_PATH));
		// A second lookup of the same path returns the cached atlas, not a new one.
		assertSame(atlas, app.call(() -> ResourceUtil.getTextureAtlas(TEXTURE_PATH)));
		assertTrue(atlas.findRegion("setting_twitall").isFlipY());
		assertEquals(576, atlas.findRegion("setting_twitall").getRegionWidth());
	}

	@Test
	public void dragGlidesAndStopsAtItsBound() throws Exception {
		float[] moves = app.call(() -> {
			// A 5-pixel scroll distance becomes a -150 move; the 20-pixel scroll after it is
			// clamped to -touchMoveLimitY.
			render.onScroll(null, null, 0, 5);
			float small = render.touchMoveY;
			render.onScroll(null, null, 0, 20);
			float limited = render.touchMoveY;
			// Two frames carry the ease to -300.
			render.render();
			render.render();
			float eased = render.chaseEaseY;
			// onDown stops the glide: move and ease both return to 0.
			render.onDown(null);
			float stopped = render.touchMoveY + render.chaseEaseY;
			render.onScroll(null, null, 0, 20);
			// Sixty frames let the glide run to its bound.
			for (int i = 0; i < 60; i++) {
				render.render();
			}
			return new float[] { small, limited, eased, stopped, render.touchMoveY, render.mainStage.getCamera().position.y };
		});
		assertEquals(-150, moves[0], 0);
		assertEquals(-render.touchMoveLimitY, moves[1], 0);
		assertEquals(-300, moves[2], 0);
		assertEquals(0, moves[3], 0);
		// The glide reached touchMinY and was cleared there.
		assertEquals(0, moves[4], 0);
		// The view moved down by touchMinY from the world's centre, 512, and a tap meets what is shown there.
		assertEquals(712, moves[5], 0);
		// After the camera has moved, a tap at screen y 200 still lands in the tweet area.
		assertNotNull(tap(400, 200));
	}

	@Test
	public void framesAfterPauseLoadTexturesAgain() throws Exception {
		assertNotNull(app.call(() -> {
			// Textures are dropped and the render paused before the next frame, which must load
			// them again for getSprite to return a sprite.
			ResourceUtil.unLoadTextureAtlas();
			render.pause();
			render.render();
			return ResourceUtil.getSprite(TEXTURE_PATH, "setting_twitall");
		}));
	}

	@Test
	public void animationsAreCachedUnderTheirFrameIndices() throws Exception {
		Animation[] animations = app.call(() -> new Animation[] {
				ResourceUtil.getAnimation(TEXTURE_PATH, "setting_twitall", new int[] { 1, 2 }, 0.1f),
				ResourceUtil.getAnimation(TEXTURE_PATH, "setting_twitall", new int[] { 1, 2 }, 0.1f),
				ResourceUtil.getAnimation(TEXTURE_PATH, "setting_twitall", new int[] { 1 }, 0.1f) });
		// The same path, region, frame indices and duration give the cached Animation; other
		// indices give a new one.
		assertSame(animations[0], animations[1]);
		assertNotSame(animations[0], animations[2]);
	}

	private Intent tap(float x, float y) {
		// The render was built with the application context, so the started activity is read from
		// that context's shadow.
		render.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		return shadowOf(context).getNextStartedActivity();
	}

	@Test
	public void tapInTweetAreaOpensPostScreen() {
		// 720x1280 maps to the 576-wide world at 0.8: (400, 600) is world (320, 480).
		assertEquals(SNSPostActivity.class.getName(), tap(400, 600).getComponent().getClassName());
		// At 0.8, (50, 600) maps to world x 40, left of the area, and (400, 1000) maps to world y
		// 800, below it.
		assertNull(tap(50, 600));
		assertNull(tap(400, 1000));
	}
}
