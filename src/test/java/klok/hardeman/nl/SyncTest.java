/*
 * Runs the app's synchronisation against a KlokServer whose database the tests edit directly, then
 * checks local and server rows after each round. setUp boots to the main screen. Time moves
 * through shift, which adds to the app's server-time offset, so the sync timer sees minutes pass
 * without real waiting. offline and online stop the server and start a new one on the port saved
 * in setUp. The helpers read the local database (local), count server rows (rows), read the status
 * label (status) and detect that no sub is waiting (stil), which marks the end of a round.
 */
package klok.hardeman.nl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.KlokServer;

/** Timer, synchronisation, back online, error reports. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Port of the first server start; online() starts the new server on it.
     */
    int port;

    @Before
    public void setUp() throws Exception {
        Start.server = KlokServer.start(0);
        port = Start.server.port();
        Start.boot(KlokServer.ANDROID_ID);
        Start.pump(() -> Start.screen().contains("Inpak"), 30000);
    }

    @After
    public void tearDown() {
        Start.server.stop();
    }

    static String local(String sql) {
        // Returns the first column of the first row as a string, so counts are compared with
        // strings such as "0". It gives null when no row matches.
        return starter._sql.ExecQuerySingleResult(sql);
    }

    static int rows(String sql, Object... args) {
        try {
            // Only the row count is used. The checked SQLException is wrapped so this helper can
            // be called inside pump lambdas.
            return Start.server.query(sql, args).size();
        } catch (java.sql.SQLException e) {
            throw new RuntimeException(e);
        }
    }

    static String status() {
        return main.mostCurrent._lblerrors.getText();
    }

    /** True when no sub of the app waits (for a server reply or anything else): the round has ended. */
    static boolean stil() {
        try {
            // The waiters field of Common is private, so it is read by reflection; setAccessible
            // must come before get(null) reads the static field.
            java.lang.reflect.Field f = anywheresoftware.b4a.keywords.Common.class.getDeclaredField("waiters");
            f.setAccessible(true);
            return ((java.util.Collection<?>) f.get(null)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void shift(int minutes) {
        // The offset is in milliseconds: shift(11) adds 660000, which the tests use to make a sync
        // round due.
        moddate._verschilmetserver += minutes * 60000L;
    }

    /** Clocks the employee in through the menu and the clock screen; back on main. */
    static void klok(String groep, String naam) throws Exception {
        Start.tap(groep);
        Start.tap(naam);
        // The clock screen must be on top and must show the Inklokken button before the tap.
        Start.pump(() -> Start.top() instanceof frmklokken && Start.find("Inklokken") != null, 30000);
        Start.tap("Inklokken");
        // Returns only once main is back and shows the confirmation, so the caller can read the
        // new clocking at once.
        Start.pump(() -> Start.top() instanceof main && Start.screen().contains(naam + " heeft ingeklokt"), 30000);
    }

    void offline() throws Exception {
        Start.server.stop();
    }

    void online() throws Exception {
        // Start.server is replaced, so later queries and tearDown reach the running server.
        Start.server = KlokServer.start(port);
    }

    @Test
    public void timerShowsServerTimeAndClockingText() throws Exception {
        offline();
        moddate._setservertimenow(null, "2020-01-02 03:04:05");
        Start.run(1000);
        // The prefix "03:04:0" accepts any second from 05 to 09, since the run may have moved the
        // clock on.
        assertTrue(main.mostCurrent._lbltime.getText(), main.mostCurrent._lbltime.getText().startsWith("03:04:0"));
        klok("Inpak", "Jan Jansen");
        long geklokt = modmain._gappklok._laatstgekloktticks;
        // Adding (geklokt + 18000 - now) to the offset makes server time exactly 18 seconds past
        // the clocking. At that point the status still shows the clocking; after 4000 more only
        // "..." remains.
        moddate._verschilmetserver += geklokt + 18000 - moddate._getservertimenow(null);
        Start.run(1000);
        assertEquals("Jan Jansen heeft ingeklokt om 03:04 (...)", status());
        moddate._verschilmetserver += 4000;
        Start.run(1000);
        assertEquals("...", status());
    }

    @Test
    public void offlineTimesGoUpAndChangesComeDown() throws Exception {
        offline();
        klok("Inpak", "Jan Jansen");
        // OFFLINEVANAF as stored while offline; the last assertion needs it to have moved forward.
        String vanaf = local("select Waarde from systeeminstellingen where Label='OFFLINEVANAF'");
        assertEquals("0", local("select Gesynchroniseerd from werknemertijden where WerknemerId=1"));
        online();
        LocalDateTime nu = LocalDateTime.now();
        // A server row for employee 4 with open times 07:00-, dated now; the sync is expected to
        // bring it down.
        Start.server.query("insert into werknemertijden(werknemerid, datum, allekloktijden, locaties, mutatiedatum) values (4,?,'07:00-','',?)", nu.toLocalDate(), nu);
        // Rows of employees 1 and 3 are dated a day back, and the test then expects no local row
        // for employee 3.
        Start.server.query("update werknemertijden set mutatiedatum=? where werknemerid in (1,3)", nu.minusDays(1));
        shift(11);
        Start.pump(() -> "07:00-".equals(local("select Kloktijden from werknemertijden where WerknemerId=4")), 30000);
        assertEquals("0", local("select count(*) from werknemertijden where WerknemerId=3"));
        String tijden = local("select Kloktijden from werknemertijden where WerknemerId=1");
        // Looks up the server id of the uploaded clocking by date and times. The local row must
        // hold that id with Gesynchroniseerd 1, read as "id/1".
        Object id = Start.server.query("select id from werknemertijden where werknemerid=1 and datum=? and allekloktijden=?", nu.toLocalDate(), tijden).get(0).get("id");
        assertEquals(id + "/1", local("select ServerId||'/'||Gesynchroniseerd from werknemertijden where WerknemerId=1"));
        Object anna = Start.server.query("select id from werknemertijden where werknemerid=4").get(0).get("id");
        assertEquals(anna.toString(), local("select ServerId from werknemertijden where WerknemerId=4"));
        long nieuw = Long.parseLong(modsupport._gapp._getinstelling(modsupport._instellingofflinevanafc));
        // After the sync, OFFLINEVANAF must be past the offline value and within 60000 of current
        // server time.
        assertTrue(nieuw > Long.parseLong(vanaf) && Math.abs(moddate._getservertimenow(null) - nieuw) < 60000);
    }

    @Test
    public void serverCorrectionAfterOnlineClockingSurvivesSync() throws Exception {
        klok("Inpak", "Jan Jansen");
        // Corrects the online clocking on the server to 07:00- with a newer mutatiedatum.
        Start.server.query("update werknemertijden set allekloktijden='07:00-', mutatiedatum=? where werknemerid=1 and datum=?",
                LocalDateTime.now(), LocalDate.now());
        shift(11);
        Start.pump(() -> "07:00-".equals(local("select Kloktijden from werknemertijden where WerknemerId=1")), 30000);
        // The corrected times come down to the local row and stay on the server.
        assertEquals(1, rows("select id from werknemertijden where werknemerid=1 and allekloktijden='07:00-'"));
    }

    @Test
    public void failedUploadStopsTheRoundAndKeepsTheRest() throws Exception {
        offline();
        klok("Inpak", "Jan Jansen");
        // Klaas is clocked a day earlier (shift back 24 hours, clock, shift forward again), so two
        // unsynced local rows on different dates exist.
        shift(-24 * 60);
        klok("Expeditie", "Klaas Bakker");
        shift(24 * 60);
        online();
        Start.server.query("delete from werknemertijden where werknemerid=3");
        // With this constraint every insert for employee 3 fails on the server. The assertions
        // below expect both rows to stay unsynced, Jan's open times not to reach the server,
        // employee 4 not to come down and OFFLINEVANAF to stay unchanged.
        Start.server.query("alter table werknemertijden add constraint geenklaas check (werknemerid <> 3)");
        Start.server.query("insert into werknemertijden(werknemerid, datum, allekloktijden, locaties, mutatiedatum) values (4,?,'07:00-','',?)", LocalDate.now(), LocalDateTime.now());
        String vanaf = modsupport._gapp._getinstelling(modsupport._instellingofflinevanafc);
        shift(11);
        // The round has ended once the app is online again and no longer busy.
        Start.pump(() -> !modsupport._gapp._mboffline && !modsupport._gapp._bezig, 30000);
        assertEquals("2", local("select count(*) from werknemertijden where Gesynchroniseerd=0"));
        assertEquals(0, rows("select id from werknemertijden where werknemerid=1 and allekloktijden like '%-'"));
        assertNull(local("select Kloktijden from werknemertijden where WerknemerId=4"));
        assertEquals(vanaf, modsupport._gapp._getinstelling(modsupport._instellingofflinevanafc));
        Start.server.query("alter table werknemertijden drop constraint geenklaas");
        // With the constraint gone, 25 more minutes make a new round due. That round must upload
        // both rows and bring down employee 4.
        shift(25);
        Start.pump(() -> "0".equals(local("select count(*) from werknemertijden where Gesynchroniseerd=0"))
                && local("select Kloktijden from werknemertijden where WerknemerId=4") != null, 30000);
        assertEquals(2, rows("select id from werknemertijden where werknemerid in (1,3) and allekloktijden like '%-'"));
    }

    @Test
    public void offlineEndsAndEmployeesReload() throws Exception {
        offline();
        Start.tap("Inpak");
        Start.tap("Jan Jansen");
        // While offline, tapping an employee opens a screen with the no-connection notice. Back
        // then returns to main's employee list.
        Start.pump(() -> Start.find("Geen verbinding (en weergave alle kloktijden)") != null, 30000);
        Start.tap("Terug");
        Start.pump(() -> Start.top() instanceof main && Start.screen().contains("Piet de Vries"), 30000);
        Start.tap("Terug");
        online();
        // Moves employee 4 to a new group on the server; main should show the group only after an
        // employee reload.
        Start.server.query("update werknemers set tijdschrijfgroep='Magazijn' where id=4");
        shift(9);
        Start.run(2000);
        // 9 minutes on, the app is still offline; at 11 minutes in total it reconnects.
        assertTrue(modsupport._gapp._mboffline);
        shift(2);
        Start.pump(() -> !modsupport._gapp._mboffline, 30000);
        Start.run(2000);
        // Reconnecting alone does not reload the employees, so the new group is not shown yet.
        assertFalse(Start.screen().contains("Magazijn"));
        // 61 more minutes make the employee reload due, after which Magazijn appears.
        shift(61);
        Start.pump(() -> Start.screen().contains("Magazijn"), 30000);
    }

    @Test
    public void syncOfPausedMainGoesOnWhenItResumes() throws Exception {
        // Keeps the settings object itself, so the test can watch its _waarde change when the sync
        // stores a new OFFLINEVANAF.
        cproperty vanaf = (cproperty) modsupport._gapp._instellingen.Get(modsupport._instellingofflinevanafc);
        String eerder = vanaf._waarde;
        Start.tap("Inpak");
        Start.run(1000);
        shift(11);
        // While the lock on Start.server is held, the status must read the sync text after one
        // second, and the clock screen must open.
        synchronized (Start.server) {
            Start.find("Jan Jansen").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals("Bezig met synchroniseren.", status());
            Start.pump(() -> Start.top() instanceof frmklokken, 30000);
        }
        // Only after the lock is released does the sync save a new OFFLINEVANAF, so the changed
        // value shows that it went on.
        Start.pump(() -> Start.find("Inklokken") != null
                && !eerder.equals(vanaf._waarde), 30000);
        Start.run(1000);
        // The sync still counts as busy while frmklokken is on top.
        assertTrue(modsupport._gapp._bezig);
        Start.tap("Terug");
        // Back on main the round ends, which clears the status label.
        Start.pump(() -> Start.top() instanceof main && "".equals(status()), 30000);
        assertEquals("0", local("select count(*) from systeemberichten"));
    }

    @Test
    public void resumeShortlyAfterATapPostponesTheEmployeeSync() throws Exception {
        // Dates the last employee sync 61 minutes back, so a reload is due.
        modmain._gappklok._laatstesynchronisatiewerknemers -= 61 * 60000L;
        Start.tap("Inpak");
        Start.stack.get(0).pause().resume();
        Start.run(3000);
        // the due sync is not started: it counts as done two minutes ago
        long geleden = moddate._getservertimenow(main.processBA) - modmain._gappklok._laatstesynchronisatiewerknemers;
        // 120000 is checked with a tolerance of 10000, which covers the time the runs took.
        assertEquals(2 * 60000, geleden, 10000);
    }

    @Test
    public void failedOrSkippedReportsStayLocal() throws Exception {
        moderrors._handleerror(main.mostCurrent.activityBA, "Eerste", moderrors._displayerrorc);
        assertTrue(Start.screen().contains("Eerste"));
        moderrors._handleerror(main.mostCurrent.activityBA, "Tweede", moderrors._notdisplayerrorc);
        moderrors._handleerror(main.mostCurrent.activityBA, "Derde", moderrors._notdisplayerrorc);
        // Adds a report of another MutatieSoort by hand, next to the three stored by handleerror.
        starter._sql.ExecNonQuery("insert into systeemberichten (MutatieDatum, MutatieOmschrijving, MutatieSoort) values (0, 'Ander soort', 2)");
        // The upload of Tweede now fails on the server.
        Start.server.query("alter table gebruikerberichten add constraint geentweede check (opmerkingen <> 'Tweede')");
        Start.stack.get(0).pause().resume();
        // Eerste must have arrived and no sub may be waiting, so the whole round has run.
        Start.pump(() -> rows("select id from gebruikerberichten where opmerkingen='Eerste'") == 1 && stil(), 30000);
        // 4 local rows minus the uploaded Eerste leaves 3. Tweede failed, Derde was not sent after
        // that failure, and the other soort is not sent at all.
        assertEquals("3", local("select count(*) from systeemberichten"));
        assertEquals(1, rows("select id from gebruikerberichten"));
        Start.server.query("alter table gebruikerberichten drop constraint geentweede");
        Start.stack.get(0).pause().resume();
        // With the constraint dropped, a resume sends Tweede and Derde (3 server rows in all), and
        // only the other-soort row stays local.
        Start.pump(() -> "1".equals(local("select count(*) from systeemberichten")), 30000);
        assertEquals("Ander soort", local("select MutatieOmschrijving from systeemberichten"));
        assertEquals(3, rows("select id from gebruikerberichten"));
    }
}
