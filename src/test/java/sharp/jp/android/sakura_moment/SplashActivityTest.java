/*
 * Checks that SplashActivity opens the live wallpaper picker preselected on this app's service,
 * and that it closes only when the picker's own result comes back.
 */
package sharp.jp.android.sakura_moment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void opensPickerAtThisWallpaperAndClosesOnItsOwnResult() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent picker = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		ComponentName wallpaper = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		// The component the picker is given is the service the manifest declares.
		assertEquals(LiveWallpaper.class.getName(), splash.getPackageManager().getServiceInfo(wallpaper, 0).name);

		// A result for request code 2 leaves the splash open.
		shadowOf(splash).callOnActivityResult(2, Activity.RESULT_OK, null);
		assertFalse(splash.isFinishing());
		// The result for the picker's own request closes it, even when cancelled.
		shadowOf(splash).receiveResult(picker, Activity.RESULT_CANCELED, null);
		assertTrue(splash.isFinishing());
	}
}
