/*
 * Lets the user edit the stored app whitelist and buy the premium upgrade. The whitelist button
 * opens AppListActivity with the current list, and the picked packages are saved when it returns.
 * Switching premium on connects a billing client, queries the single in-app product and launches
 * the purchase flow. onPurchasesUpdated stores the purchase token and reruns configureAds, while
 * failures turn the switch back off and enable it again.
 */
package com.ixlezo.gamebooster.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixlezo.gamebooster.BaseActivity;
import com.ixlezo.gamebooster.R;

import core.A;
import core.widget.SpinnerSetting;
import core.widget.SwitchSetting;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity implements PurchasesUpdatedListener
{
    @BindView(R.id.set_whitelist) SpinnerSetting set_whitelist;
    @BindView(R.id.set_premium) SwitchSetting set_premium;
    @BindView(R.id.adView) AdView adView;

    /**
     * Request code for the whitelist picker, matched in onActivityResult.
     */
    static int REQUEST_WHITE_LIST = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_settings );
        ButterKnife.bind( this );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        set_whitelist.setButtonMode( getString( R.string.choose_apps_setting ), new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                // A copy of the stored whitelist, or an empty list when none is saved, is passed
                // to the picker.
                List< String > whiteList = pref.getList( SET_WHITE_LIST, String.class );
                if( whiteList == null )
                    whiteList = new ArrayList<>();

                AppListActivity.startForResult( SettingsActivity.this, new ArrayList<>( whiteList ), REQUEST_WHITE_LIST );
            }
        } );

        // Set before the change listener is attached, so showing an owned premium state does not
        // start a purchase; once bought, the switch stays locked on.
        boolean premium = isPremium();
        set_premium.setChecked( premium );
        if( premium )
            set_premium.setEnabled( false );

        set_premium.check.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CompoundButton compoundButton, boolean b )
            {
                // Switching off does nothing; only switching on starts a purchase.
                if( !b )
                    return;

                // When offline, the switch is turned back off and left usable.
                if( !A.isConnected( SettingsActivity.this ) )
                {
                    set_premium.setChecked( false );
                    set_premium.setEnabled( true );
                    Toast.makeText( SettingsActivity.this, R.string.check_connection, Toast.LENGTH_LONG ).show();
                }
                else
                {
                    // Disabled for the whole flow, so repeated toggles cannot start several
                    // purchases; onPurchasesUpdated or an empty product query enables it again.
                    // The client reports purchases to this activity's onPurchasesUpdated.
                    set_premium.setEnabled( false );
                    mBillingClient = BillingClient.newBuilder( SettingsActivity.this ).setListener( SettingsActivity.this ).build();

                    mBillingClient.startConnection( new BillingClientStateListener()
                    {
                        @Override
                        public void onBillingSetupFinished( int i )
                        {
                            if( i == BillingClient.BillingResponse.OK )
                            {
                                List< String > skuList = new ArrayList<>();
                                skuList.add( "premiumgb" );
                                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList( skuList ).setType( BillingClient.SkuType.INAPP ).build();
                                mBillingClient.querySkuDetailsAsync( params, new SkuDetailsResponseListener()
                                {
                                    @Override
                                    public void onSkuDetailsResponse( int i, List< SkuDetails > skuDetailsList )
                                    {
                                        // Missing product details revert the switch the same way
                                        // as being offline.
                                        if( skuDetailsList == null || skuDetailsList.size() == 0 )
                                        {
                                            set_premium.setChecked( false );
                                            set_premium.setEnabled( true );
                                            Toast.makeText( SettingsActivity.this, R.string.check_connection, Toast.LENGTH_LONG ).show();
                                        }
                                        else
                                        {
                                            // Only one product id was requested, so the first
                                            // entry is the one to buy.
                                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails( skuDetailsList.get( 0 ) ).build();
                                            mBillingClient.launchBillingFlow( SettingsActivity.this, flowParams );
                                        }
                                    }
                                } );
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected()
                        {

                        }
                    } );
                }
            }
        } );
        configureAds();
    }

    /**
     * Same rule as on the main screen: the banner shows only for non-premium users with a
     * connection, and it is rerun after a purchase to hide it.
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

    @Override
    public boolean onSupportNavigateUp()
    {
        // Closes the screen when the toolbar's up arrow is pressed.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        if( REQUEST_WHITE_LIST == requestCode )
        {
            // A cancelled picker leaves the stored whitelist unchanged.
            if( Activity.RESULT_OK == resultCode && data != null )
            {
                ArrayList< String > selected = (ArrayList< String >) data.getSerializableExtra( AppListActivity.EXTRA_SELECTED_PACKAGES );
                pref.set( SET_WHITE_LIST, selected );
            }
        }
    }

    private BillingClient mBillingClient;

    /**
     * Called by the billing client after the purchase flow. Each purchase of the premium product
     * stores its token, thanks the user and reruns configureAds. Any other result code, or a null
     * list, turns the switch off and enables it again.
     */
    @Override
    public void onPurchasesUpdated( int responseCode, @Nullable List< Purchase > purchases )
    {
        if( responseCode == BillingClient.BillingResponse.OK && purchases != null )
        {
            for( Purchase purchase : purchases )
            {
                if( purchase.getSku().equals( "premiumgb" ) )
                {
                    pref.set( "SET_PREMIUM_TOKEN", purchase.getPurchaseToken() );
                    Toast.makeText( this, R.string.thanks_for_support, Toast.LENGTH_LONG ).show();
                    configureAds();
                }
            }
        }
        else
        {
            set_premium.setChecked( false );
            set_premium.setEnabled( true );
        }
    }
}
