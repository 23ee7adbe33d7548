/*
 * Checks the modimage image helpers and the sizetofit label helpers by their visible results.
 * Robolectric runs with native graphics, so pixel colours and text measurements are real. Each
 * test gets a newly started KlokServer and a booted app, and passes main's activity BA to the
 * helpers. Image results are sampled at chosen pixels of a 200 by 100 bitmap made of three colour
 * bands. Label results are checked as font sizes, heights and widths against the boxes they must
 * fit.
 */
package klok.hardeman.nl;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.KlokServer;

/** The image helpers (modimage) and the label-fitting helpers (sizetofit). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    /**
     * Context for every helper call, taken from main's current activity once the app has booted.
     */
    BA ba;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, and tearDown stops it.
        Start.server = KlokServer.start(0);
        Start.boot(KlokServer.ANDROID_ID);
        ba = main.mostCurrent.activityBA;
    }

    @After
    public void tearDown() {
        Start.server.stop();
    }

    /**
     * Colour depends on x only: 0 to 49 green, 50 to 99 red, 100 to 199 blue. A sampled colour
     * therefore tells which source columns a scaled result shows.
     */
    static CanvasWrapper.BitmapWrapper bitmap() {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 100; y++)
                b.setPixel(x, y, x < 50 ? Color.GREEN : x < 100 ? Color.RED : Color.BLUE);
        CanvasWrapper.BitmapWrapper w = new CanvasWrapper.BitmapWrapper();
        w.setObject(b);
        return w;
    }

    /**
     * A 100 by 100 target placed on main's activity, so the fitting helpers work against a real
     * view size.
     */
    ImageViewWrapper view() {
        ImageViewWrapper iv = new ImageViewWrapper();
        iv.setObject(new ImageView(main.mostCurrent));
        main.mostCurrent._activity.AddView(iv.getObject(), 0, 0, 100, 100);
        return iv;
    }

    /**
     * The helpers tested here put their result in the view's background, not in its image.
     */
    static Bitmap shown(ImageViewWrapper iv) {
        return ((BitmapDrawable) iv.getObject().getBackground()).getBitmap();
    }

    /**
     * Reads the varargs as triples of x, y and expected colour. The failure message names the
     * point that differs.
     */
    static void assertPixels(Bitmap b, int... xyColor) {
        for (int i = 0; i < xyColor.length; i += 3)
            assertEquals("x,y " + xyColor[i] + "," + xyColor[i + 1], xyColor[i + 2], b.getPixel(xyColor[i], xyColor[i + 1]));
    }

    @Test
    public void modimage() throws Exception {
        ImageViewWrapper iv = view();
        // The results fit a scale of 1 that fills the 100-high view and shows the centre: view x
        // 10 matches source x 60 (red), and view x 75 matches source x 125 (blue).
        modimage._fitcenterbitmapbmpzoom(ba, iv, bitmap());
        assertPixels(shown(iv), 10, 50, Color.RED, 75, 50, Color.BLUE, 97, 97, Color.BLUE);
        iv = view();
        // The whole bitmap is halved to 100 by 50: view x 10, 40 and 75 show source x 20, 80 and
        // 150. At y 75 no image is drawn, so that pixel is 0.
        modimage._fitscalebitmap(ba, iv, bitmap());
        assertPixels(shown(iv), 10, 25, Color.GREEN, 40, 25, Color.RED, 75, 25, Color.BLUE, 50, 75, 0);
        // Fitting into 100 by 100 leaves yellow bands above and below the 100 by 50 image, sampled
        // at y 10 and y 90.
        Bitmap b = modimage._resizeimage(ba, bitmap(), 100, 100, Color.YELLOW).getObject();
        assertPixels(b, 50, 10, Color.YELLOW, 10, 50, Color.GREEN, 40, 50, Color.RED, 75, 50, Color.BLUE, 50, 90, Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap().getObject().compress(Bitmap.CompressFormat.PNG, 100, png);
        // A PNG sent through Base64 and back keeps its bands. A Base64 string that is not an image
        // gives an uninitialised bitmap.
        b = modimage._base64stringtoimage(ba, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).getObject();
        assertPixels(b, 20, 50, Color.GREEN, 60, 50, Color.RED, 150, 50, Color.BLUE);
        assertFalse(modimage._base64stringtoimage(ba, "aGFsbG8=").IsInitialized());
        b = modimage._getimagevanbitmapmettekst2(ba, bitmap(), "12", 3).getObject();
        assertPixels(b, 20, 50, Color.GREEN, 60, 50, Color.RED, 150, 50, Color.BLUE);
        iv = view();
        modimage._setimagevanbitmapmettekst(ba, bitmap(), "12", 3, iv);
        b = shown(iv);
        // Expected: a light grey pixel at 2,2 and the bands moved up to y 35. The bottom 30 rows
        // must then hold more than ten pixels that are low in both red and blue.
        assertPixels(b, 2, 2, Color.LTGRAY, 10, 35, Color.GREEN, 40, 35, Color.RED, 75, 35, Color.BLUE);
        int black = 0;
        for (int x = 0; x < 100; x++)
            for (int y = 70; y < 100; y++)
                black += Color.red(b.getPixel(x, y)) < 100 && Color.blue(b.getPixel(x, y)) < 100 ? 1 : 0;
        assertTrue(black > 10);
        String dir = Common.File.getDirInternal();
        // The full-size save keeps width 200. The shrunk copy in the internal folder must be a
        // smaller file.
        modimage._savebitmap(ba, bitmap(), dir, "groot.jpg");
        modimage._kopieerbitmapverkleindnaardirinternal(ba, bitmap(), "klein.jpg");
        File groot = new File(dir, "groot.jpg"), klein = new File(dir, "klein.jpg");
        assertEquals(200, BitmapFactory.decodeFile(groot.getPath()).getWidth());
        assertEquals(100, BitmapFactory.decodeFile(klein.getPath()).getHeight());
        assertTrue(klein.length() < groot.length());
    }

    @Test
    public void sizetofit() throws Exception {
        // A 300 by 60 box for this text should end with a font above 30, a height below 60 and the
        // width unchanged.
        LabelWrapper l = new LabelWrapper();
        l.Initialize(ba, "");
        l.setTextSize(10);
        main.mostCurrent._activity.AddView(l.getObject(), 0, 0, 300, 60);
        sizetofit._sizefonttofit(ba, l, "Hallo wereld");
        float size = l.getTextSize();
        assertTrue(size + "", size > 30 && l.getHeight() < 60 && l.getWidth() == 300);
        // no box is overflowed, also where the search ends on a size that is too tall
        for (int box = 30; box <= 80; box++) {
            LabelWrapper b = new LabelWrapper();
            b.Initialize(ba, "");
            b.setTextSize(10);
            main.mostCurrent._activity.AddView(b.getObject(), 0, 0, 300, box);
            sizetofit._sizefonttofit(ba, b, "Hallo wereld");
            assertTrue(box + ": " + b.getHeight(), b.getHeight() <= box);
        }
        // Measuring the same box predicts the font size just chosen, within half a point.
        sizetofit._sizetofit_metrics m = sizetofit._measureexpectedsize(ba, l, 300, 60);
        assertEquals(size, m.Fontsize, 0.5);
        // a font one point bigger no longer fits the height
        l.setTextSize(size + 1);
        sizetofit._sizetofitwidth(ba, l, 300);
        assertTrue(l.getHeight() >= 60);
        l.setTextSize(size);
        // After this call the label is both narrower than 300 and lower than 60; these values are
        // kept as narrow and h.
        sizetofit._sizetofitwidth(ba, l, -2147483647);
        int narrow = l.getWidth(), h = l.getHeight();
        assertTrue(narrow < 300 && h < 60);
        // A width two pixels under narrow must make the label taller.
        sizetofit._sizetofitwidth(ba, l, narrow - 2);
        int h2 = l.getHeight();
        assertTrue(h2 > h);
        // A height limit of 2h plus 5 must give a label taller than h but within the limit, and
        // narrower than before.
        sizetofit._sizetofitheight(ba, l, 2 * h + 5);
        assertTrue(l.getHeight() > h && l.getHeight() <= 2 * h + 5 && l.getWidth() < narrow);
        // a width that gives exactly the asked height is kept
        sizetofit._sizetofitwidth(ba, l, 300);
        sizetofit._sizetofitheight(ba, l, h2);
        assertEquals(h2, l.getHeight());
    }
}
