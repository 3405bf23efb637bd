/*
 * Starts MyWallpaper inside libGDX's live wallpaper service. The nested Wallpaper sets
 * isAndroidWallpaper when it is constructed. The backend then calls its listener methods, which
 * store the scroll offset and preview state in MyWallpaper's fields for rendering to read.
 */
package sharp.jp.android.sakura_moment;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

/**
 * The live wallpaper service. Runs MyWallpaper, handing it the home screen's scroll offset and
 * whether it is shown as a preview.
 */
public class LiveWallpaper extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		initialize(new Wallpaper());
	}

	public static class Wallpaper extends MyWallpaper implements AndroidWallpaperListener {
		public Wallpaper() {
			isAndroidWallpaper = true;
		}

		@Override
		public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// Only the normalized offset is kept; the step sizes and pixel offsets are ignored.
			wallpaperXoffset = xOffset;
		}

		@Override
		public void previewStateChange(boolean isPreview) {
			wallpaperIsPreview = isPreview;
		}

		@Override
		public void iconDropped(int x, int y) {
		}
	}
}
