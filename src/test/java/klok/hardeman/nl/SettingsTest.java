package klok.hardeman.nl;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.KlokServer;

/** The settings behind the pin (tap on the time). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        Start.server = KlokServer.start(0);
        Start.boot(KlokServer.ANDROID_ID);
        Start.pump(() -> Start.screen().contains("Inpak"), 30000);
        Start.run(1100);
    }

    @After
    public void tearDown() {
        // Stopping the server here means each test gets its own fresh server from setUp.
        Start.server.stop();
    }

    /** Taps the time, types the pin in the dialog of layout frmLogin and taps Ok. */
    static void pin(String code) throws Exception {
        ((View) main.mostCurrent._lbltime.getObject()).performClick();
        // Waits up to 5 s for the dialog and its pin field before typing. A wrong pin leaves main
        // on top, so callers check the result themselves.
        Start.pump(() -> Start.find("Geef pincode op") != null && main.mostCurrent._txtpincode.IsInitialized(), 5000);
        main.mostCurrent._txtpincode.setText(code);
        Start.tap("Ok");
        Start.run(200);
    }

    static String db(String label) {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/klok.db";
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)) {
            // stringForQuery returns the first column of the first row; a label with no row throws
            // rather than giving an empty string.
            return DatabaseUtils.stringForQuery(d, "select waarde from systeeminstellingen where label=?", new String[] {label});
        }
    }

    static ViewGroup rows() throws Exception {
        Start.pump(() -> Start.top() instanceof frminstellingen && Start.find("Offline na sec.") != null, 5000);
        // The label's parent holds the settings in order. Child 1 is the group field, child 3 the
        // photo spinner and child 9 the time-out field, which shows 5.
        return (ViewGroup) Start.find("Tijdschrijf groep").getParent();
    }

    @Test
    public void pinOpensSettingsThatAreSavedAndUsed() throws Exception {
        modsupport._gapp._kiosk = true;
        pin("0000");
        assertTrue(Start.top() instanceof main);
        assertTrue(modsupport._gapp._kiosk);
        // Pin 0000 kept main on top with kiosk still set; 8724 opens the settings and clears kiosk
        // mode.
        pin("8724");
        ViewGroup rows = rows();
        assertFalse(modsupport._gapp._kiosk);
        assertEquals("Instellingen\nTijdschrijf groep\nProductie\nFoto's (J/N)\nNee\nGPS (J/N)\nNee\nGPS Locatie\n"
                + "Offline na sec.\n5\nOpslaan\n", Start.screen());
        ((EditText) rows.getChildAt(1)).setText("Kantoor");
        ((Spinner) rows.getChildAt(3)).setSelection(0);
        // Selection 0 of the yes/no spinner is Ja, which is saved as J.
        assertEquals("Ja", ((Spinner) rows.getChildAt(3)).getSelectedItem());
        ((EditText) rows.getChildAt(9)).setText("2.5");
        Start.tap("Opslaan");
        Start.pump(() -> Start.top() instanceof main, 5000);
        assertEquals("Kantoor", modsupport._gapp._getinstelling("KLOK"));
        assertEquals("J", modsupport._gapp._getinstelling("FOTO"));
        assertEquals("N", modsupport._gapp._getinstelling("GPS"));
        assertEquals("Kantoor", db("KLOK"));
        assertEquals("J", db("FOTO"));
        // The time-out is stored exactly as typed, as 2.5 seconds.
        assertEquals("2.5", db("TIMEOUT"));
        // an hour later the employees of the new clock come from the stand-in
        moddate._verschilmetserver += 61 * 60000;
        Start.pump(() -> Start.screen().contains("Els Visser"), 10000);
        assertFalse(Start.screen().contains("Inpak"));
        // the saved time-out is used after a restart; the server can give the device its own pin
        Start.server.query("insert into apparaatinstellingen values (?,'PINBEHEER','4321')", KlokServer.ANDROID_ID);
        Start.boot(KlokServer.ANDROID_ID);
        // After the reboot, the stored 2.5 seconds is read back as 2500 ms.
        assertEquals(2500, modsupport._gapp._timeoutnet);
        modsupport._gapp._kiosk = true;
        pin("8724");
        // Once the server gives this device PINBEHEER 4321, pin 8724 no longer opens the settings.
        assertTrue(modsupport._gapp._kiosk);
        pin("4321");
        rows();
        assertFalse(modsupport._gapp._kiosk);
    }
}
