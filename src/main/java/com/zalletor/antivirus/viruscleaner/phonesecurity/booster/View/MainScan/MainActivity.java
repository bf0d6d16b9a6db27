/*
 * onCreate wires six buttons to one click handler and builds the LogicMainScan presenter with this
 * activity as both context and view. It also records the open date and starts the lock screen
 * service and the first-run introduction as the settings say. On each resume the presenter gets
 * the stored scanned flag and calls back into showStateScanButton with texts, a color string and a
 * bubble image. The menu opens Discovery and toggles the lock screen setting, starting or stopping
 * the service to match.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Presenter.MainScan.LogicMainScan;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.Helper;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.Utils.MySetting;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Discovery.DiscoveryActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.FakeGift.FakeGiftActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Introduction.IntroductionActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.LockScreen.LockScreenService;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Optimize.OptimizeActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance.PerformanceActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Privacy.PrivacyActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Protection.ProtectionActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Scanning.ScaningActivity;

import java.util.Date;

/**
 * The launcher: the scan state with its scan button, and the entries to every area.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ViewMainScan {
    /**
     * Views filled by showStateScanButton; they are found in onCreate, before onResume lets the
     * presenter call back.
     */
    LinearLayout lnState;
    ImageView imgBubble;
    TextView tvState, tvDetail;
    private LogicMainScan logicMainScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarMain));
        lnState = (LinearLayout) findViewById(R.id.lnStateMain);
        imgBubble = (ImageView) findViewById(R.id.imgBubbleMain);
        tvState = (TextView) findViewById(R.id.tvStateMain);
        tvDetail = (TextView) findViewById(R.id.tvDetailMain);
        // One listener serves all six buttons and onClick tells them apart by id, so a new button
        // needs both an id here and a case there.
        for (int id : new int[]{R.id.btScanMain, R.id.btProtectionMain, R.id.btPrivacyMain,
                R.id.btPerformanceMain, R.id.btIntroductionMain, R.id.btGiftMain}) {
            findViewById(id).setOnClickListener(this);
        }
        logicMainScan = new LogicMainScan(this, this);

        MySetting.putDateOpenApp(this, new Date());
        Helper.creatNotifiOpenApp(this);
        // The lock screen service starts on each launch whenever the setting is on.
        if (MySetting.isShowLockScreen(this)) {
            Helper.startServiceLockScreen(this);
        }
        if (MySetting.isFirstOpen(this)) {
            // The flag is cleared before the introduction starts, so the introduction shows on the
            // first launch only.
            MySetting.putFirstOpen(this, false);
            startActivity(new Intent(this, IntroductionActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, not just on creation, so the state reflects a scan finished in
        // another screen.
        logicMainScan.checkStateScan(MySetting.isScanVirus(this));
    }

    @Override
    public void showStateScanButton(String totalThreat, String detail, String color, int bubble) {
        tvState.setText(totalThreat);
        tvDetail.setText(detail);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty one.
        lnState.setBackgroundColor(Color.parseColor(color));
        imgBubble.setImageResource(bubble);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btScanMain:
                // A recent scan that left nothing risky goes straight to the safe result.
                if (MySetting.isScanVirus(this) && Helper.getNumberThreat_RiskApp(this) == 0) {
                    // Both conditions must hold to skip the scan; the launch carries the boolean
                    // extra mainsafe set to true.
                    startActivity(new Intent(this, OptimizeActivity.class).putExtra("mainsafe", true));
                } else {
                    startActivity(new Intent(this, ScaningActivity.class));
                }
                break;
            case R.id.btProtectionMain:
                startActivity(new Intent(this, ProtectionActivity.class));
                break;
            case R.id.btPrivacyMain:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.btPerformanceMain:
                startActivity(new Intent(this, PerformanceActivity.class));
                break;
            case R.id.btIntroductionMain:
                startActivity(new Intent(this, IntroductionActivity.class));
                break;
            case R.id.btGiftMain:
                startActivity(new Intent(this, FakeGiftActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The checkbox mirrors the stored setting each time the menu is built.
        menu.findItem(R.id.action_lock_screen).setChecked(MySetting.isShowLockScreen(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            startActivity(new Intent(this, DiscoveryActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_lock_screen) {
            // Checkable items do not toggle themselves, so the new state is the inverse of the
            // shown one and is set by hand.
            boolean show = !item.isChecked();
            item.setChecked(show);
            // The setting is saved before the service changes, and the service's receiver reads it
            // at each screen off.
            MySetting.putShowLockScreen(this, show);
            if (show) {
                Helper.startServiceLockScreen(this);
            } else {
                stopService(new Intent(this, LockScreenService.class));
            }
            return true;
        }
        // Other items fall to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
