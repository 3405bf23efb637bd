/*
 * Opens the system live wallpaper picker at launch and finishes once the picker returns. The
 * intent depends on the API level: below 11 and for 14–15 it uses the generic chooser, for 11–13
 * it names the picker activity directly, and from 16 on it asks the system to show this package's
 * LiveWallpaper component.
 */
package sharp.jp.android.sakura_moment;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class SplashActivity extends Activity {
    public SharedPreferences myPref;
    SharedPreferences.Editor myEditor;
    /**
     * Matched in onActivityResult to recognise the picker's return.
     */
    private int REQUEST_CODE = 1;//識別用のコード
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        myEditor = myPref.edit();
		
    	// APIレベルの取得
		int apiLevel = Build.VERSION.SDK_INT;
		Log.d("info","OS ver =" + apiLevel);
		Intent intent = new Intent();
		if(apiLevel < 11) {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		else if ((11 <= apiLevel)&&(apiLevel < 14)){
			ComponentName cmpn = new ComponentName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperActivity");
			intent.setClassName(cmpn.getPackageName(), cmpn.getClassName());
		}
		else if ((14 <= apiLevel)&&(apiLevel < 16)){
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		else if (16 <= apiLevel) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// The component is the app's package name plus ".LiveWallpaper".
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getApplicationContext().getPackageName(), getApplicationContext().getPackageName() + ".LiveWallpaper"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivityForResult(intent, REQUEST_CODE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Finishes whatever the result code is, so a cancelled pick also closes this screen.
    	if (requestCode == REQUEST_CODE) {
    		SplashActivity.this.finish();
    	}
    }
    
}
