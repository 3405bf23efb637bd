/*
 * Runs SettingRender as a libGDX application and feeds every touch to an Android GestureDetector.
 * The detector's down, scroll and single-tap callbacks go straight to the render's handlers, whose
 * return values become the detector's.
 */
package sharp.jp.android.sakura_moment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The wallpaper's settings screen. Hosts SettingRender and hands it the touches as gestures,
 * since libGDX's view takes them first.
 */
public class SettingActivity extends AndroidApplication {
	private SettingRender render;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		render = new SettingRender(this);
		initialize(render);
		// Built after render exists, because every callback forwards to it.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return render.onDown(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return render.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return render.onSingleTapUp(e);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event first, and its result is ignored. super still delivers the
		// event to libGDX's view.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
