package klok.hardeman.nl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.KlokServer;

/** The kiosk service brings main back while kiosk mode is on. */
@RunWith(RobolectricTestRunner.class)
public class KioskTest {
    ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() throws Exception {
        Start.server = KlokServer.start(0);
        Start.boot(KlokServer.ANDROID_ID);
        // Waits until main shows its first group list.
        Start.pump(() -> Start.screen().contains("Inpak"), 30000);
    }

    @After
    public void tearDown() {
        Start.server.stop();
    }

    /** The alarm goes off: kioskservice is started. */
    Intent fire(long inMs) {
        ShadowAlarmManager.ScheduledAlarm a = alarms.getNextScheduledAlarm();
        // The trigger time may be up to 800 ms from the expected delay.
        assertEquals(inMs, a.getTriggerAtMs() - System.currentTimeMillis(), 800);
        Intent i = shadowOf(a.operation).getSavedIntent();
        assertEquals(kioskservice.class.getName(), i.getComponent().getClassName());
        Start.startService(i);
        // Null when the service started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void kioskServiceBringsMainBack() throws Exception {
        modsupport._gapp._kiosk = true;
        // Leaving main while kiosk mode is on schedules the alarm.
        Start.stack.get(0).pause().stop();
        Intent main = fire(1000);
        assertEquals(klok.hardeman.nl.main.class.getName(), main.getComponent().getClassName());
        // After bringing main back, the service has scheduled itself exactly once more.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Start.pump(() -> klok.hardeman.nl.main.mostCurrent != null && Start.screen().contains("Inpak"), 20000);
        SettingsTest.pin("8724");
        assertFalse(modsupport._gapp._kiosk);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(Start.services.containsKey(kioskservice.class));
    }

    @Test
    public void kioskServiceBranches() throws Exception {
        // kiosk mode off: pausing main schedules nothing
        Start.stack.get(0).pause();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        Start.stack.get(0).resume();
        modsupport._gapp._kiosk = true;
        Start.stack.get(0).pause().resume();
        // Lets the scheduling after the pause run before the alarm is read.
        Start.run(100);
        // a screen of the app shows: main is not started again, the service comes back in 3 s
        assertNull(fire(1000));
        // kiosk mode switched off meanwhile: the service stops itself and is not scheduled again
        modsupport._gapp._kiosk = false;
        assertNull(fire(3000));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        Start.run(100);
        assertFalse(Start.services.containsKey(kioskservice.class));
    }
}
