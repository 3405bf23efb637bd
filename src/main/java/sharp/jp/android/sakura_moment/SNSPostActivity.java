/*
 * Builds a tweet from the typed comment plus fixed share text, shows how many of 140 characters
 * remain, and posts it through twitter4j on a background AsyncTask. The activity shares the
 * "access_token" preferences with OAuthActivity: "token" and "token_secret" hold the access token,
 * "tweeted" is the on/off switch the twit button flips, and "getOAutherror" reports a failed
 * sign-in. Without a token, both buttons send the user to OAuthActivity. With a token, the share
 * button posts only while "tweeted" is on, and a successful post closes the screen.
 */
package sharp.jp.android.sakura_moment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Posts the user's comment with the app's share text to Twitter, with the token that
 * OAuthActivity keeps in the "access_token" preferences.
 */
public class SNSPostActivity extends Activity {
	/* ツイートの最大文字数 */
	private static final int TWEET_MAX = 140;
	/* 重複ツイートのエラーコード */
	private static final int ERROR_DUPLICATE = 187;

	private SharedPreferences sharedPref;
	private EditText editText;
	private TextView twitCount;
	private ImageButton twitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snspostactivity);
		setTitle(R.string.posttitle);
		sharedPref = getSharedPreferences("access_token", MODE_PRIVATE);

		twitCount = (TextView) findViewById(R.id.twitcount);
		editText = (EditText) findViewById(R.id.editext01);
		// afterTextChanged recounts after every edit, so the count always matches what getTweet
		// would send.
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				setTwitCount();
			}
		});
		// Sets the count before any typing; with an empty comment it is 140 minus the share text,
		// hash tag, link and three spaces.
		setTwitCount();

		twitButton = (ImageButton) findViewById(R.id.twitButton);
		twitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (sharedPref.getString("token", null) == null) {
					startActivity(new Intent(SNSPostActivity.this, OAuthActivity.class));
					return;
				}
				// Flips the switch. commit writes synchronously, so setTwitButton on the next line
				// already sees the new value.
				sharedPref.edit().putBoolean("tweeted", !sharedPref.getBoolean("tweeted", false)).commit();
				setTwitButton();
			}
		});

		findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tweet = getTweet();
				// The limit covers the whole tweet, not just the comment; exactly 140 characters
				// still passes.
				if (tweet.length() > TWEET_MAX) {
					Toast.makeText(SNSPostActivity.this, R.string.tweetovertext, Toast.LENGTH_SHORT).show();
					return;
				}
				NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when no network is up.
				if (info == null || !info.isConnected()) {
					showDialog(R.string.net_error, R.string.net_error_msg);
					return;
				}
				// The token is read again here. With the switch off, nothing is sent and no
				// message appears.
				String token = sharedPref.getString("token", null);
				if (token == null) {
					startActivity(new Intent(SNSPostActivity.this, OAuthActivity.class));
				} else if (sharedPref.getBoolean("tweeted", false)) {
					// Parameters go in the order tweet, token, secret, matching params[0],
					// params[1] and params[2] in doInBackground.
					new TweetTask().execute(tweet, token, sharedPref.getString("token_secret", null));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the button on every return, since sign-in in OAuthActivity can store a token
		// and turn the switch on while this screen is paused.
		setTwitButton();
		// OAuthActivity sets this flag when it could not get a request token.
		if (sharedPref.getBoolean("getOAutherror", false)) {
			// Cleared before the dialog is shown, so the error is reported once rather than on
			// every resume.
			sharedPref.edit().putBoolean("getOAutherror", false).commit();
			showDialog(R.string.getoauth_error, R.string.getoauth_error_msg);
		}
	}

	/**
	 * The comment followed by the share text, the hash tag and the link, separated by spaces.
	 */
	private String getTweet() {
		return editText.getText() + " " + getString(R.string.sh_tweet) + " "
				+ getString(R.string.tw_hash) + " " + getString(R.string.sh_link);
	}

	/**
	 * How many of the 140 characters the tweet leaves.
	 */
	private void setTwitCount() {
		// Goes negative once the tweet is over the limit; for example, a 145-character tweet shows
		// -5.
		twitCount.setText(String.valueOf(TWEET_MAX - getTweet().length()));
	}

	/**
	 * twno while no token is stored, twon when tweeting is on, twoff when it is off.
	 */
	private void setTwitButton() {
		if (sharedPref.getString("token", null) == null) {
			twitButton.setImageResource(R.drawable.twno);
		} else if (sharedPref.getBoolean("tweeted", false)) {
			twitButton.setImageResource(R.drawable.twon);
		} else {
			twitButton.setImageResource(R.drawable.twoff);
		}
	}

	private void showDialog(int title, int message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.dialog_yes, null).show();
	}

	/**
	 * Posts off the UI thread: params are the tweet, the token and the token secret.
	 */
	public class TweetTask extends AsyncTask<String, Void, TwitterException> {

		@Override
		protected TwitterException doInBackground(String... params) {
			// Creates a new client for each post. The endpoints come from twitter4j's
			// configuration, and the consumer key and secret come from string resources.
			Twitter twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer(getString(R.string.consumer_key), getString(R.string.consumer_secret));
			twitter.setOAuthAccessToken(new AccessToken(params[1], params[2]));
			try {
				twitter.updateStatus(params[0]);
			} catch (TwitterException e) {
				Log.d("MyApp", "SNSPostActivity_TweetTask_" + e);
				// Returned rather than thrown, so onPostExecute on the UI thread can pick the
				// message.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(TwitterException e) {
			// Only success finishes the activity. On a duplicate or any other error, the screen
			// stays open with the comment intact.
			if (e == null) {
				Toast.makeText(SNSPostActivity.this, R.string.tw_done, Toast.LENGTH_SHORT).show();
				finish();
			} else if (e.getErrorCode() == ERROR_DUPLICATE) {
				Toast.makeText(SNSPostActivity.this, R.string.tw_failure_dup, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SNSPostActivity.this, R.string.tw_failure, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
