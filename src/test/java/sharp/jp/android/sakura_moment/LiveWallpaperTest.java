/*
 * Drives the LiveWallpaper service under Robolectric to obtain its Wallpaper listener, then checks
 * the manifest declaration and the listener calls. It also runs the listener on the headless
 * backend to test asset loading, petal motion, camera easing and branch swing. Each rendering test
 * starts its own Headless app, which stop shuts down afterwards. Wallpaper state is touched only
 * inside app.call, on the loop thread.
 */
package sharp.jp.android.sakura_moment;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
	/** The service as declared; GL can't start here, so initialize only keeps the listener. */
	public static class Service extends LiveWallpaper {
		ApplicationListener listener;

		@Override
		public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
			// Keeps the listener that onCreateApplication hands over, so createListener can read
			// it back.
			this.listener = listener;
		}
	}

	private MyWallpaper wallpaper;
	private Headless app;

	@Before
	public void createListener() {
		Service service = Robolectric.buildService(Service.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		service.onCreateApplication();
		wallpaper = (MyWallpaper) service.listener;
	}

	@After
	public void stop() throws InterruptedException {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void declaredWithSettingsAndListenerTakesOffsetAndPreviewState() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves this package's wallpaper service together with its meta-data, so WallpaperInfo
		// can read the declared settings activity.
		ResolveInfo service = context.getPackageManager().resolveService(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
		assertEquals(SettingActivity.class.getName(), new WallpaperInfo(context, service).getSettingsActivity());

		assertTrue(wallpaper.isAndroidWallpaper);
		((AndroidWallpaperListener) wallpaper).offsetChange(0.25f, 0, 0.25f, 0, -100, 0);
		((AndroidWallpaperListener) wallpaper).previewStateChange(true);
		// The normalized offset is stored unchanged; the -100 pixel offset plays no part.
		assertEquals(0.25f, wallpaper.wallpaperXoffset, 0);
		assertTrue(wallpaper.wallpaperIsPreview);
	}

	private void startPortrait() throws Exception {
		app = Headless.start(wallpaper);
		app.call(() -> {
			wallpaper.resize(720, 1280);
			return null;
		});
		// Each poll is a round trip through the loop, so frames render between polls. Up to 200
		// polls give loading time to finish, which the callers then assert.
		for (int i = 0; i < 200 && app.call(() -> wallpaper.nowLoading); i++) {
		}
	}

	@Test
	public void loadsAssetsAndPetalsFallAndStartAgain() throws Exception {
		startPortrait();
		assertFalse(wallpaper.nowLoading);
		assertTrue(wallpaper.assets.isLoaded("data/bg.png"));
		assertNotNull(wallpaper.eda_4);
		assertEquals(135, wallpaper.flowBack.length);
		// Read as a snapshot on the loop thread, since frames keep changing these fields between
		// calls.
		float[] before = app.call(() -> new float[] { wallpaper.flowsbk[0].flowX, wallpaper.flows[0].flowY });
		// A front petal pushed out of the 1024 world starts again inside it.
		app.call(() -> {
			wallpaper.flows[1].flowStartX = 5000;
			// Two frames are enough for back and front petals to move and for the pushed-out petal
			// to be restarted.
			wallpaper.render();
			wallpaper.render();
			return null;
		});
		float[] after = app.call(() -> new float[] { wallpaper.flowsbk[0].flowX, wallpaper.flows[0].flowY,
				wallpaper.flows[1].flowStartX, wallpaper.flowFront[1].getX() });
		assertNotEquals(before[0], after[0], 0);
		assertNotEquals(before[1], after[1], 0);
		// The restarted start X lies between 200 and 820, and the sprite is back inside the
		// 1024-wide world.
		assertTrue(after[2] > 200 && after[2] < 820);
		assertTrue(after[3] < 1024);
		// At 120 fps, a ratio of 0.5, a front petal keeps growing slowly from its starting 0.6.
		float scale = app.call(() -> {
			wallpaper.delta = 1 / 120f;
			wallpaper.deltaodds = 0.5f;
			wallpaper.cnt = 0;
			wallpaper.flows[0].flowScale = 0.6f;
			wallpaper.render();
			return wallpaper.flows[0].flowScale;
		});
		// A single frame may change the scale by less than 0.002.
		assertEquals(0.6f, scale, 0.002f);
	}

	@Test
	public void scrollSwingsBranchesAndEasesCamera() throws Exception {
		startPortrait();
		float[] ease = app.call(() -> {
			((AndroidWallpaperListener) wallpaper).offsetChange(0.5f, 0, 0.25f, 0, -224, 0);
			wallpaper.render();
			// After one frame the camera has eased a tenth of the way: 224 × 0.1 = 22.4.
			float first = wallpaper.mEaseX;
			// The scroll sets all three swing flags and gives branch01Rotate[2] a nonzero angle
			// within one frame.
			boolean swinging = wallpaper.branchRotateOn[0] && wallpaper.branchRotateOn[1]
					&& wallpaper.branchRotateOn[2] && wallpaper.branch01Rotate[2] != 0;
			// Enough frames for the eased position to settle on the 224 target.
			for (int i = 0; i < 200; i++) {
				wallpaper.render();
			}
			return new float[] { first, wallpaper.mEaseX, swinging ? 1 : 0 };
		});
		assertEquals(1, ease[2], 0);
		// 720x1280 shows 576 of the 1024 world: 448 to scroll, half of it at offset 0.5.
		assertEquals(22.4f, ease[0], 0.01f);
		assertEquals(224f, ease[1], 0.01f);
	}

	@Test
	public void landscapeDoesNotScrollAndPreviewHoldsItsPlace() throws Exception {
		startPortrait();
		float[] ease = app.call(() -> {
			((AndroidWallpaperListener) wallpaper).previewStateChange(true);
			wallpaper.resize(720, 1280);
			((AndroidWallpaperListener) wallpaper).offsetChange(1f, 0, 0.25f, 0, -448, 0);
			wallpaper.render();
			wallpaper.render();
			// After two frames the preview position is 448 × PREVIEW_CENTER, even though offset 1
			// would aim at the full 448.
			float preview = wallpaper.mEaseX;
			wallpaper.resize(1280, 720);
			// In landscape the position drops to 0 within one frame.
			wallpaper.render();
			return new float[] { preview, wallpaper.mEaseX };
		});
		assertEquals(448 * MyWallpaper.PREVIEW_CENTER, ease[0], 0.01f);
		assertEquals(0f, ease[1], 0);
	}
}
