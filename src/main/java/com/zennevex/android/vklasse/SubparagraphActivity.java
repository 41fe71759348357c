/*
 * Shows one content item of an entity, using the Content, Entity and class id from the starting
 * intent. The screen is titled with the content's name, and the header marks either the class or
 * the school bag. A BookItemFragment set up with the same data fills the fragment container.
 * Header clicks close the screen, or open BagActivity from the bag label. Ads load unless the app
 * is bought, and analytics are told when the activity starts and stops.
 */
package com.zennevex.android.vklasse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zennevex.android.vklasse.adapter.CreateInfoDialog;
import com.zennevex.android.vklasse.database.DatabaseManager;
import com.zennevex.android.vklasse.fragment.BookItemFragment;
import com.zennevex.android.vklasse.model.Content;
import com.zennevex.android.vklasse.model.Entity;
import com.zennevex.android.vklasse.utils.ClassesCorrectData;

import io.paperdb.Paper;

public class SubparagraphActivity extends FragmentActivity {

	@BindView(R.id.tvTitleParagraph)
	TextView titleParagraph;
	@BindView(R.id.btn_back)
	AppCompatImageView btnBack;
	@BindView(R.id.logo)
	AppCompatImageView logo;

	@BindView(R.id.rl_tv_class)
	RelativeLayout rlTvClass;
	@BindView(R.id.tv_class)
	AppCompatTextView tvClass;

	@BindView(R.id.tv_bag)
	AppCompatTextView tvBag;

	GoogleAnalytics analytics;
	Tracker tracker;
	
	private Entity entity;
	private int classId;
	private Content content;
	/**
	 * Stays false in this class and is passed to the fragment as it is.
	 */
	private boolean isBook = false;
	/**
	 * Name shown in the info dialog, where a stored value wins over the entity's own name.
	 */
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subparagraph);  	  
		// Runs before binding and finds the ad view itself, so it needs only the content view set
		// above.
		initializeAds();

		ButterKnife.bind(this);

		// Paper must be initialised before the stored name is read below.
		Paper.init(this);
		DatabaseManager.init(this);

		analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker(R.xml.global_tracker);
		
		// get Content, Entity and id of class
		content = (Content)getIntent().getSerializableExtra("Content");
		entity = (Entity)getIntent().getSerializableExtra("Entity");
		// A missing extra gives 0, which takes the class branch below and not the bag branch.
		classId = getIntent().getIntExtra("ClassId", 0);

		name = Paper.book().read("name");

		// With no stored name the entity must be present, since its name is read here.
		if(name == null){
			name = entity.getName();
		}

		titleParagraph.setText(content.getName());

		btnBack.setVisibility(View.VISIBLE);

		// if classId received (-1 means the school bag)
		if(classId != -1){
			// For a class the class label is shown with the display name ClassesCorrectData gives
			// for the id; for the bag id -1 only the bag label appears, and a click on it leads to
			// BagActivity.
			rlTvClass.setVisibility(View.VISIBLE);
			// sets tvClass
			tvClass.setText(ClassesCorrectData.getRealClassName(classId));
		}
		else tvBag.setVisibility(View.VISIBLE);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The fragment gets the same entity, class id and content that this screen received.
		BookItemFragment myFragment = new BookItemFragment();
		// setArguments for fragment
		myFragment.setArguments(entity, isBook, classId, content);

		// Replace drops a fragment restored after a recreation, which this new one supersedes.
		fragmentTransaction.replace(R.id.fragment, myFragment).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		analytics.reportActivityStart(this);
	}

	@OnClick(R.id.tv_bag)
	public void closeBook() {
		// Finishing after the start keeps this screen off the back stack once the bag opens.
		Intent intent = new Intent(this, BagActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		analytics.reportActivityStop(this);
	}

	@OnClick(R.id.rlParagraphTitle)
	public void back(){
		// Tapping the title closes the screen just as the back control does.
		this.finish();
	}

	// click on back button
	@OnClick(R.id.ll_back)
	public void setBtnBack() {
		this.finish();
	}

	@OnClick(R.id.action_info)
	public void showInfoDialog(){
		// Uses the name chosen in onCreate, stored or taken from the entity.
		CreateInfoDialog dialog = new CreateInfoDialog(entity, this, name);
		dialog.createDialog();
	}

	// Initialization ads
	private void initializeAds() {
		AdView adView = (AdView) this.findViewById(R.id.adView);

		// checks if user buy app or not
		if(!AuthorizationInfo.isBought(getApplicationContext())) {
			// Only users who have not bought the app get an ad request, and for the others the ad
			// view is removed from layout.
			AdRequest adRequest = new AdRequest.Builder().build();
			try {
				// A NullPointerException from loading is swallowed so that a failed ad load does
				// not end onCreate.
				adView.loadAd(adRequest);
			} catch (NullPointerException ignored) {
			}
		} else {
			adView.setVisibility(View.GONE);
		}
	}
}
