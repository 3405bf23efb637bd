/*
 * Shows a dialog each time the activity resumes, offering a developer page, the live wallpaper
 * chooser and the SNS post screen. The dialog is built again in every onResume. Cancelling it or
 * choosing either of the first two buttons finishes the activity; the share button leaves it
 * running.
 */
package sharp.jp.android.sakura_moment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Start extends Activity {
	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MyApp", "onResume");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.app_name));
		alertDialogBuilder.setIcon(R.drawable.icon);

		String devText = getString(R.string.goto_shshow);
		String selectText = getString(R.string.goto_select);
		String message = getString(R.string.start_message);
		alertDialogBuilder.setMessage(message);

		Button sharebutton = new Button(this);
		sharebutton.setText(getString(R.string.goto_sns));
		// Two equal-width buttons sit side by side (width 0, weight 1 each) above a full-width
		// share button.
		LinearLayout linearLayoutbase = new LinearLayout(this);
		linearLayoutbase.setOrientation(LinearLayout.VERTICAL);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		Button DevBtn = new Button(this);
		DevBtn.setText(devText);
		// レイアウトの幅を定義
		DevBtn.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		linearLayout.addView(DevBtn);
		Button SelectBtn = new Button(this);
		SelectBtn.setText(selectText);
		// レイアウトの幅を定義
		SelectBtn.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		linearLayout.addView(SelectBtn);
		linearLayoutbase.addView(linearLayout);

		// レイアウトの幅を定義
		sharebutton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayoutbase.addView(sharebutton);

		// 配置処理
		alertDialogBuilder.setView(linearLayoutbase);

		// Each listener acts only on ACTION_UP and returns true for every event, so the button
		// consumes the whole gesture itself.
		DevBtn.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// 開発者ページへ
					if (Build.VERSION.SDK_INT >= 8) {
						try {
							String shsow = getString(R.string.start_makerappri_url);
							Intent i = new Intent(Intent.ACTION_VIEW, Uri
									.parse(shsow));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							Start.this.finish();
						} catch (Exception e) {
							String market = getString(R.string.start_makerappri_url_in_googlepley);
							Intent i = new Intent(Intent.ACTION_VIEW, Uri
									.parse(market));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
							Start.this.finish();
						}
					} else {
						Uri uri = Uri.parse(getString(R.string.start_appri_url_in_web));
						Intent intent_link = new Intent(Intent.ACTION_VIEW, uri);
						intent_link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent_link);
						Start.this.finish();
					}
					break;
				}
				return true;
			}
		});
		// Always uses the generic chooser, whatever the API level.
		SelectBtn.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Intent intent = new Intent();

					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivity(intent);
					Start.this.finish();
					break;
				}

				return true;
			}
		});
		// Does not finish, so returning from the post screen resumes this activity and shows a
		// fresh dialog.
		sharebutton.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Intent intent = new Intent(Start.this, SNSPostActivity.class);
					startActivity(intent);
					
					break;
				}

				return true;
			}
		});
		// Back or an outside tap closes the activity as well as the dialog.
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		dialog = alertDialogBuilder.create();
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume builds a new dialog, so this one is closed before another can cover it.
		dialog.dismiss();
	}
}
