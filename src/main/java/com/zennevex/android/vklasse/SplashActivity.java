package com.zennevex.android.vklasse;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.TimeUnit;

/**
 * Shows the splash layout for five seconds, then opens ClassesActivity and closes itself.
 */
public class SplashActivity extends AppCompatActivity {
	GoogleAnalytics analytics;
	Tracker tracker;
	SplashTask splashTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);  	  

		analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker(R.xml.global_tracker);

		splashTask = new SplashTask();
		splashTask.execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics sees the span the screen is
		// visible.
		analytics.reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		analytics.reportActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back or a recreation ends this screen before the delay is over: its task opens nothing.
		splashTask.cancel(true);
	}
	
	public class SplashTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// pre execute
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// makes delay
			try {
				TimeUnit.SECONDS.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt comes from cancel in onDestroy; onPostExecute then does not run.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// after delay
			super.onPostExecute(result);
			// starts ClassesActivity 
			startActivity(new Intent(SplashActivity.this, ClassesActivity.class));
			// Finishing keeps the splash off the back stack, so back from ClassesActivity does not
			// return here.
			SplashActivity.this.finish();
		}
	}

}
