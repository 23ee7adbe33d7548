/*
 * Static image helpers: one decodes a Base64 string into a bitmap, two draw a bitmap scaled into
 * an ImageView through a canvas attached to that view, two build a new mutable bitmap from a
 * source bitmap, and two write a bitmap to a file as JPEG. _setimagevanbitmapmettekst chains
 * _resizeimage with text drawn straight onto a view's canvas; the other methods stand alone. The
 * only shared state is the two size fields set by _process_globals, which no method here reads.
 */
package klok.hardeman.nl;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class modimage {
    /**
     * Instance holding the cross-module reference fields below; no method in this class reads it.
     */
    private static modimage mostCurrent = new modimage();

    /**
     * Always throws, so the module can be used only through its static methods.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static CanvasWrapper.BitmapWrapper _base64stringtoimage(BA ba, String _base64encodedstring) throws Exception {
        StringUtils _util = null;
        byte[] _bytes = null;
        File.InputStreamWrapper _is = null;
        CanvasWrapper.BitmapWrapper _bmp = null;
        _util = new StringUtils();
        // Decoding happens before the try block, so an exception from DecodeBase64 reaches the
        // caller instead of being recorded.
        _bytes = _util.DecodeBase64(_base64encodedstring);
        _is = new File.InputStreamWrapper();
        try {
            // The bytes are wrapped in an in-memory stream because Initialize2 builds the bitmap
            // from a stream.
            _is.InitializeFromBytesArray(_bytes, 0, _bytes.length);
            _bmp = new CanvasWrapper.BitmapWrapper();
            _bmp.Initialize2(_is.getObject());
            _is.Close();
            return _bmp;
        } catch (Exception e) {
			(ba.processBA != null ? ba.processBA: ba).setLastException(e);}
        // Reached only after that failure: the caller gets a wrapper around null instead of an
        // exception.
        return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) (Common.Null));
    }

    // Scales the bitmap to fill the view, cropping the overflowing side evenly.
    public static String _fitcenterbitmapbmpzoom(BA ba, ImageViewWrapper _banner, CanvasWrapper.BitmapWrapper _origineelb) throws Exception {
        CanvasWrapper _cvs = null;
        CanvasWrapper.RectWrapper _banrect = null;
        _cvs = new CanvasWrapper();
        _cvs.Initialize(_banner.getObject());
        _banrect = new CanvasWrapper.RectWrapper();
        // If the bitmap is relatively wider than the view, it is drawn at full view height and
        // overflows left and right; otherwise at full view width, overflowing top and bottom.
        // Either way delta is zero or negative, so the target rect extends past the view by the
        // same amount on both sides.
        if (((double) (_origineelb.getWidth())) / (double) _origineelb.getHeight() > ((double) _banner.getWidth()) / (double) _banner.getHeight()) {
            // Bitmap 400x200 in a 300x300 view: scaled width 2*300 = 600, delta = (300-600)/2 =
            // -150, rect (-150,0,450,300).
            int _delta = (int) ((((double) (_banner.getWidth())) - ((double) (_origineelb.getWidth())) / ((double) (_origineelb.getHeight())) * ((double) (_banner.getHeight()))) / 2.0);
            _banrect.Initialize(_delta, (int) (0), (int) (_banner.getWidth() - _delta), (int) (_banner.getHeight()));
        } else {
            // Bitmap 200x400 in a 300x300 view: scaled height 2*300 = 600, delta = -150, rect
            // (0,-150,300,450).
            int _delta = (int) ((((double) (_banner.getHeight())) - ((double) (_origineelb.getHeight())) / ((double) (_origineelb.getWidth())) * ((double) (_banner.getWidth()))) / 2.0);
            _banrect.Initialize((int) (0), _delta, _banner.getWidth(), (int) (_banner.getHeight() - _delta));
        }
        // A null source rect draws the whole bitmap, stretched into the target rect.
        _cvs.DrawBitmap((Bitmap) (_origineelb.getObject()), (Rect) (Common.Null), (Rect) (_banrect.getObject()));
        // Invalidate makes the view redraw with what the canvas just drew.
        _banner.Invalidate();
        return "";
    }

    // Draws the bitmap from the top-left corner, scaled to fit inside the view while keeping its aspect ratio.
    public static String _fitscalebitmap(BA ba, ImageViewWrapper _banner, CanvasWrapper.BitmapWrapper _origineelb) throws Exception {
        CanvasWrapper _cvs = null;
        CanvasWrapper.RectWrapper _banrect = null;
        int _delta = 0;
        _cvs = new CanvasWrapper();
        _banrect = new CanvasWrapper.RectWrapper();
        // Unlike _fitcenterbitmapbmpzoom, the view's background image is set to null before the
        // canvas is attached.
        _banner.SetBackgroundImageNew((Bitmap) (Common.Null));
        _cvs.Initialize(_banner.getObject());
        // Portrait and landscape bitmaps compare their own ratio against the view's, but each
        // branch ends in the same choice: fill the view's height and derive the width, or fill its
        // width and derive the height. The rect always starts at (0,0), so any leftover space is
        // on the right or at the bottom, never split.
        if (_origineelb.getHeight() > _origineelb.getWidth()) {
            if (((double) (_origineelb.getHeight())) / ((double) (_origineelb.getWidth())) > ((double) (_banner.getHeight())) / ((double) (_banner.getWidth()))) {
                // Bitmap 100x300 in a 200x300 view: 3 > 1.5, so width = 100/300*300 = 100 and the
                // rect is (0,0,100,300).
                _delta = (int) (((double) (_origineelb.getWidth())) / ((double) (_origineelb.getHeight())) * ((double) (_banner.getHeight())));
                _banrect.Initialize((int) (0), (int) (0), _delta, _banner.getHeight());
            } else {
                _delta = (int) (((double) (_origineelb.getHeight())) / ((double) (_origineelb.getWidth())) * ((double) (_banner.getWidth())));
                _banrect.Initialize((int) (0), (int) (0), _banner.getWidth(), _delta);
            }
        } else {
            if (((double) (_origineelb.getWidth())) / ((double) (_origineelb.getHeight())) > ((double) (_banner.getWidth())) / ((double) (_banner.getHeight()))) {
                // Bitmap 400x200 in a 300x300 view: 2 > 1, so height = 200/400*300 = 150 and the
                // rect is (0,0,300,150); a square bitmap also lands in this outer branch.
                _delta = (int) (((double) (_origineelb.getHeight())) / ((double) (_origineelb.getWidth())) * ((double) (_banner.getWidth())));
                _banrect.Initialize((int) (0), (int) (0), _banner.getWidth(), _delta);
            } else {
                _delta = (int) (((double) (_origineelb.getWidth())) / ((double) (_origineelb.getHeight())) * ((double) (_banner.getHeight())));
                _banrect.Initialize((int) (0), (int) (0), _delta, _banner.getHeight());
            }
        }
        _cvs.DrawBitmap((Bitmap) (_origineelb.getObject()), (Rect) (Common.Null), (Rect) (_banrect.getObject()));
        _banner.Invalidate();
        return "";
    }

    public static CanvasWrapper.BitmapWrapper _getimagevanbitmapmettekst2(BA ba, CanvasWrapper.BitmapWrapper _bmp, String _aantal, int _dagnummer) throws Exception {
        CanvasWrapper.BitmapWrapper _ret = null;
        CanvasWrapper.RectWrapper _banrect = null;
        CanvasWrapper _cvs = null;
        _ret = new CanvasWrapper.BitmapWrapper();
        _banrect = new CanvasWrapper.RectWrapper();
        _cvs = new CanvasWrapper();
        // The canvas needs a mutable bitmap, so the source is copied into a new one of the same
        // size and the source itself is left unchanged.
        _ret.InitializeMutable((int) (_bmp.getWidth()), (int) (_bmp.getHeight()));
        _cvs.Initialize2((Bitmap) (_ret.getObject()));
        _banrect.Initialize((int) (0), (int) (0), (int) (_bmp.getWidth()), (int) (_bmp.getHeight()));
        _cvs.DrawBitmap((Bitmap) (_bmp.getObject()), (Rect) (Common.Null), (Rect) (_banrect.getObject()));
        // Draws the count text in red, size 10, left-aligned at the origin; the y passed to
        // DrawText is the text's baseline.
        _cvs.DrawText(ba, _aantal, 0f, 0f, Common.Typeface.DEFAULT, (float) 10, Common.Colors.Red, BA.getEnumFromString(Paint.Align.class,"LEFT"));
        // The canvas's bitmap is _ret, now holding the copy with the text.
        return _cvs.getBitmap();
    }

    /**
     * Writes the bitmap as JPEG at quality 35 into the internal directory; the pixel size is not
     * changed, only the compression.
     */
    public static String _kopieerbitmapverkleindnaardirinternal(BA ba, CanvasWrapper.BitmapWrapper _bitmap, String _filenaam) throws Exception {
        File.OutputStreamWrapper _outb = null;
        _outb = new File.OutputStreamWrapper();
        // Append is false, so an existing file with that name is overwritten.
        _outb = Common.File.OpenOutput(Common.File.getDirInternal(), _filenaam, false);
        _bitmap.WriteToStream((OutputStream) (_outb.getObject()), (int) (35), BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
        _outb.Close();
        return "";
    }

    /**
     * Until this runs both size fields hold 0.
     */
    public static String _process_globals() throws Exception {
        _imagesizelargec = (int) (3000);
        _imagesizesmallc = (int) (1600);
        return "";
    }

    // Scales the bitmap to fit inside the new size, centred on the given background colour.
    public static CanvasWrapper.BitmapWrapper _resizeimage(BA ba, CanvasWrapper.BitmapWrapper _bitmap, int _newwidth, int _newheight, int _backgroundcolor) throws Exception {
        float _bitmapscaleratio = 0f;
        CanvasWrapper _cvs = null;
        CanvasWrapper.BitmapWrapper _ret = null;
        CanvasWrapper.RectWrapper _rect = null;
        int _sizex = 0;
        int _sizey = 0;
        // Cast to double to avoid integer division. If the target is relatively wider than the
        // bitmap, height limits the scale, else width does, so the whole bitmap fits and may also
        // be scaled up.
        if ((float) (_newwidth / (double) _newheight) > (float) (_bitmap.getWidth() / (double) _bitmap.getHeight())) {
            _bitmapscaleratio = (float) (_newheight / (double) _bitmap.getHeight());
        } else {
            // Bitmap 400x200 into 300x300: 1 > 2 is false, so ratio = 300/400 = 0.75, size
            // 300x150, centred rect (0,75,300,225), leaving background bands above and below.
            _bitmapscaleratio = (float) (_newwidth / (double) _bitmap.getWidth());
        }
        _cvs = new CanvasWrapper();
        _ret = new CanvasWrapper.BitmapWrapper();
        _ret.InitializeMutable(_newwidth, _newheight);
        _cvs.Initialize2((Bitmap) (_ret.getObject()));
        // Fills the whole result first so the bands around the scaled bitmap have the background
        // colour.
        _cvs.DrawColor(_backgroundcolor);
        _rect = new CanvasWrapper.RectWrapper();
        _sizex = (int) (_bitmap.getWidth() * _bitmapscaleratio);
        _sizey = (int) (_bitmap.getHeight() * _bitmapscaleratio);
        _rect.Initialize((int) (_newwidth / 2.0 - _sizex / 2.0), (int) (_newheight / 2.0 - _sizey / 2.0), (int) (_newwidth / 2.0 + _sizex / 2.0), (int) (_newheight / 2.0 + _sizey / 2.0));
        _cvs.DrawBitmap((Bitmap) (_bitmap.getObject()), (Rect) (Common.Null), (Rect) (_rect.getObject()));
        return _ret;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the given directory and file, overwriting any
     * existing file.
     */
    public static String _savebitmap(BA ba, CanvasWrapper.BitmapWrapper _bmp, String _dir, String _filename) throws Exception {
        File.OutputStreamWrapper _outb = null;
        _outb = new File.OutputStreamWrapper();
        _outb = Common.File.OpenOutput(_dir, _filename, false);
        _bmp.WriteToStream((OutputStream) (_outb.getObject()), (int) (100), BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
        _outb.Close();
        return "";
    }

    public static String _setimagevanbitmapmettekst(BA ba, CanvasWrapper.BitmapWrapper _bmp, String _aantal, int _dagnummer, ImageViewWrapper _ivzijde) throws Exception {
        CanvasWrapper _cvs = null;
        CanvasWrapper.RectWrapper _banrect = null;
        CanvasWrapper.BitmapWrapper _stukje = null;
        _cvs = new CanvasWrapper();
        _banrect = new CanvasWrapper.RectWrapper();
        _stukje = new CanvasWrapper.BitmapWrapper();
        int _achtergrondkleur = Common.Colors.LightGray;
        // The picture gets the full view width and 70% of its height, truncated: a 200x100 view
        // gives a 200x70 bitmap.
        _stukje = _resizeimage(ba, _bmp, (int) (_ivzijde.getWidth()), (int) (_ivzijde.getHeight() * .7), _achtergrondkleur);
        _banrect.Initialize((int) (0), (int) (0), (int) (_stukje.getWidth()), (int) (_stukje.getHeight()));
        _cvs.Initialize(_ivzijde.getObject());
        // The whole view is filled in the same grey before the picture is drawn, so the strip
        // under it matches the letterbox bands.
        _cvs.DrawColor(_achtergrondkleur);
        _cvs.DrawBitmap((Bitmap) (_stukje.getObject()), (Rect) (Common.Null), (Rect) (_banrect.getObject()));
        // The text is centred horizontally with its baseline on the view's bottom edge: x = 100, y
        // = 100 in the 200x100 example.
        _cvs.DrawText(ba, _aantal, (float) (_ivzijde.getWidth() * .5), (float) (_ivzijde.getHeight()), Common.Typeface.DEFAULT, (float) (15), Common.Colors.Black, BA.getEnumFromString(Paint.Align.class,"CENTER"));
        _ivzijde.Invalidate();
        return "";
    }

    /**
     * Assigned by _process_globals; not read by any method in this file.
     */
    public static int _imagesizelargec = 0;
    public static int _imagesizesmallc = 0;
    /**
     * Runtime and module references held on mostCurrent; unused by this class's methods.
     */
    public Common __c = null;
    public main _main = null;
    public modmain _modmain = null;
    public frmklokken _frmklokken = null;
    public frminstellingen _frminstellingen = null;
    public frmregistreer _frmregistreer = null;
    public kioskservice _kioskservice = null;
    public moddate _moddate = null;
    public moderrors _moderrors = null;
    public modnet _modnet = null;
    public modsupport _modsupport = null;
    public moduisupport _moduisupport = null;
    public sizetofit _sizetofit = null;
    public starter _starter = null;
    public httputils2service _httputils2service = null;

}
