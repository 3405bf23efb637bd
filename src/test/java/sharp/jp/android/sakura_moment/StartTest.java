/*
 * Checks the dialog that Start shows at launch: its title, its message, and three buttons laid out
 * as a row of more and select above share. Buttons react to a touch release, not a press. share
 * opens SNSPostActivity and leaves Start running, select opens the wallpaper chooser and finishes
 * Start, and more opens a web page. Cancelling the dialog also finishes Start.
 */
package sharp.jp.android.sakura_moment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Start start;
	private AlertDialog dialog;
	private Button more, select, share;

	@Before
	public void showDialog() {
		start = Robolectric.buildActivity(Start.class).setup().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The buttons are found by position in the dialog's custom view: the row at index 0 holds
		// more and select, and share is at index 1.
		LinearLayout base = (LinearLayout) shadowOf(dialog).getView();
		LinearLayout row = (LinearLayout) base.getChildAt(0);
		more = (Button) row.getChildAt(0);
		select = (Button) row.getChildAt(1);
		share = (Button) base.getChildAt(1);
	}

	private Intent press(Button button, int action) {
		// Sends one touch of the given action at (1, 1) and returns the activity it started, or
		// null.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void dialogShowsTitleMessageAndThreeButtons() {
		assertTrue(dialog.isShowing());
		assertEquals(start.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		assertEquals(start.getString(R.string.start_message), shadowOf(dialog).getMessage().toString());
		assertEquals(start.getString(R.string.goto_shshow), more.getText().toString());
		assertEquals(start.getString(R.string.goto_select), select.getText().toString());
		assertEquals(start.getString(R.string.goto_sns), share.getText().toString());
	}

	@Test
	public void buttonsActOnReleaseOnly() {
		assertNull(press(share, MotionEvent.ACTION_DOWN));

		Intent post = press(share, MotionEvent.ACTION_UP);
		assertEquals(SNSPostActivity.class.getName(), post.getComponent().getClassName());
		assertFalse(start.isFinishing());

		Intent chooser = press(select, MotionEvent.ACTION_UP);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.getAction());
		assertTrue(start.isFinishing());

		Intent page = press(more, MotionEvent.ACTION_UP);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(start.getString(R.string.start_makerappri_url), page.getDataString());
	}

	@Test
	public void cancelClosesStart() {
		dialog.cancel();
		// Idling the main looper lets the cancel callback run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
	}
}
