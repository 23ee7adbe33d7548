/*
 * Boots the app against a KlokServer and waits for the Inpak group on the main screen. One test
 * then checks four jobs of the starter service: it logs the location-provider connection, stores a
 * simulated GPS fix as a setting, trims its log buffer, and reports an uncaught error to the
 * server on the next resume.
 */
package klok.hardeman.nl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import anywheresoftware.b4a.keywords.Common;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.KlokServer;

/** The starter service (location provider, logcat text, application_error reports). */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {
    @Before
    public void setUp() throws Exception {
        // Start.server is shared with the helpers, and tearDown stops it after each test.
        Start.server = KlokServer.start(0);
        Start.boot(KlokServer.ANDROID_ID);
        // Waiting for the group name means boot has finished before any assertion runs.
        Start.pump(() -> Start.screen().contains("Inpak"), 30000);
    }

    @After
    public void tearDown() {
        Start.server.stop();
    }

    @Test
    public void starterService() throws Exception {
        assertTrue(ShadowLog.getLogsForTag("klok").stream().anyMatch(l -> l.msg.equals("Connected to location provider")));
        assertTrue(starter._logs.ToString().contains("Connected to location provider\n"));
        // a location change is stored as "longitude-latitude"
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        starter._startlocationupdates();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(52.25);
        l.setLongitude(5.5);
        shadowOf(lm).simulateLocation(l);
        // Gives the looper time to deliver the simulated fix before the setting is read.
        Start.run(50);
        // Longitude comes first: 5.5 and 52.25 give "5.5-52.25".
        assertEquals("5.5-52.25", modsupport._gapp._getinstelling("GPSLOCATIE"));
        // past 5000 characters the last 4000 are kept
        Common.LogImpl("1", "x".repeat(5000) + "EINDE", 0);
        Start.run(50);
        assertEquals(4000, starter._logs.getLength());
        assertTrue(starter._logs.ToString().endsWith("xxEINDE\n"));
        // an uncaught error: stack trace and log text are stored, then uploaded on the next resume
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boem");
        });
        t.start();
        t.join();
        // Pausing and resuming the first activity on the stack is what starts the upload of the
        // stored report.
        Start.stack.get(0).pause().resume();
        Start.pump(() -> !Start.screen().contains("Bezig met Uploaden Berichten"), 10000);
        String r = (String) Start.server.query("select opmerkingen from gebruikerberichten").get(0).get("opmerkingen");
        // The uploaded text is the exception line and trace, then the logcat text (at least 3000
        // x's from the trimmed buffer, ending in EINDE), then the trace again.
        assertTrue(r, r.matches("(?s)Application java.lang.IllegalStateException: boem\n\tat .* logcat: x{3000,}EINDE\n"
                + "java.lang.IllegalStateException: boem\n\tat .*"));
    }
}
