/*
 * Exercises SNSPostActivity against a TwitterApiStub that a @Before starts fresh for each test;
 * its statuses list records what was posted. The post helper builds the activity, types a comment
 * and taps share. toasted compares the latest toast with a string resource. Tests that expect a
 * post call signIn first, so a token and an on switch are stored.
 */
package sharp.jp.android.sakura_moment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class SNSPostActivityTest extends TwitterSignIn {
	@Before
	public void listen() throws Exception {
		startStub();
	}

	private static SNSPostActivity post(String comment) {
		SNSPostActivity post = Robolectric.buildActivity(SNSPostActivity.class).setup().get();
		((EditText) post.findViewById(R.id.editext01)).setText(comment);
		post.findViewById(R.id.shareButton).performClick();
		return post;
	}

	private static boolean toasted(int text) {
		return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void postsCommentWithShareTextOnceThenClosesAndRefusesTheSameTextAgain() throws Exception {
		signIn();
		SNSPostActivity post = post("Under the cherry trees");
		String tweet = "Under the cherry trees " + post.getString(R.string.sh_tweet) + " "
				+ post.getString(R.string.tw_hash) + " " + post.getString(R.string.sh_link);
		// The count shown is 140 minus the full tweet, share text included.
		assertEquals(String.valueOf(140 - tweet.length()),
				((TextView) post.findViewById(R.id.twitcount)).getText().toString());
		// TweetTask runs off the main thread; waitFor idles the looper until onPostExecute has
		// finished the activity.
		waitFor(() -> post.isFinishing());
		assertTrue(toasted(R.string.tw_done));
		assertEquals(Collections.singletonList(tweet), stub.statuses);

		SNSPostActivity again = post("Under the cherry trees");
		// The same text again ends in the duplicate-error toast, and the activity stays open.
		waitFor(() -> toasted(R.string.tw_failure_dup));
		assertFalse(again.isFinishing());
	}

	@Test
	public void refusesOverLongTweetAndMissingNetworkWithoutSending() throws Exception {
		signIn();
		char[] comment = new char[140];
		Arrays.fill(comment, 'a');
		// 140 characters of comment plus the share text exceed the limit, so nothing reaches the
		// network check.
		post(new String(comment));
		assertTrue(toasted(R.string.tweetovertext));

		Context context = RuntimeEnvironment.getApplication();
		// With no active network, the share button stops at the dialog before any token check.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		post("Under the cherry trees");
		assertEquals(context.getString(R.string.net_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(stub.statuses.isEmpty());
	}

	@Test
	public void tweetSwitchFollowsTokenAndTaps() throws Exception {
		// With no token stored, share opens OAuthActivity instead of posting.
		SNSPostActivity post = post("Under the cherry trees");
		assertEquals(OAuthActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
		ImageButton twit = (ImageButton) post.findViewById(R.id.twitButton);
		assertEquals(R.drawable.twno, shadowOf(twit.getDrawable()).getCreatedFromResId());

		signIn();
		post = Robolectric.buildActivity(SNSPostActivity.class).setup().get();
		twit = (ImageButton) post.findViewById(R.id.twitButton);
		assertEquals(R.drawable.twon, shadowOf(twit.getDrawable()).getCreatedFromResId());
		twit.performClick();
		assertEquals(R.drawable.twoff, shadowOf(twit.getDrawable()).getCreatedFromResId());
		// Switched off, the share button sends nothing.
		post.findViewById(R.id.shareButton).performClick();
		// Gives a TweetTask time to reach the stub, had one been started.
		Thread.sleep(200);
		assertTrue(stub.statuses.isEmpty());
	}
}
