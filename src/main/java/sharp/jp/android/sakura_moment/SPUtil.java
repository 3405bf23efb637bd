/*
 * Holds one process-wide SharedPreferences handle, created lazily under a lock. Later getInstance
 * calls ignore the context they pass.
 */
package sharp.jp.android.sakura_moment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One instance for the process, over the SharedPreferences named AssetsParam.SHARED_PREFS_NAME.
 */
public class SPUtil {
	private static SPUtil self;

	/* 設定 */
	public final SharedPreferences pref;

	private SPUtil(Context context) {
		pref = context.getSharedPreferences(AssetsParam.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	public synchronized static SPUtil getInstance(Context context) {
		if (self == null) {
			// Uses the application context so the singleton never holds on to the calling
			// Activity.
			self = new SPUtil(context.getApplicationContext());
		}
		return self;
	}
}
