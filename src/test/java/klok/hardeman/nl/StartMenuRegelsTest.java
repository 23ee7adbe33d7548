package klok.hardeman.nl;

import static klok.hardeman.nl.StartMenuTest.lokaal;
import static org.junit.Assert.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.KlokServer;

/** The rules under start-up and menu (capp rights/settings/offline, citemtree, ubuttons). */
@RunWith(RobolectricTestRunner.class)
public class StartMenuRegelsTest {
    @Before public void up() throws Exception {
        Start.server = KlokServer.start(0);
        Start.boot(KlokServer.ANDROID_ID);
        StartMenuTest.menu();
    }
    @After public void down() { Start.server.stop(); }

    @Test public void rechtenUitJson() throws Exception {
        capp c = new capp();
        c._initialize(main.processBA);
        assertFalse(c._gebruikerheeftrecht("KLOKKEN"));
        // The user and employee ids arrive as JSON strings and become ints; the empty ploegid
        // becomes -1. Right codes match case-sensitively.
        c._addrechtenfromjson("{\"rechten\":{\"recht\":[{\"code\":\"KLOKKEN\"},{\"code\":\"BEHEER\"}],\"gebruikerid\":\"7\",\"werknemerid\":\"12\",\"ploegid\":\"\"}}");
        assertTrue(c._gebruikerheeftrecht("KLOKKEN") && c._gebruikerheeftrecht("BEHEER"));
        assertFalse(c._gebruikerheeftrecht("klokken"));
        assertEquals(7, c._gebruikerid);
        assertEquals(12, c._werknemerid);
        assertEquals(-1, c._ploegid);
        // An empty string changes nothing, so werknemerid stays 12.
        c._addrechtenfromjson("");
        assertEquals(12, c._werknemerid);
        // A message without ids keeps gebruikerid and resets werknemerid to -1. It also keeps the
        // rights already added, so rights build up across calls.
        c._addrechtenfromjson("{\"rechten\":{\"recht\":[]}}");
        assertEquals(7, c._gebruikerid);
        assertEquals(-1, c._werknemerid);
        assertTrue(c._gebruikerheeftrecht("KLOKKEN"));
    }

    @Test public void instellingenAanmakenZettenBewarenLezen() throws Exception {
        capp a = modsupport._gapp;
        a._createinstellingifnotexists("PROEF", "a");
        // A second create for an existing label keeps the first value.
        a._createinstellingifnotexists("PROEF", "b");
        assertEquals("a", a._getinstelling("PROEF"));
        // Setting an unknown label creates nothing; it still reads as empty.
        a._setinstellingbylabel("ONBEKEND", "x");
        assertEquals("", a._getinstelling("ONBEKEND"));
        a._saveinstelling("PROEF");
        // saveinstelling writes no row for PROEF yet; only saveinstellingen stores it.
        assertEquals("", lokaal("select waarde from systeeminstellingen where label='PROEF'"));
        a._saveinstellingen();
        assertEquals("a\n", lokaal("select waarde from systeeminstellingen where label='PROEF'"));
        a._setinstellingbylabel("PROEF", "c'd");
        a._saveinstelling("PROEF");
        a._setinstellingbylabel("PROEF", "e");
        a._retrieveinstelling("PROEF");
        // The quote in c'd survives the round trip, and retrieveinstelling replaces the unsaved e
        // in memory with the stored value; the count shows the row was updated, not added.
        assertEquals("c'd", a._getinstelling("PROEF"));
        assertEquals("1\n", lokaal("select count(*) from systeeminstellingen where label='PROEF'"));
    }

    @Test public void offlineVenster() throws Exception {
        capp a = modsupport._gapp;
        assertTrue(!a._offline() && a._onlineoflangerdanxminutenoffline());
        a._aantalminutenofflineblijven = 10;
        a._zetoffline();
        String vanaf = lokaal("select waarde from systeeminstellingen where label='OFFLINEVANAF'");
        // OFFLINEVANAF holds server time in milliseconds and may be up to 5 s from now.
        assertTrue(vanaf, Math.abs(Long.parseLong(vanaf.trim()) - moddate._getservertimenow(null)) < 5000);
        assertTrue(a._offline() && !a._onlineoflangerdanxminutenoffline());
        moddate._verschilmetserver += 9 * 60000;
        assertFalse(a._onlineoflangerdanxminutenoffline());
        moddate._verschilmetserver += 60000 + 1000;
        // With 10 minutes set, the window is still open 9 minutes later and has passed after 10
        // minutes and 1 s.
        assertTrue(a._onlineoflangerdanxminutenoffline());
        a._zetoffline();
        assertFalse(a._onlineoflangerdanxminutenoffline());
        // A second zetoffline restarts the window in memory but leaves the stored OFFLINEVANAF as
        // it was.
        assertEquals(vanaf, lokaal("select waarde from systeeminstellingen where label='OFFLINEVANAF'"));
        assertFalse(a._onlinegezet);
        a._zetonline();
        assertTrue(!a._offline() && a._onlinegezet && a._onlineoflangerdanxminutenoffline());
    }

    @Test public void boomNiveausEnTerugItems() throws Exception {
        citemtree t = new citemtree();
        t._initialize(main.processBA);
        t._addstructuur("Inpak", "Piet", "", "2", "Piet", null);
        t._addstructuur("Expeditie", "Klaas", "Nacht", "3", "Klaas", null);
        t._addstructuur("Expeditie", "Klaas", "Dag", "5", "Klaas", null);
        t._addstructuur("Inpak", "Jan", "", "1", "Jan", null);
        // Main items come sorted, each with the code of the first entry added under it, so
        // Expeditie has 3, not 5.
        assertEquals("Expeditie 3,Inpak 2,", rij(t._gethoofditems(), 0));
        // Sub items are found by their main item's code and end with Terug, whose code is the
        // negative of the code asked for.
        assertEquals("Jan 1,Piet 2,Terug -2,", rij(t._getsubitems("2"), 1));
        assertEquals("Klaas 3,Terug -5,", rij(t._getsubitems("5"), 1));
        assertEquals("Dag 5,Nacht 3,Terug -3,", rij(t._getsubsubitems("3"), 2));
        // Jan has an empty third level, so no list comes back, not even Terug; an unknown code
        // also gives an empty list.
        assertEquals("", rij(t._getsubsubitems("1"), 2));
        assertEquals("", rij(t._getsubitems("99"), 1));
        assertEquals("Klaas", t._getitem("5").Omschrijving);
        assertNull(t._getitem("99"));
    }

    static String rij(anywheresoftware.b4a.objects.collections.List l, int niveau) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.getSize(); i++) {
            citemtree._titem t = (citemtree._titem) l.Get(i);
            // niveau chooses the column printed: 0 is the main item, 1 the sub item and 2 the
            // third level.
            sb.append(niveau == 0 ? t.HoofdItem : niveau == 1 ? t.SubItem : t.SubSubItem).append(' ').append(t.Code).append(',');
        }
        return sb.toString();
    }

    @Test public void knoppenBlijvenStaanTijdensServerwerk() throws Exception {
        main m = main.mostCurrent;
        modsupport._gapp._bezig = true;
        Start.tap("Inpak");
        // While _bezig is set, tapping a group does nothing, and the level and buttons stay as
        // they were.
        assertEquals(1, m._usrbuttons._nivo);
        assertEquals("Expeditie\nInpak\n", StartMenuTest.menuTekst());
        modsupport._gapp._bezig = false;
        Start.tap("Inpak");
        assertEquals(2, m._usrbuttons._nivo);
        assertEquals("1", m._usrbuttons._selectedid());
        assertEquals("Inpak", m._usrbuttons._selecteditem());
        Start.tap("Terug");
        assertEquals(1, m._usrbuttons._nivo);
        // Terug returns to level 1 but keeps the selected id.
        assertEquals("1", m._usrbuttons._selectedid());
    }
}
