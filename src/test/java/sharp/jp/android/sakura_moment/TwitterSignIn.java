/*
 * Shared base for the sign-in and post tests. Once per run it picks a free port and points
 * twitter4j's REST and OAuth endpoints there through system properties. Each test then starts its
 * own TwitterApiStub on that port, and stopStub closes it. signIn walks through OAuthActivity end
 * to end and needs startStub to have been called first.
 */
package sharp.jp.android.sakura_moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import stubs.TwitterApiStub;

/**
 * Points twitter4j at the Twitter API stand-in of stubs/, on one port for the whole run since
 * twitter4j reads its settings once, and signs in through OAuthActivity as a user would.
 */
public abstract class TwitterSignIn {
	static int port;
	static String base;

	/** Before any twitter4j call of the run. */
	@BeforeClass
	public static synchronized void pointTwitter4jHere() throws IOException {
		// Guarded by port == 0, so every subclass's @BeforeClass reuses the first port and
		// properties.
		if (port == 0) {
			// Binding port 0 gets a free port from the system; the socket is closed again so the
			// stub can bind that port.
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			base = "http://127.0.0.1:" + port + "/";
			System.setProperty("twitter4j.restBaseURL", base + "1.1/");
			System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
			System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
			System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		}
	}

	protected TwitterApiStub stub;

	protected void startStub() throws IOException {
		stub = new TwitterApiStub(port);
	}

	@After
	public void stopStub() {
		if (stub != null) {
			stub.stop();
		}
	}

	/** AsyncTasks work on threads of their own here: idles the main looper until done. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// Fails after 1000 polls, about 10 seconds.
			assertTrue(i < 1000);
			Thread.sleep(10);
			// Idling runs posted callbacks, such as onPostExecute, on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The browser follows the authorization URL; the callback it is sent to comes back to OAuthActivity. */
	static ActivityController<OAuthActivity> signIn() throws Exception {
		ActivityController<OAuthActivity> oauth = Robolectric.buildActivity(OAuthActivity.class).setup();
		waitFor(() -> shadowOf(oauth.get()).peekNextStartedActivity() != null);
		Intent browser = shadowOf(oauth.get()).getNextStartedActivity();
		assertTrue(browser.getDataString().startsWith(base + "oauth/authorize?oauth_token="));
		HttpURLConnection http = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Redirects are not followed, so the Location header carrying the callback URL can be
		// read.
		http.setInstanceFollowRedirects(false);
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(http.getHeaderField("Location")))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// The manifest routes the callback back to OAuthActivity.
		assertEquals(OAuthActivity.class.getName(),
				oauth.get().getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// Delivers the callback as the browser would, then waits for the access-token exchange to
		// finish the activity.
		oauth.newIntent(callback);
		waitFor(() -> oauth.get().isFinishing());
		return oauth;
	}
}
