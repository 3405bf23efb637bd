/*
 * Checks OAuthActivity's three outcomes against the "access_token" preferences that
 * SNSPostActivity reads. A full sign-in stores the token pair, turns the switch on and opens the
 * post screen. A callback under another scheme stores nothing and just closes. With nothing
 * listening on the port, the old token is cleared and the post screen reports the error once.
 */
package sharp.jp.android.sakura_moment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

@RunWith(RobolectricTestRunner.class)
public class OAuthActivityTest extends TwitterSignIn {
	private static SharedPreferences tokens(Context context) {
		return context.getSharedPreferences("access_token", Context.MODE_PRIVATE);
	}

	@Test
	public void signInKeepsAccessTokenAndOpensPostScreen() throws Exception {
		startStub();
		OAuthActivity oauth = signIn().get();
		assertNotNull(tokens(oauth).getString("token", null));
		assertNotNull(tokens(oauth).getString("token_secret", null));
		assertTrue(tokens(oauth).getBoolean("tweeted", false));
		assertEquals(SNSPostActivity.class.getName(), shadowOf(oauth).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void callbackUnderAnotherPrefixKeepsNothing() throws Exception {
		startStub();
		// Waits for the browser intent first, so the request token exists before the callback
		// arrives.
		ActivityController<OAuthActivity> oauth = Robolectric.buildActivity(OAuthActivity.class).setup();
		waitFor(() -> shadowOf(oauth.get()).getNextStartedActivity() != null);
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("otherapp://twitter?oauth_verifier=1")));
		waitFor(() -> oauth.get().isFinishing());
		assertNull(tokens(oauth.get()).getString("token", null));
		assertNull(shadowOf(oauth.get()).getNextStartedActivity());
	}

	@Test
	public void unreachableServiceClearsTokenAndPostScreenSaysSoOnce() throws Exception {
		// An unstarted activity is built only to reach the preferences and plant an old token.
		tokens(Robolectric.buildActivity(OAuthActivity.class).get()).edit().putString("token", "old").commit();
		// startStub is not called in this test, so the request-token call reaches no server.
		OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class).setup().get();
		waitFor(() -> shadowOf(oauth).peekNextStartedActivity() != null);
		assertNull(tokens(oauth).getString("token", null));
		assertTrue(tokens(oauth).getBoolean("getOAutherror", false));
		assertTrue(oauth.isFinishing());

		Intent post = shadowOf(oauth).getNextStartedActivity();
		assertEquals(SNSPostActivity.class.getName(), post.getComponent().getClassName());
		ActivityController<SNSPostActivity> screen = Robolectric.buildActivity(SNSPostActivity.class, post).setup();
		assertEquals(oauth.getString(R.string.getoauth_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.reset();
		// The first resume cleared getOAutherror, so resuming again shows no dialog.
		screen.pause().resume();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
