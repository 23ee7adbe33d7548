/*
 * Drives the clock screen through main's button grid, the way a user does. It checks the screen
 * text, the rows on the KlokServer and the app's local SQLite file klok.db. Each test starts a
 * server, can set device settings to 'J', then boots and waits for main's "Inpak" entry. open taps
 * entries and waits for a filled clock screen; sluit taps a closing button and waits until main is
 * back on top. serverTijden and lokaal read today's server row and local row for an employee.
 * serverTijd moves the app's clock so offline month ends and greeting hours can be reached.
 */
package klok.hardeman.nl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.KlokServer;

/** The clock screen frmklokken as a user meets it through main's menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KlokkenTest {
    /**
     * Taken once per test class. Every query for today and every expected day line uses this date.
     */
    static final LocalDate VANDAAG = LocalDate.now();
    /**
     * The text colour main's grid gives an employee who is clocked in; the clock-in test asserts
     * it together with a bold typeface.
     */
    static final int GROEN = Color.rgb(0, 150, 15);

    @Before
    public void server() throws Exception {
        Start.server = KlokServer.start(0);
    }

    @After
    public void stop() {
        Start.server.stop();
    }

    /**
     * Each label named is switched on in the server's apparaatinstellingen table before the app
     * boots.
     */
    static void boot(String... aanInstellingen) throws Exception {
        for (String label : aanInstellingen)
            db("update apparaatinstellingen set waarde='J' where label=?", label);
        Start.boot(KlokServer.ANDROID_ID);
        Start.pump(() -> Start.screen().contains("Inpak"), 30000);
    }

    /** Waits until main is not busy with the server, taps the menu entries, then waits until the clock screen is filled. */
    static void open(String... knoppen) throws Exception {
        // Waiting until _bezig is false matters because ubuttons keeps its level on a tap while
        // main is busy. An early tap would then not move down the menu.
        Start.pump(() -> !modsupport._gapp._bezig, 30000);
        for (String k : knoppen)
            Start.tap(k);
        // Filled means three things: frmklokken is on top, its _mbinitialized flag is set, and one
        // screen line reads exactly Inklokken or Uitklokken.
        Start.pump(() -> Start.top() instanceof frmklokken && frmklokken._mbinitialized
                && Start.screen().matches("(?s).*\n(In|Uit)klokken\n.*"), 30000);
    }

    /** Taps a button of the clock screen that closes it; main then shows its status line. */
    static void sluit(String knop) throws Exception {
        Start.tap(knop);
        Start.pump(() -> Start.top() instanceof main, 30000);
        Start.run(1100);
    }

    static List<Map<String, Object>> db(String sql, Object... args) throws Exception {
        return Start.server.query(sql, args);
    }

    static String serverTijden(int werknemer) throws Exception {
        // The query returns at most one row, for the given employee and date; with no row the
        // result is null.
        List<Map<String, Object>> r = db("select allekloktijden from werknemertijden where werknemerid=? and datum=?", werknemer, VANDAAG);
        return r.isEmpty() ? null : (String) r.get(0).get("allekloktijden");
    }

    /** Today's local record of the employee: clock times|server id|synced. */
    static String lokaal(int werknemer) {
        Context c = RuntimeEnvironment.getApplication();
        // The local date column is compared against ticks from B4A's DateTime.DateParse. The three
        // columns are joined with '|' into one string.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(c.getFilesDir() + "/klok.db", null, SQLiteDatabase.OPEN_READONLY);
             Cursor k = d.rawQuery("select Kloktijden||'|'||ServerId||'|'||Gesynchroniseerd from werknemertijden where WerknemerId=? and Datum=?",
                     new String[] {"" + werknemer, "" + anywheresoftware.b4a.keywords.DateTime.DateParse(VANDAAG.toString())})) {
            return k.moveToFirst() ? k.getString(0) : null;
        }
    }

    /** Moves the app's server clock to the given moment ("yyyy-MM-dd HH:mm:ss"). */
    static void serverTijd(String tijd) throws Exception {
        moddate._setservertimenow(starter.processBA, tijd);
    }

    @Test
    public void klokschermToontMaandTotalenEnStandVanDeServer() throws Exception {
        // Employee 3's row changes to 8:35 of clock time and a daily norm of 0. Employee 4 gets an
        // open clocking for today.
        db("update werknemertijden set allekloktijden='06:00-14:35;' where werknemerid=3 and allekloktijden='06:00-14:30;'");
        db("update werknemers set normurenperdag=0 where id=3");
        db("insert into werknemertijden(werknemerid, datum, allekloktijden, locaties) values (4,?,'07:00-','')", VANDAAG);
        boot();
        open("Inpak", "Jan Jansen");
        // Counts Monday to Friday in the current month. A month with 22 such days, for example,
        // expects a contractual total of 176:00.
        long werkdagen = IntStream.rangeClosed(1, VANDAAG.lengthOfMonth())
                .filter(d -> VANDAAG.withDayOfMonth(d).getDayOfWeek().getValue() < 6).count();
        String s = Start.screen();
        assertTrue(s, s.matches("(?s)Goede(morgen|middag|navond) Jan Jansen\n.*"));
        // The two spans, 4:00 each, show as 8:00 for the day. The line after it shows 16:00
        // clocked.
        assertTrue(s, s.contains("\n08:00-12:00;12:30-16:30;\n8:00\n"));
        assertTrue(s, s.contains("\ngeklokt: 16:00, contractueel: " + werkdagen * 8 + ":00 uur.\nInklokken\n"));
        sluit("Terug");
        open("Terug", "Expeditie", "Klaas Bakker");
        s = Start.screen();
        // 06:00 to 14:35 is 8:35; minus the 0:30 shown, that gives 8:05.
        assertTrue(s, s.contains("\n06:00-14:35;\n0:30\n8:05\n"));
        assertTrue(s, s.contains("\ntotaal gewerkt: 17:05, overwerk: 0:00 uur.\nInklokken\n"));
        sluit("Terug");
        open("Anna Smit");
        // The open clocking makes the button Uitklokken, and the local record keeps the same start
        // time.
        assertTrue(Start.screen(), Start.screen().contains("\n07:00-\n"));
        assertNotNull(Start.find("Uitklokken"));
        assertTrue(lokaal(4), lokaal(4).startsWith("07:00-|"));
    }

    @Test
    public void inEnUitklokkenGaatNaarDeServerEnMain() throws Exception {
        boot();
        open("Expeditie", "Anna Smit");
        sluit("Inklokken");
        String in = serverTijden(4);
        // A clock-in leaves an open span, as in "07:12-", on the server.
        assertTrue(in, in.matches("\\d\\d:\\d\\d-"));
        Object id = db("select id from werknemertijden where werknemerid=4").get(0).get("id");
        // The local record carries the server's row id after the clock-in.
        assertTrue(lokaal(4), lokaal(4).startsWith(in + "|" + id + "|"));
        assertTrue(Start.screen(), Start.screen().contains("\nAnna Smit heeft ingeklokt om " + in.substring(0, 5) + "\n"));
        Start.tap("Expeditie");
        TextView anna = Start.find("Anna Smit");
        // After a clock-in, main's grid shows the employee green and bold; after the clock-out the
        // green is gone.
        assertEquals(GROEN, anna.getCurrentTextColor());
        assertEquals(Typeface.BOLD, anna.getTypeface().getStyle());
        open("Anna Smit");
        sluit("Uitklokken");
        String uit = serverTijden(4);
        assertTrue(uit, uit.matches(in + "\\d\\d:\\d\\d;"));
        // In a value such as "07:12-15:40;", characters 6 to 11 hold the clock-out time "15:40".
        assertTrue(Start.screen(), Start.screen().contains("\nAnna Smit heeft uitgeklokt om " + uit.substring(6, 11) + "\n"));
        Start.tap("Expeditie");
        assertNotEquals(GROEN, Start.find("Anna Smit").getCurrentTextColor());
    }

    @Test
    public void pincodeVerbergtUrenTotDeJuistePin() throws Exception {
        db("insert into werknemertijden(werknemerid, datum, allekloktijden, locaties) values (2,?,'07:00-15:00;','')", VANDAAG);
        boot();
        open("Inpak", "Piet de Vries");
        // The pin field is found by its tag. Until a valid pin is entered, neither the hours nor
        // the total show.
        EditText pin = (EditText) Start.top().getWindow().getDecorView().findViewWithTag("txtPincode");
        assertFalse(Start.screen(), Start.screen().contains("07:00-15:00;") || Start.screen().contains("geklokt"));
        pin.setText("9999");
        Start.run(100);
        assertTrue(Start.screen(), Start.screen().contains("\nGeen geldige pin\n"));
        assertFalse(Start.screen(), Start.screen().contains("07:00-15:00;") || Start.screen().contains("geklokt"));
        pin.setText("1234");
        Start.run(100);
        String s = Start.screen();
        assertTrue(s, s.contains("\n07:00-15:00;\n8:00\n") && s.contains("\ngeklokt: 8:00.\n"));
        assertFalse(s, s.contains("Geen geldige pin"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fotoNaKlokkenNaarWerknemerbestanden() throws Exception {
        boot("FOTO");
        open("Expeditie", "Anna Smit");
        sluit("Inklokken");
        open("Expeditie", "Anna Smit");
        sluit("Uitklokken");
        Object id = db("select id from werknemertijden where werknemerid=4").get(0).get("id");
        List<Map<String, Object>> f = db("select map, naam, functieid, inhoud from bestanden order by id");
        // A photo is expected after each of the two clockings. Both files are named after the
        // employee and the server row id, with functieid 77 and then 76.
        assertEquals(2, f.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("werknemerbestanden", f.get(i).get("map"));
            assertEquals("4-" + id, f.get(i).get("naam"));
            assertEquals(i == 0 ? 77 : 76, f.get(i).get("functieid"));
            byte[] jpg = (byte[]) f.get(i).get("inhoud");
            Bitmap b = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
            // Each stored JPEG must be 100 pixels on its longest side.
            assertTrue(b.getWidth() + "x" + b.getHeight(), Math.max(b.getWidth(), b.getHeight()) == 100);
        }
    }

    @Test
    public void locatieGaatMetHetKlokkenMee() throws Exception {
        boot("GPS");
        open("Expeditie", "Anna Smit");
        // Waits up to 5 s for the location status line, still with no value.
        Start.pump(() -> Start.screen().contains("\nStatus locatie: \n"), 5000);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Three fixes are simulated in turn. The assertion after the clock-in expects only the
        // first one to be stored, written as longitude then latitude after the clock-in time.
        for (double[] p : new double[][] {{52.25, 5.5}, {51.5, -0.125}, {-33.5, 151.25}}) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(p[0]);
            l.setLongitude(p[1]);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
        Start.run(100);
        sluit("Inklokken");
        String in = serverTijden(4);
        assertEquals(in.substring(0, 5) + " 5.5-52.25;", db("select locaties from werknemertijden where werknemerid=4").get(0).get("locaties"));
    }

    @Test
    public void terugSluitHetKlokscherm() throws Exception {
        boot();
        open("Expeditie", "Anna Smit");
        Start.tap("Terug");
        Start.pump(() -> Start.top() instanceof main, 30000);
        String s = Start.screen();
        // Leaving with Terug shows the group's names again and writes nothing, either on the
        // server or locally.
        assertTrue(s, s.contains("Anna Smit\nKlaas Bakker\nTerug\n"));
        assertNull(serverTijden(4));
        assertNull(lokaal(4));
    }

    /** Offline: the local record decides the button, the month's local rows show, a clocking stays local. */
    @Test
    public void offlineLokaleMaandEnKlokken() throws Exception {
        boot();
        open("Expeditie", "Anna Smit");
        sluit("Inklokken");
        String in = serverTijden(4);
        Object id = db("select id from werknemertijden where werknemerid=4").get(0).get("id");
        // From here on the app has no server. Each clocking below stays local.
        Start.server.stop();
        // a clocking on the last day of the previous month and one on the first of the next month
        for (LocalDate d : new LocalDate[] {VANDAAG.withDayOfMonth(1).minusDays(1), VANDAAG.withDayOfMonth(1).plusMonths(1)}) {
            // Moves the app's clock to 03:07 on the day before this month and then on the first
            // day of next month, and clocks in on each.
            serverTijd(d + " 03:07:00");
            open("Expeditie", "Anna Smit");
            sluit("Inklokken");
        }
        // The clock offset is set back to 0 before today's screen is opened again.
        moddate._verschilmetserver = 0;
        open("Expeditie", "Anna Smit");
        String s = Start.screen();
        // Short day names, indexed by ISO weekday where 1 is Monday.
        String dag = new String[] {"ma", "di", "wo", "do", "vr", "za", "zo"}[VANDAAG.getDayOfWeek().getValue() - 1];
        assertTrue(s, s.contains("\ndag\n" + dag + "\n" + VANDAAG.getDayOfMonth() + "\n" + in + "\nGeen verbinding (en weergave alle kloktijden)\nUitklokken\n"));
        assertFalse(s, s.replace(in, "").contains("03:07")); // today's own time may be 03:07 too
        sluit("Uitklokken");
        String lok = lokaal(4);
        // The clock-out appends its time, keeps the earlier server id, and marks the record as not
        // synced (0).
        assertTrue(lok, lok.matches(in + "(\\d\\d:\\d\\d);\\|" + id + "\\|0"));
        assertTrue(Start.screen(), Start.screen().contains("\nAnna Smit heeft uitgeklokt om " + lok.substring(6, 11) + " (...)\n"));
    }

    /** The greeting follows the server's hour: morning before 12, afternoon before 17, then evening (yesterday's hours: the clock only goes back). */
    @Test
    public void groetVolgtHetUurVanDeServer() throws Exception {
        boot();
        Start.tap("Expeditie");
        String[][] gevallen = {{"11:59", "Goedemorgen"}, {"12:00", "Goedemiddag"}, {"16:59", "Goedemiddag"}, {"17:00", "Goedenavond"}};
        for (String[] g : gevallen) {
            // Yesterday's date keeps each move going backwards. The hours sit just on either side
            // of 12:00 and 17:00.
            serverTijd(VANDAAG.minusDays(1) + " " + g[0] + ":00");
            open("Anna Smit");
            assertTrue(g[0] + ": " + Start.screen(), Start.screen().startsWith(g[1] + " Anna Smit\n"));
            sluit("Terug");
        }
    }

    /** A refused POST: the clocking stays local and unsynced, main says it is offline; a "notfound" read is no fault. */
    @Test
    public void geweigerdKlokkenBlijftLokaal() throws Exception {
        // This check constraint makes the server refuse any row for employee 4, so her clocking
        // cannot be stored there.
        db("alter table werknemertijden add constraint alleenandere check (werknemerid <> 4)");
        boot();
        open("Expeditie", "Anna Smit");
        assertTrue(Start.screen(), Start.screen().contains("\ngeklokt: 0:00.\nInklokken\n"));
        sluit("Inklokken");
        assertNull(serverTijden(4));
        String lok = lokaal(4);
        // The local record is an open span with server id 0 and synced flag 0. Main's message then
        // ends in "(...)".
        assertTrue(lok, lok.matches("(\\d\\d:\\d\\d)-\\|0\\|0"));
        assertTrue(Start.screen(), Start.screen().contains("\nAnna Smit heeft ingeklokt om " + lok.substring(0, 5) + " (...)\n"));
    }
}
