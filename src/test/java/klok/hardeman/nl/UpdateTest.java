/*
 * Checks the app's self-update against a KlokServer holding APK rows. At boot, a newer APK goes to
 * the installer through a content Uri. An app installed by the store instead gets a blocking
 * message with a store link. Pin 1111 checks the version again and first asks for install
 * permission. newerApk adds a row with version '1.1' whose bytes are the text klok-apk-2, and
 * assertInstall reads that text back. Intents the app sends out are collected in Start.outside,
 * where the tests count and inspect them.
 */
package klok.hardeman.nl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.KlokServer;

/** The update, at the start and behind pin 1111. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Robolectric's package manager; its shadow decides whether the app may request installs.
     */
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    @Before
    public void setUp() throws Exception {
        Start.server = KlokServer.start(0);
    }

    @After
    public void tearDown() {
        Start.server.stop();
    }

    void newerApk() throws Exception {
        Start.server.query("insert into apk values (2,'1.1',?)", "klok-apk-2".getBytes());
    }

    /** The installer reads the APK through the Uri. */
    static void assertInstall(Intent i) throws Exception {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals("content", i.getData().getScheme());
        // Reading the bytes back shows that the Uri serves the downloaded file, not only that it
        // has the right scheme.
        assertEquals("klok-apk-2", new String(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(i.getData()).readAllBytes()));
    }

    @Test
    public void newerVersionIsInstalledAtStart() throws Exception {
        newerApk();
        // With permission already granted, boot hands the update straight to the installer.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        Start.boot(KlokServer.ANDROID_ID);
        // Exactly one outgoing intent: the install.
        assertEquals(1, Start.outside.size());
        assertInstall(Start.outside.get(0));
    }

    @Test
    public void storeInstallGetsTheStoreLink() throws Exception {
        newerApk();
        // Naming the store's installer package makes the app refuse to run and point to the store
        // instead.
        pm.setInstallerPackageName("klok.hardeman.nl", "com.android.vending");
        Start.boot(KlokServer.ANDROID_ID);
        ViewGroup root = (ViewGroup) main.mostCurrent._activity.getObject();
        // The message is the last child added to the activity's root view.
        TextView t = (TextView) root.getChildAt(root.getChildCount() - 1);
        assertTrue(t.getText().toString().startsWith("De App is niet te gebruiken vanwege: \nU gebruikt een verouderde versie"));
        assertFalse(Start.screen().contains("Inpak"));
        URLSpan[] links = ((Spanned) t.getText()).getSpans(0, t.length(), URLSpan.class);
        assertEquals("https://play.google.com/store/apps/details?id=klok.hardeman.nl", links[0].getURL());
        assertTrue(t.getMovementMethod() instanceof LinkMovementMethod);
        // Clicking the span must send an intent with the store URL out of the app.
        links[0].onClick(t);
        Start.pump(() -> !Start.outside.isEmpty(), 1000);
        assertEquals(links[0].getURL(), Start.outside.get(0).getDataString());
    }

    @Test
    public void pin1111AsksInstallPermissionThenInstalls() throws Exception {
        Start.boot(KlokServer.ANDROID_ID);
        Start.pump(() -> Start.screen().contains("Inpak"), 10000);
        // the same version as installed: nothing downloaded, nothing installed
        assertFalse(new java.io.File(starter._provider._sharedfolder, "klok.apk").exists());
        assertTrue(Start.outside.isEmpty());
        // pin 1111 without a newer version: no word of a download, nothing installed
        SettingsTest.pin("1111");
        // Waits until no sub is waiting, so the version check has run to the end.
        Start.pump(SyncTest::stil, 10000);
        assertEquals("Check versie APK", main.mostCurrent._lblerrors.getText());
        assertFalse(new java.io.File(starter._provider._sharedfolder, "klok.apk").exists());
        assertTrue(Start.outside.isEmpty());
        newerApk();
        // Kiosk mode is set first so the test can see pin 1111 turn it off.
        modsupport._gapp._kiosk = true;
        SettingsTest.pin("1111");
        assertFalse(modsupport._gapp._kiosk);
        Start.pump(() -> Start.find("Geef toestemming om apps te installeren.") != null, 10000);
        Start.tap("OK");
        Start.pump(() -> !Start.outside.isEmpty(), 5000);
        // Without permission, the app opens the unknown-sources setting for its own package.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Start.outside.get(0).getAction());
        assertEquals("package:klok.hardeman.nl", Start.outside.get(0).getDataString());
        // the user allows it and comes back
        shadowOf(pm).setCanRequestPackageInstalls(true);
        // The resume carries the update on, giving a second outgoing intent: the install.
        Start.stack.get(0).pause().resume();
        Start.pump(() -> Start.outside.size() == 2, 5000);
        assertInstall(Start.outside.get(1));
        assertEquals("APK is geinstalleerd", main.mostCurrent._lblerrors.getText());
    }
}
