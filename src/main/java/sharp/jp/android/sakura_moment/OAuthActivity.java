/*
 * Runs a Twitter OAuth sign-in with twitter4j. onCreate reads the callback URL and starts
 * OAuthTask. That task sets the consumer key and secret on an OAuthAuthorization, gets a request
 * token and opens its authorization page in a browser. When a callback intent comes back through
 * onNewIntent, TokenTask trades the verifier for an access token. mOAuth and mReq are shared
 * between the two tasks, so the token exchange depends on OAuthTask having finished. Both outcomes
 * write the "access_token" preferences file and open SNSPostActivity.
 */
package sharp.jp.android.sakura_moment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationContext;

public class OAuthActivity extends Activity{
	/**
	 * Static and empty until onCreate loads it from resources; TokenTask compares incoming URIs
	 * against it.
	 */
	public static String CALLBACK_URL = "";

	/**
	 * Set by OAuthTask and read again by TokenTask, so both fields must still hold their values
	 * when the callback arrives.
	 */
	private OAuthAuthorization mOAuth = null;
	private RequestToken mReq = null;

	AlertDialog.Builder errDlg; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MyApp","OAuthActivity_onCreate_");

		setContentView(R.layout.activity_oauth);
		
		// Must be assigned before the task starts, because the request-token call sends this value
		// as the redirect target.
		CALLBACK_URL = getString(R.string.tw_callback_url);	
		Log.d("MyApp","OAuthActivity_onCreate_CALLBACK_URL_"+CALLBACK_URL);
		new OAuthTask().execute();
	
	}

	public class OAuthTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Configuration conf = ConfigurationContext.getInstance();
			Log.d("MyApp","OAuthActivity_OAuthTask_doInBackground_getString(key)_getString(consumer_secret)");
			mOAuth = new OAuthAuthorization(conf);


			mOAuth.setOAuthConsumer(getString(R.string.consumer_key), getString(R.string.consumer_secret));

			try {
				// Network request to the service, which is why it runs on the AsyncTask worker
				// thread and not in onCreate.
				mReq = mOAuth.getOAuthRequestToken(CALLBACK_URL);
				Log.d("MyApp","OAuthActivity_OAuthTask_mReq = mOAuth.getOAuthRequestToken(CALLBACK_URL)_");
				}
			catch ( TwitterException e ) {
				Log.d("MyApp","OAuthActivity_OAuthTask_} catch (TwitterException e) {_"+e);
				// On failure the stored token and secret are overwritten with null and
				// getOAutherror is set to true, so SNSPostActivity, opened next, can tell that
				// authorization failed.
				SharedPreferences  sharedPref = getSharedPreferences("access_token", MODE_PRIVATE);

				SharedPreferences.Editor  editor = sharedPref.edit();

				editor.putString("token", null);
				editor.putString("token_secret", null);
				editor.putBoolean("tweeted", false);
				editor.putBoolean("getOAutherror", true);
				editor.commit();
				
				Intent    SIntent = new Intent( getApplicationContext(), SNSPostActivity.class );
				startActivity(SIntent);
				finish();	
				e.printStackTrace();
				return null;
			}

			// Reached only when a request token was obtained; the user approves in the browser,
			// and the redirect to CALLBACK_URL comes back through onNewIntent.
			String url = mReq.getAuthorizationURL();
			Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );
			startActivity(intent);

			return null;
	    }
	}

	public class TokenTask extends AsyncTask<Intent, Void, AccessToken> {

		@Override
		protected AccessToken doInBackground(Intent... params) {
			
			Log.d("MyApp","OAuthActivity_AccessToken doInBackground_");
			Intent intent = params[0];
			Uri uri = intent.getData();

			AccessToken token = null;

			// Only URIs that begin with CALLBACK_URL are handled; any other intent, or one with no
			// data, returns a null token.
			if ( uri != null && uri.toString().startsWith(CALLBACK_URL) ) {

				String verifier = uri.getQueryParameter("oauth_verifier");

				try {
					token = mOAuth.getOAuthAccessToken(mReq, verifier);
					Log.d("MyApp","OAuthActivity_TokenTask_token = mOAuth.getOAuthAccessToken(mReq, verifier);_");
				} catch ( Exception e ) {
					Log.d("MyApp","OAuthActivity_TokenTask_} catch (TwitterException e) {_"+e);
					e.printStackTrace();
				}
			}

			return token;
		}

		
		@Override
		protected void onPostExecute(final AccessToken result) {
			Log.d("MyApp","OAuthActivity_onPostExecute_");
			
			// A token is saved with tweeted set to true before SNSPostActivity opens. On null only
			// a log line is written, and finish still closes this activity in both cases.
			if ( result != null ) {
				Log.d("MyApp","OAuthActivity_onPostExecute_if (result != null) {");
				SharedPreferences  sharedPref = getSharedPreferences("access_token", MODE_PRIVATE);

				SharedPreferences.Editor  editor = sharedPref.edit();

				editor.putString("token", result.getToken());
				editor.putString("token_secret", result.getTokenSecret());
				editor.putBoolean("tweeted", true);
				editor.commit();

				Intent    SIntent = new Intent( getApplicationContext(), SNSPostActivity.class );
				startActivity(SIntent);
				
			} else {
				Log.d("MyApp","OAuthActivity_onPostExecute_else_if (result != null) {");
				
			}
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
	
		super.onNewIntent(intent);
		Log.d("MyApp","OAuthActivity_onNewIntent_");
		// Each new intent starts a separate TokenTask.
		new TokenTask().execute(intent);
	}

}
