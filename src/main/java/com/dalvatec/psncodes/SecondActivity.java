/*
 * Home screen. onCreate tints the status bar, starts loading an interstitial ad and a banner,
 * links the mentions text to a dialog of policy texts and wires the home button. A tap checks
 * connectivity first. When online, it either shows the loaded interstitial, whose close handler
 * moves on, or goes straight to ThirdActivity, and both routes finish this screen.
 */
package com.dalvatec.psncodes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bluejamesbond.text.DocumentView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SecondActivity extends AppCompatActivity {

    String AD_ID_DEBUG = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    String AD_ID_RELEASE = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    Button homeButton;
    AdView mAdView;
    /**
     * Set to this activity in onCreate and used by the listeners for dialogs, resources and
     * intents.
     */
    Context context;
    TextView mentions;

    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = SecondActivity.this;
        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for the window to draw that color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_color));

        }
        mentions = findViewById(R.id.mentions);
        homeButton = findViewById(R.id.homeButton);
        mAdView = findViewById(R.id.adView);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AD_ID_RELEASE);
        // When the ad is shown, navigation waits for the user to close it; this is the second
        // route to ThirdActivity, besides the direct one in the home button.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(context, ThirdActivity.class);
                startActivity(intent);
                SecondActivity.this.finish();
            }
        });
        // Loading starts at creation so the ad has time to be ready before the user taps home.
        requestNewInterstitial();
        mentions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context,
                        R.style.DialogSlideAnim);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.mentions_dialog);
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                // The width loses 5% and the height 10%, using integer division, so a 1080 by 1920
                // display gives a 1026 by 1728 dialog.
                dialog.getWindow().setLayout((width - ((width * 5) / 100)),
                        ((height) - ((height * 10) / 100)));
                // Each of the ten views is filled from its own string resource after the dialog
                // layout is set.
                DocumentView titre1Text = dialog.findViewById(R.id.info);
                DocumentView chapitre1Text = dialog.findViewById(R.id.log);
                DocumentView titre2Text = dialog.findViewById(R.id.cookies);
                DocumentView chapitre2Text = dialog.findViewById(R.id.services);
                DocumentView titre3Text = dialog.findViewById(R.id.security);
                DocumentView chapitre3Text = dialog.findViewById(R.id.links);
                DocumentView titre4Text = dialog.findViewById(R.id.children);
                DocumentView chapitre4Text = dialog.findViewById(R.id.changes);
                DocumentView titre5Text = dialog.findViewById(R.id.contact);
                DocumentView chapitre5Text = dialog.findViewById(R.id.privacy);
                chapitre5Text.setText(getResources().getString(R.string.privacy));
                titre1Text.setText(getResources().getString(R.string.info2));
                chapitre1Text.setText(getResources().getString(R.string.log2));
                titre2Text.setText(getResources().getString(R.string.cookies2));
                chapitre2Text.setText(getResources().getString(R.string.service2));
                titre3Text.setText(getResources().getString(R.string.security2));
                chapitre3Text.setText(getResources().getString(R.string.links2));
                titre4Text.setText(getResources().getString(R.string.children2));
                chapitre4Text.setText(getResources().getString(R.string.changes2));
                titre5Text.setText(getResources().getString(R.string.contact2));
                // The window background is replaced with the transparent3 color resource before
                // the dialog is shown.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        context.getResources().getColor(R.color.transparent3)));

                dialog.show();
            }
        });
        // OR-ing keeps the existing paint flags and adds underlining to the mentions text.
        mentions.setPaintFlags(mentions.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked anew on each tap; when offline, a toast appears and the
                // user stays on this screen.
                ConnectionDetector connectionDetector = new ConnectionDetector(SecondActivity.this);
                if(!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(SecondActivity.this,
                            getResources().getString(R.string.not_connected),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // isLoaded is false while the ad is still loading or if loading failed, so a
                    // tap never waits for an ad.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent intent = new Intent(context, ThirdActivity.class);
                        startActivity(intent);
                        // Finishing keeps the back button from returning to this screen.
                        SecondActivity.this.finish();
                    }
                }
            }
        });
        initBanner();
    }
    /*
    Afficher une pub
     */
    public void initBanner(){
        // Plain request with no test device set, unlike the interstitial's.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /*
    Initialiser le service pub
     */
    private void requestNewInterstitial() {
        // The interstitial request registers a test device id string on top of the default
        // settings.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens here, before onCreate inflates any layout, so Calligraphy can apply its
        // font handling to the views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
