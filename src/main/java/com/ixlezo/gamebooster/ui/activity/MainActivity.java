/*
 * Shows a floating home panel with a memory gauge, a grid of games to launch through a boost
 * screen, and the ad and billing state. onCreate reads memory usage and, on API 21 and later,
 * detects installed games in the background. It then fills the grid from the saved package names
 * plus the detected games. Tapping the gauge kills background processes and reports the memory
 * freed. Tapping a grid tile either opens the app picker or starts BoostAppActivity and closes
 * this screen, sometimes after an interstitial for non-premium users; a skip counter in
 * preferences decides when that ad is due, and checkPurchases syncs the stored premium token with
 * the billing service.
 */
package com.ixlezo.gamebooster.ui.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixlezo.gamebooster.BaseActivity;
import com.ixlezo.gamebooster.R;
import com.ixlezo.gamebooster.adapter.GameListAdapter;
import com.ixlezo.gamebooster.view.PercentView;

import core.A;
import core.C;
import core.CoreIntent;
import core.CoreList;
import core.MemoryInfo;
import core.linq.Enumerable;
import core.linq.Selector;
import core.util.DateTime;
import core.widget.NonScrollGridView;
import core.widget.NonScrollListView;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
{
    @BindView(R.id.percentView) PercentView percent;
    @BindView(R.id.grid) NonScrollGridView grid;
    @BindView(R.id.boostText) TextView boostText;
    @BindView(R.id.settings) ImageButton settings;
    @BindView(R.id.list) NonScrollListView list;
    @BindView(R.id.recommended) LinearLayout recommended;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.layout) ViewGroup layout;
    @BindView(R.id.scroll) ScrollView scroll;
    @BindView(R.id.adView) AdView adView;

    /**
     * Backing list of the grid, rebuilt by loadSavedAppsToGrid; onItemClick indexes into it by tap
     * position, and the adapter is built from this same list.
     */
    CoreList<core.Package> foundPackages;
    /**
     * Games flagged by the system, filled on a background thread on API 21 and later and set to an
     * empty list below that; loadSavedAppsToGrid treats null as empty.
     */
    CoreList<core.Package> installedGames;
    GameListAdapter adapter;
    /**
     * Request code passed to AppListActivity and matched again in onActivityResult.
     */
    final int REQUEST_ADD_APP = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // No title bar plus a transparent window background lets the layout float over what is
        // behind it; onTouchEvent closes the screen on presses outside the layout.
        supportRequestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        setContentView( R.layout.activity_main );
        ButterKnife.bind( this );

        MemoryInfo memoryInfo = A.getMemoryInfo( this );
        percent.setPercentage( memoryInfo.getUsedPercentage().intValue() );
        boostText.setText( R.string.ready_to_boost );

        // Null only on a fresh start, so the rate prompt is not evaluated again when a
        // configuration change recreates the activity.
        if( savedInstanceState == null )
            showRateDialog();

        // ApplicationInfo.FLAG_IS_GAME exists from API 21, so game detection only runs there;
        // older devices show only the saved apps.
        if( Build.VERSION.SDK_INT >= 21 )
        {
            progressBar.setVisibility( View.VISIBLE );
            new AsyncTask< Void, Void, Void >()
            {

                @Override
                protected Void doInBackground( Void... params )
                {
                    // Runs off the main thread because it scans the installed packages; the result
                    // is only read in onPostExecute, after this has finished.
                    installedGames = core.Package.getInstalledApps( MainActivity.this, false )
                            .where( new Selector< core.Package, Boolean >()
                            {
                                @TargetApi (21)
                                @Override
                                public Boolean call( core.Package p )
                                {
                                    return ( p.info.flags & ApplicationInfo.FLAG_IS_GAME ) != 0;
                                }
                            } )
                            .toList();
                    return null;
                }

                @Override
                protected void onPostExecute( Void aVoid )
                {
                    // Back on the main thread here, so the grid and ad views can be touched.
                    loadSavedAppsToGrid();
                    loadAds();
                    progressBar.setVisibility( View.GONE );
                }
            }.execute();
        }
        else
        {
            progressBar.setVisibility( View.GONE );
            // An empty list rather than null keeps the grid build the same on both paths.
            installedGames = new CoreList<>();
            loadSavedAppsToGrid();
            loadAds();
        }

        if( !isPremium() && A.isConnected( this ) )
            adView.setVisibility( View.VISIBLE );
        else
            adView.setVisibility( View.GONE );

        configureAds();
        checkPurchases();
    }

    /**
     * The ad is due once the skip counter reaches 5, for example after five grid launches without
     * one; premium users never get it.
     */
    boolean mustShowAd()
    {
        return !isPremium() && pref.< Integer >get( SET_SKIPPED_AD_COUNT, 0 ) >= 5;
    }

    /**
     * Counts launches that went without an interstitial and stops at 10; reaching 5 is already
     * enough for mustShowAd.
     */
    void skippedAd()
    {
        int cnt = pref.< Integer >get( SET_SKIPPED_AD_COUNT, 0 );
        if( cnt < 10 )
            pref.set( SET_SKIPPED_AD_COUNT, ++cnt );
    }

    /**
     * Shows and loads the banner only for non-premium users with a connection, otherwise hides it;
     * checkPurchases calls it again when the premium state changes.
     */
    void configureAds()
    {
        if( !isPremium() && A.isConnected( this ) )
        {
            adView.setVisibility( View.VISIBLE );
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd( request );
        }
        else
            adView.setVisibility( View.GONE );
    }

    /**
     * Keeps the recommended section hidden; it runs once the grid has first been filled.
     */
    void loadAds()
    {
        recommended.setVisibility( View.GONE );
    }

    /**
     * Earliest time another boost may run; each boost moves it 30 seconds ahead, and taps before
     * then only show a toast.
     */
    DateTime nextBoost = DateTime.MIN_VALUE;

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // Only the initial press is tested. Example: the layout at screen position (100, 200),
        // sized 800 by 600, gives the rect (100, 200, 900, 800), so a press at (50, 300) falls
        // outside and closes the screen.
        if( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            int[] location = new int[2];
            layout.getLocationOnScreen( location );
            Rect r = new Rect( location[ 0 ], location[ 1 ], location[ 0 ] + layout.getWidth(), location[ 1 ] + layout.getHeight() );
            if( !r.contains( (int) event.getX(), (int) event.getY() ) )
            {
                finish();
                return true;
            }
        }
        return super.onTouchEvent( event );
    }

    /**
     * The title, the gauge and the status text all trigger the same boost.
     */
    @OnClick ({ R.id.title, R.id.percentView, R.id.boostText })
    void onPercentViewClick()
    {
        if( nextBoost.isPast() )
        {
            nextBoost = DateTime.now().addSecond( 30 );
            boostMemory();
        }
        else
            Toast.makeText( this, R.string.already_optimized, Toast.LENGTH_SHORT ).show();
    }

    @OnClick (R.id.settings)
    void onSettingsClick()
    {
        startActivity( new Intent( this, SettingsActivity.class ) );
    }

    @OnItemClick (R.id.grid)
    void onItemClick( final int position )
    {
        // The last position opens the app picker with a copy of the saved list instead of
        // launching a game; the picker's result is handled in onActivityResult.
        if( position == foundPackages.size() - 1 )
        {
            List< String > gamesToBoost = pref.getList( SET_GAMES_TO_BOOST, String.class );
            if( gamesToBoost == null )
                gamesToBoost = new ArrayList<>();

            AppListActivity.startForResult( this, new ArrayList<>( gamesToBoost ), REQUEST_ADD_APP );
        }
        else
        {
            // Premium is read once, so the ad decision and the skip count agree for this tap.
            final boolean premium = isPremium();
            // Shared continuation that opens the boost screen for the tapped package and closes
            // this one; it runs either directly or after the ad flow ends.
            final Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    final core.Package p = foundPackages.get( position );
                    BoostAppActivity.start( MainActivity.this, p.packageName );
                    finish();
                }
            };

            if( !premium && mustShowAd() )
            {
                // Resets the skip counter before loading, so the next ad is due only after five
                // more launches without one.
                final Runnable showAd = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pref.set( SET_SKIPPED_AD_COUNT, 0 );

                        final InterstitialAd interstitialAd = new InterstitialAd( MainActivity.this );
                        interstitialAd.setAdUnitId( "ca-app-pub-0000000000000000/0000000000" );
                        // Every outcome leads to r: the ad shows once it has loaded and r runs
                        // when it closes, while a failed load runs r at once, so the launch still
                        // happens.
                        interstitialAd.setAdListener( new AdListener()
                        {
                            @Override
                            public void onAdLoaded()
                            {
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdFailedToLoad( int i )
                            {
                                r.run();
                            }

                            @Override
                            public void onAdClosed()
                            {
                                r.run();
                            }

                        } );
                        interstitialAd.loadAd( new AdRequest.Builder().build() );
                    }
                };

                // The notice dialog appears only once, because the flag is stored before the
                // dialog shows; the ad starts when the dialog is dismissed in any way, including
                // with the OK button.
                if( !pref.< Boolean >get( SET_SHOWN_AD_DLG, false ) )
                {
                    pref.set( SET_SHOWN_AD_DLG, true );
                    new AlertDialog.Builder( this )
                            .setMessage( R.string.you_will_see )
                            .setOnDismissListener( new DialogInterface.OnDismissListener()
                            {
                                @Override
                                public void onDismiss( DialogInterface dialog )
                                {
                                    showAd.run();
                                }
                            } )
                            .setPositiveButton( "OK", null )
                            .show();
                }
                else
                    showAd.run();
            }
            else
            {
                // A non-premium launch without an ad counts toward the next one.
                if( !premium )
                    skippedAd();
                r.run();
            }
        }

    }

    /**
     * Builds the grid list by looking up each saved package name as an installed app and appending
     * the detected games. Entries that come back null are dropped and the rest are sorted by app
     * name. Finally it scrolls to the top, so the refreshed grid starts at its first row.
     */
    void loadSavedAppsToGrid()
    {
        // Kept in a field; null from preferences means nothing has been saved yet and becomes an
        // empty list.
        savedApps = pref.getList( SET_GAMES_TO_BOOST, String.class );
        if( savedApps == null )
            savedApps = new ArrayList<>();

        foundPackages = Enumerable.from( savedApps )
                .select( new Selector< String, core.Package >()
                {
                    @Override
                    public core.Package call( String s )
                    {
                        return core.Package.getInstalledApp( MainActivity.this, s );
                    }
                } )
                .concat( installedGames != null ? installedGames : new ArrayList< core.Package >() )
                .where( new Selector< core.Package, Boolean >()
                {
                    @Override
                    public Boolean call( core.Package p )
                    {
                        return p != null;
                    }
                } )
                .orderBy( new Selector< core.Package, String >()
                {
                    @Override
                    public String call( core.Package a )
                    {
                        return a.appName;
                    }
                } )
                .toList();
        adapter = new GameListAdapter( this, foundPackages );
        grid.setAdapter( adapter );
        scroll.scrollTo( 0, 0 );
    }

    List< String > savedApps;

    void boostMemory()
    {
        // Read before processes are killed, so onPostExecute can compare available memory before
        // and after.
        final MemoryInfo memoryInfo = A.getMemoryInfo( this );

        percent.text.setText( "..." );
        boostText.setText( R.string.boosting );
        percent.startAnimation();
        new AsyncTask< Void, Void, Void >()
        {

            @Override
            protected Void doInBackground( Void... voids )
            {
                try
                {
                    // Passes the stored whitelist along; the one-second pause delays the second
                    // measurement in onPostExecute. Exceptions from either call are ignored, so
                    // the result is still reported.
                    core.Package.killBackgroundProcesses( MainActivity.this, pref.< String > getList( SET_WHITE_LIST, String.class ) );
                    Thread.sleep( 1000 );
                }
                catch( Exception e )
                {

                }
                return null;
            }

            @Override
            protected void onPostExecute( Void aVoid )
            {

                percent.completeAnimation();
                MemoryInfo updatedMemoryInfo = A.getMemoryInfo( MainActivity.this );
                percent.setPercentage( updatedMemoryInfo.getUsedPercentage().intValue() );
                // Freed memory is the rise in available memory. Example: 1,000 MB before and 1,200
                // MB after gives 200 MB; a drop is clamped to 0, so the text never shows a
                // negative size.
                long freedMemory = updatedMemoryInfo.availableMemory - memoryInfo.availableMemory;
                freedMemory = freedMemory < 0 ? 0 : freedMemory;
                String s = C.toSizeFormat( freedMemory );
                // The text view's hint serves as the format template and is filled with the
                // formatted size.
                boostText.setText( String.format( boostText.getHint().toString(), s ) );
            }
        }.execute();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // The grid is reloaded even when the picker was cancelled; only an OK result with data
        // replaces the saved list.
        if( requestCode == REQUEST_ADD_APP )
        {
            if( resultCode == RESULT_OK && data != null )
            {
                ArrayList< String > selected = (ArrayList< String >) data.getSerializableExtra( AppListActivity.EXTRA_SELECTED_PACKAGES );
                pref.set( SET_GAMES_TO_BOOST, selected );
            }
            loadSavedAppsToGrid();
        }
    }

    /**
     * Reconciles the locally stored premium token with the purchases the billing service reports;
     * nothing happens when offline.
     */
    void checkPurchases()
    {
        if( !A.isConnected( this ) )
            return;

        // Purchase updates are not handled here; this client is only used to query existing
        // purchases.
        final BillingClient mBillingClient = BillingClient.newBuilder( this ).setListener( new PurchasesUpdatedListener()
        {
            @Override
            public void onPurchasesUpdated( int purchasesResponseCode, @Nullable List< Purchase > purchases )
            {

            }

        } ).build();
        mBillingClient.startConnection( new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished( int i )
            {
                if( i == BillingClient.BillingResponse.OK )
                {
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases( BillingClient.SkuType.INAPP );
                    if( purchasesResult.getResponseCode() == BillingClient.BillingResponse.OK )
                    {
                        // Stays empty unless a purchase of the premium product is found; if there
                        // are several matches, the token of the last one wins.
                        String token = "";
                        for( Purchase p : purchasesResult.getPurchasesList() )
                        {
                            if( p.getSku().equals( "premiumgb" ) )
                            {
                                token = p.getPurchaseToken();
                            }
                        }
                        boolean premium = isPremium();
                        // Preferences are written only when the state changes. Premium locally but
                        // no purchase clears the token, while a purchase not yet recorded stores
                        // it and thanks the user; configureAds then hides or shows the banner to
                        // match.
                        if( premium && token.isEmpty() )
                        {
                            pref.set( "SET_PREMIUM_TOKEN", "" );
                            configureAds();
                        }
                        else if( !premium && !token.isEmpty() )
                        {
                            pref.set( "SET_PREMIUM_TOKEN", token );
                            configureAds();
                            Toast.makeText( MainActivity.this, R.string.thanks_for_support, Toast.LENGTH_LONG ).show();
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {

            }
        } );
    }

    void showRateDialog()
    {
        // The prompt becomes eligible from day one once the app has been launched 10 times, with
        // reminders every 3 days and no Never button; monitor records this launch before the check
        // below.
        AppRate.with( this )
                .setInstallDays( 0 )
                .setLaunchTimes( 10 )
                .setRemindInterval( 3 )
                .setShowLaterButton( true )
                .setDebug( false )
                .setShowNeverButton( false )
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions( this );
    }

    @OnClick (R.id.surfplus)
    void surfClicked()
    {
        // Opens a fixed web address through CoreIntent.sendUrl.
        CoreIntent.sendUrl( this, "https://link.example/app" );
    }
}
