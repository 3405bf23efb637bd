/*
 * Holds shared constants (a preferences name, a factor scaling 0–255 colour values into OpenGL's
 * 0–1 range, and one 60 fps frame in seconds) plus a per-instance TweenManager field.
 */
package sharp.jp.android.sakura_moment;

import aurelienribon.tweenengine.TweenManager;

public class AssetsParam {

	/* パッケージ名 */
	public static final String SHARED_PREFS_NAME = "sharp.jp.android.sakura_moment";

	/* OpenGLの255相当 */
	public static final float GL255 = 1.0f / 255.0f;

	/* 1フレームの時間（60fps、秒） */
	public static final float FRAME_TIME = 1.0f / 60.0f;

	/* TweenManager */
	public TweenManager tweenManager;
}
