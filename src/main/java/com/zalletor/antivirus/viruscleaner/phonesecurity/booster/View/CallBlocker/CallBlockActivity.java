/*
 * Runs the call-blocker screen, where one ListView switches between three lists: incoming calls,
 * contacts and blocked calls. Menu items ask LogicCallBlocker for a list, and it is passed back
 * through the ViewCallBlocker callbacks, which set the adapter and the numberContact text. The
 * contact list needs WRITE_CONTACTS, which is requested through a custom dialog with request code
 * 12413; a grant opens the contacts at once. The public statics isListBlockOpen and textSearch
 * hold the current mode and query, and isHideSearch decides whether the rebuilt menu shows the
 * search box. On back press an interstitial may be shown, with AdMob tried when the Facebook ad
 * fails.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.CallBlocker;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterBlockedCallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterContactCallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Adapter.AdapterIncomingCallBlock;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.CallBlocker.LogicCallBlocker;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;

public class CallBlockActivity extends AppCompatActivity implements ViewCallBlocker {

    ListView lvContact;
    TextView tvNumberContact;
    Toolbar toolbar;
    private LogicCallBlocker logicCallBlocker;
    /**
     * True while the incoming or blocked list is shown. onCreateOptionsMenu reads it after each
     * invalidateOptionsMenu to hide or wire up the search box.
     */
    private boolean isHideSearch;
    InterstitialAd iad;
    /**
     * Created only when MySetting.isSubscription is false. onBackPressed uses it only under the
     * same check, so subscribers never touch the null field.
     */
    private com.facebook.ads.InterstitialAd iad_Facebook;

    /**
     * Set true only when the blocked-calls list is chosen and false for the other two lists, so it
     * tells which mode the single ListView is in.
     */
    public static boolean isListBlockOpen;
    /**
     * Static query text, emptied by onCreate. It is overwritten on every search-box change just
     * before the contact list is reloaded.
     */
    public static String textSearch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_block);
        // Locked to portrait, so rotation does not recreate the activity and reset the static
        // state below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.background_safe_up);
        // Any exception during setup, including the ad or logic construction, finishes the
        // activity rather than leaving a half-built screen.
        try {
            init();
            if (!MySetting.isSubscription(CallBlockActivity.this)) {
                iad_Facebook = new com.facebook.ads.InterstitialAd(CallBlockActivity.this, getString(R.string.inter_fb));
                iad_Facebook.loadAd();
            }
            // The statics persist across instances, so they are reset. The first screen is the
            // incoming-call list with search hidden and no query.
            isListBlockOpen = false;
            isHideSearch = true;
            textSearch = "";
            // Created after init() because its callbacks set adapters on lvContact and
            // tvNumberContact.
            logicCallBlocker = new LogicCallBlocker(CallBlockActivity.this, CallBlockActivity.this);
            logicCallBlocker.showListIncomingCall();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbarCallBlock);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.call_block_tittle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lvContact = (ListView) findViewById(R.id.lvContactCallBlock);
        tvNumberContact = (TextView) findViewById(R.id.tvNumberContactCallBlock);
        tvNumberContact.setTypeface(MySetting.getTypeFace(this, 2));

        // A row click passes only its position to logicCallBlocker.showDialog. This needs
        // logicCallBlocker to be set, which onCreate does right after init(), before any click can
        // arrive.
        lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logicCallBlocker.showDialog(position);
            }
        });
    }

    @Override
    public void showListIncomingCall(AdapterIncomingCallBlock adapterIncomingCallBlock, String numberContact) {
        lvContact.setAdapter(adapterIncomingCallBlock);
        tvNumberContact.setText(numberContact);
    }

    @Override
    public void showListContact(AdapterContactCallBlock adapterContactCallBlock, String numberContact) {
        // Exceptions while swapping the adapter are logged under "searcherror" and swallowed, so a
        // failed swap leaves the previous list on screen.
        try {
            lvContact.setAdapter(adapterContactCallBlock);
            tvNumberContact.setText(numberContact);
        } catch (Exception e) {
            Log.d("searcherror", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void showListCallBlocked(AdapterBlockedCallBlock adapterBlockedCallBlock, String numberContact) {
        lvContact.setAdapter(adapterBlockedCallBlock);
        tvNumberContact.setText(numberContact);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_call_block, menu);
        // The menu is rebuilt on each invalidateOptionsMenu, so this branch runs again every time
        // the list mode changes.
        MenuItem menu_search = menu.findItem(R.id.action_search);
        if (isHideSearch) {
            menu_search.setVisible(false);
        } else {
            menu_search.setVisible(true);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu_search);
            // The listener is attached only in contact mode, so typing filters only the contact
            // list.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false lets the SearchView run its default submit action, because
                    // filtering already happens on every keystroke.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // The query goes into the static before showListContact is asked to rebuild,
                    // so the rebuild happens with the latest text. An empty string is also passed
                    // on, which reloads the list after the box is cleared.
                    textSearch = newText;
                    if (textSearch != null) {
                        logicCallBlocker.showListContact();
                    }
                    return false;
                }
            });
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle = true;
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_contact_call_block) {
            // Without WRITE_CONTACTS, a custom dialog explains the need, and only its confirm
            // button starts the system request. Tapping outside closes the dialog with no request.
            if (ContextCompat.checkSelfPermission(CallBlockActivity.this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View viewDialog = inflater.inflate(R.layout.dialog_request_permission, null);

                TextView tvTittle = (TextView) viewDialog.findViewById(R.id.tvTittleRequetPermission);
                TextView tvFunction = (TextView) viewDialog.findViewById(R.id.tvFunctionquetPermission);
                Button btConfirm = (Button) viewDialog.findViewById(R.id.btConfirmRequestPermission);

                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setView(viewDialog);
                dialog.show();
                tvTittle.setText(getString(R.string.permission_request_contact));
                tvFunction.setText(getString(R.string.call_all_all_contact));
                btConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Request code 12413 is the value onRequestPermissionsResult matches to
                        // decide whether to open the contacts.
                        ActivityCompat.requestPermissions(CallBlockActivity.this, new String[]{Manifest.permission.WRITE_CONTACTS}, 12413);
                    }
                });
            } else {
                // The list is loaded first, then the flags change, then invalidateOptionsMenu
                // rebuilds the menu so the search box appears.
                logicCallBlocker.showListContact();
                isListBlockOpen = false;
                isHideSearch = false;
                invalidateOptionsMenu();
            }
        } else if (id == R.id.action_all_contact_block) {
            if (ContextCompat.checkSelfPermission(CallBlockActivity.this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View viewDialog = inflater.inflate(R.layout.dialog_request_permission, null);

                TextView tvTittle = (TextView) viewDialog.findViewById(R.id.tvTittleRequetPermission);
                TextView tvFunction = (TextView) viewDialog.findViewById(R.id.tvFunctionquetPermission);
                Button btConfirm = (Button) viewDialog.findViewById(R.id.btConfirmRequestPermission);

                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.setView(viewDialog);
                dialog.show();
                tvTittle.setText(getString(R.string.permission_request_contact));
                tvFunction.setText(getString(R.string.call_all_all_contact));
                btConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(CallBlockActivity.this, new String[]{Manifest.permission.WRITE_CONTACTS}, 12413);
                    }
                });
            } else {
                logicCallBlocker.showListContact();
                isListBlockOpen = false;
                isHideSearch = false;
                invalidateOptionsMenu();
            }
        } else if (id == R.id.action_all_incoming_call) {
            // Incoming calls hide the search box and clear the blocked-list flag.
            logicCallBlocker.showListIncomingCall();
            isListBlockOpen = false;
            isHideSearch = true;
            invalidateOptionsMenu();
        } else if (id == R.id.action_blocked_call) {
            // The blocked list is the only mode that sets isListBlockOpen to true, and search
            // stays hidden here.
            logicCallBlocker.showListCallBlocked();
            isListBlockOpen = true;
            isHideSearch = true;
            invalidateOptionsMenu();
        } else {
            // Other items, such as the home-up arrow enabled in init, go to the default handling.
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPermissonContact = false;
        switch (requestCode) {
            case 12413:
                // An empty grantResults array, as on a cancelled request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPermissonContact = true;
                }
                if (!isPermissonContact) {
                    // Below Android M there is no rationale query, so a denial ends here with no
                    // message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // After a denial, shouldShowRequestPermissionRationale is true when the
                        // user can still be asked again, which gets only a toast. False means
                        // further requests will not show the system prompt, so the dialog offers
                        // the app's settings page.
                        boolean isNerverAsk = shouldShowRequestPermissionRationale(permissions[0]);
                        if (isNerverAsk) {
                            Toast.makeText(this, R.string.permisstion, Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.request_permission);
                            builder.setNegativeButton(R.string.grant_permission, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's details page in the system settings, built
                                    // from a package: URI of getPackageName(), where the
                                    // permission can be granted by hand.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 12413);
                                    dialog.dismiss();
                                }
                            });
                            builder.setNeutralButton(R.string.close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                } else {
                    // On a grant, the contact list opens with search enabled, the same as choosing
                    // the contact menu item.
                    logicCallBlocker.showListContact();
                    isListBlockOpen = false;
                    isHideSearch = false;
                    invalidateOptionsMenu();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the activity is already finishing when any
        // interstitial below is shown.
        super.onBackPressed();
        // MySetting.putInterADS is called on every back press, before isShowInterADS decides
        // whether this press shows an ad.
        MySetting.putInterADS(this);
        if (MySetting.isShowInterADS(this) && !MySetting.isSubscription(this)) {
            // The Facebook ad was loaded in onCreate. If it is ready it is shown now; otherwise
            // the listener waits for it either to load or to fail.
            if (iad_Facebook.isAdLoaded()) {
                Log.d("showadmob", "inter facebook");
                iad_Facebook.show();
            } else {
                iad_Facebook.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        Log.d("showadmob", "inter admob optimize");
                        // On a Facebook error, a fresh AdMob interstitial is made and loaded.
                        // Because loading is asynchronous, isLoaded right after loadAd is usually
                        // false, so the AdListener shows the ad once it arrives.
                        iad = new InterstitialAd(CallBlockActivity.this);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        iad.setAdUnitId(getString(R.string.inter_admob));
                        iad.loadAd(adRequest);
                        if (iad.isLoaded()) {
                            iad.show();
                        } else {
                            iad.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    iad.show();


                                }
                            });
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // A Facebook ad that finishes loading after the back press is shown as
                        // soon as it arrives.
                        Log.d("showadmob", "inter facebook optimize");
                        iad_Facebook.show();

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        }
    }
}
