package klok.hardeman.nl;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.KlokServer;

/** Start-up, server check, registration, rights, employee menu, version (through main). */
@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
    static final String ID = KlokServer.ANDROID_ID;

    @Before public void up() throws Exception { Start.server = KlokServer.start(0); }
    @After public void down() { Start.server.stop(); }

    /** Rows of the app's local database, "a|b" per row, one row a line. */
    static String lokaal(String sql) {
        // Reads the same klok.db in the app's files directory that the app writes, opened
        // read-only.
        String pad = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "klok.db").getPath();
        StringBuilder sb = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(pad, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // Columns are joined with |, and a NULL column appears as the word null.
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : "").append(c.getString(i));
                sb.append('\n');
            }
        }
        // An empty result gives an empty string, which tests use to show that nothing was stored.
        return sb.toString();
    }

    /**
     * Seeing Inpak on the screen means the group menu has been built.
     */
    static void menu() throws Exception { Start.pump(() -> Start.screen().contains("Inpak"), 20000); }

    /** The screen without the clock time. */
    static String menuTekst() { return Start.screen().replaceFirst("^\\d\\d:\\d\\d:\\d\\d\n", ""); }

    @Test public void geregistreerdApparaatToontGroepen() throws Exception {
        main m = (main) Start.boot(ID);
        menu();
        // The extra 1100 ms of simulated time lets the screen settle before its exact text is
        // checked.
        Start.run(1100);
        String s = Start.screen();
        assertTrue(s, s.matches("\\d\\d:\\d\\d:\\d\\d\nExpeditie\nInpak\n")); // clock, groups sorted; status line empty
        assertNotNull(((ImageView) m.findViewById(android.R.id.content).findViewWithTag("imgLogo")).getDrawable());
        assertEquals("Productie", modsupport._gapp._getinstelling("KLOK"));
        assertEquals("KLOK|Productie\n", lokaal("select label, waarde from systeeminstellingen where label='KLOK'"));
        assertTrue(modsupport._gapp._gebruikerheeftrecht("KLOKKEN"));
        assertTrue(lokaal("select waarde from systeeminstellingen where label='RECHTEN'").contains("KLOKKEN"));
        assertEquals("1\n2\n3\n4\n", lokaal("select WerknemerId from werknemers order by 1"));
        String actie = String.valueOf(Start.server.query("select tekst from systeemacties where androidid=?", ID));
        // Start-up logs an action on the server that names the device and the app.
        assertTrue(actie, actie.contains("<androidid>" + ID + "</androidid><app>"));
    }

    @Test public void menuNiveausEnKlokscherm() throws Exception {
        Start.boot(ID);
        menu();
        cwerknemertijd t = new cwerknemertijd();
        t._initialize(main.processBA);
        // Clocking employee 3 in first makes Klaas Bakker appear green and bold in the menu; the
        // later frmklokken check shows that Klaas Bakker is employee 3.
        t._klokken(true, 3, moddate._getservertimenow(main.processBA));
        Start.tap("Expeditie");
        assertEquals("Anna Smit\nKlaas Bakker\nTerug\n", menuTekst());
        assertEquals(0xFF7F0000, Start.find("Terug").getCurrentTextColor());
        TextView klaas = Start.find("Klaas Bakker"), anna = Start.find("Anna Smit");
        assertEquals(0xFF00960F, klaas.getCurrentTextColor());
        assertSame(Typeface.DEFAULT_BOLD, klaas.getTypeface());
        assertNotSame(Typeface.DEFAULT_BOLD, anna.getTypeface());
        assertNotEquals(0xFF00960F, anna.getCurrentTextColor());
        Start.tap("Terug");
        assertEquals("Expeditie\nInpak\n", menuTekst());
        Start.tap("Inpak");
        assertEquals("Jan Jansen\nPiet de Vries\nTerug\n", menuTekst());
        // The hardware back key does the same as Terug.
        Start.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.run(100);
        assertEquals("Expeditie\nInpak\n", menuTekst());
        Start.tap("Expeditie");
        Start.tap("Klaas Bakker");
        Start.pump(() -> Start.top() instanceof frmklokken, 10000);
        assertEquals(3, frmklokken._werknemerid);
        // Tapping an employee opens frmklokken for that employee, with display type 1.
        assertEquals(1, frmklokken._weergavetypeid);
    }

    @Test public void eenGroepToontMedewerkersMeteen() throws Exception {
        // Moving Expeditie to another main group leaves Inpak as the only group shown. The menu
        // then opens straight at the employees, still with Terug.
        Start.server.query("update werknemers set tijdschrijfhoofdgroep='Elders' where tijdschrijfgroep='Expeditie'");
        Start.boot(ID);
        Start.pump(() -> Start.screen().contains("Jan Jansen"), 20000);
        assertEquals("Jan Jansen\nPiet de Vries\nTerug\n", menuTekst());
        Start.tap("Piet de Vries");
        Start.pump(() -> Start.top() instanceof frmklokken, 10000);
        assertEquals(2, frmklokken._werknemerid);
    }

    @Test public void zonderServerMenuUitLokaleGegevens() throws Exception {
        Start.boot(ID);
        menu();
        Start.server.stop();
        Start.boot(ID);
        menu();
        // Without the server, the menu comes from the data stored by the first boot, with ...
        // added as a status line, and the app counts itself offline.
        assertEquals("Expeditie\nInpak\n...\n", menuTekst());
        assertTrue(modsupport._gapp._offline());
        assertTrue(modsupport._gapp._gebruikerheeftrecht("KLOKKEN"));
        Start.tap("Inpak");
        assertEquals("Jan Jansen\nPiet de Vries\nTerug\n...\n", menuTekst());
    }

    @Test public void zonderServerEnZonderLokaleGegevens() throws Exception {
        Start.server.stop();
        Start.boot(ID);
        // With neither a server nor local rights, the app shows only the reason and the device id.
        assertEquals("De App is niet te gebruiken vanwege: \nGeen internet verbinding en lokaal geen rechten om te klokken. " + ID + "\n", Start.screen());
    }

    @Test public void onbekendApparaatKrijgtRegistratiescherm() throws Exception {
        Start.boot("onbekend7");
        // Waiting for a stack of one means main has finished and only the registration screen is
        // left.
        Start.pump(() -> Start.top() instanceof frmregistreer && Start.stack.size() == 1, 10000);
        assertEquals("Dit apparaat (onbekend7) is niet geregistreerd. Neem contact op met de beheerder.\n", Start.screen());
        Start.run(500);
        // An unregistered device makes no systeem/execute call to the server.
        assertFalse(Start.server.paden.toString(), Start.server.paden.contains("systeem/execute"));
    }

    @Test public void geweigerdeAanmeldingToontGeenMenu() throws Exception {
        Start.server.query("update apparaten set geblokkeerd=1 where androidid=?", ID);
        Start.boot(ID);
        assertEquals("De App is niet te gebruiken vanwege: \nApparaat is geblokkeerd of onbekend(" + ID + ")\n", Start.screen());
        // A refused login stores no employees locally.
        assertEquals("", lokaal("select * from werknemers"));
    }

    @Test public void tikOpLogoToontVersie() throws Exception {
        main m = (main) Start.boot(ID);
        menu();
        m.findViewById(android.R.id.content).findViewWithTag("imgLogo").performClick();
        android.content.pm.PackageInfo p = m.getPackageManager().getPackageInfo(m.getPackageName(), 0);
        // The version popup shows versionCode and versionName joined by a hyphen.
        Start.pump(() -> Start.screen().contains("Versie " + p.versionCode + "-" + p.versionName), 5000);
    }
}
