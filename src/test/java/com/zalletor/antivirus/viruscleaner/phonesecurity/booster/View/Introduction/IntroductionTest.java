/*
 * Checks the introduction screen. The first MainActivity start opens it by itself, and the main
 * screen's button opens it again. Each row starts a matching area screen, except the RAM booster
 * row, which opens a market URI for another package. next takes started intents from Robolectric's
 * queue in order.
 */
package com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Introduction;

import android.app.Application;
import android.content.Intent;

import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.R;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.MainScan.MainActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Performance.PerformanceActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Privacy.PrivacyActivity;
import com.zalletor.antivirus.viruscleaner.phonesecurity.booster.View.Protection.ProtectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroductionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        // Removes and returns the oldest started intent, or null when none is left, so a click
        // that starts nothing fails at getComponent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theFirstOpenShowsTheIntroductionWhoseRowsOpenTheAreas() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent first = next();
        assertEquals(IntroductionActivity.class.getName(), first.getComponent().getClassName());
        main.findViewById(R.id.btIntroductionMain).performClick();
        assertEquals(IntroductionActivity.class.getName(), next().getComponent().getClassName());

        // The screen is built from the intent MainActivity started itself, as the system would
        // deliver it.
        IntroductionActivity introduction = Robolectric.buildActivity(IntroductionActivity.class, first).setup().get();
        int[] rows = {R.id.lnProtectionIntroduction, R.id.lnPrivacyIntroduction, R.id.lnPerformanceIntroduction};
        // screens[i] is the activity expected for rows[i], so the two arrays must keep the same
        // length and order.
        Class<?>[] screens = {ProtectionActivity.class, PrivacyActivity.class, PerformanceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            introduction.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        introduction.findViewById(R.id.lnRamBoosterIntroduction).performClick();
        assertEquals("market://details?id=com.zalletor.ramoptimizer.booster", next().getDataString());
    }
}
