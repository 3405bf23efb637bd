package sharp.jp.android.sakura_moment;

import android.util.Log;

/**
 * デバッグログクラス
 */
public class DebugLog {
	/* ログ表示フラグ */
	private static boolean isVisible = BuildConfig.DEBUG;

	/* ここからログのタイプ */
	public final int D = 0;
	public final int I = 1;
	public final int E = 2;
	/* ここまでログのタイプ */

	/* DebugLog */
	public static final DebugLog instance = new DebugLog();

	/**
	 * コンストラクタ
	 */
	public DebugLog() {
		super();
	}

	/**
	 * ログ出力メソッド<br>
	 * [内容]LogcatのDebugLogとして出力する<br>
	 * 
	 * @param tag
	 *            [type]String [限定]None [備考]
	 * @param msg
	 *            [type]String [限定]None [備考]
	 */
	public void outputLog(String tag, String msg) {

		this.outputLog(D, tag, msg);
	}

	/**
	 * ログ出力メソッド<br>
	 * [内容]指定されたタイプでLogcatに出力する<br>
	 * 
	 * @param type
	 *            [type]int [限定]None [備考]
	 * @param tag
	 *            [type]String [限定]None [備考]
	 * @param msg
	 *            [type]String [限定]None [備考]
	 */
	public void outputLog(int type, String tag, String msg) {
		// 表示フラグがtrueの場合、ログを表示する。
		if (isVisible) {
			// Nothing is written unless isVisible is true. It starts from BuildConfig.DEBUG, which
			// is false here.
			switch (type) {
			case D:
				Log.d(tag, msg);
				break;
			case I:
				Log.i(tag, msg);
				break;
			case E:
				Log.e(tag, msg);
				break;
			// An unknown type is still logged, at debug level, rather than dropped.
			default:
				Log.d(tag, msg);
				break;
			}
		}
	}

}
