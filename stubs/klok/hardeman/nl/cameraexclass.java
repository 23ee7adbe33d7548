// Stand-in for the camera module: android.hardware.Camera when the host has one, else a plain generated picture.
package klok.hardeman.nl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.List;

@SuppressWarnings("deprecation")
public class cameraexclass {
    public static class _camerasize {
        public int Width;
        public int Height;
    }

    private BA ba;
    private Object target;
    private String event;
    private Camera camera;
    private Camera.Parameters params;
    private int width = 320, height = 240;

    /**
     * In this stub the panel is ignored, so no preview appears in it, and _ready is raised with
     * true even when the host has no camera.
     */
    public String _initialize(BA ba, PanelWrapper panel, boolean front, Object target, String eventName) {
        this.ba = ba;
        this.target = target;
        event = eventName;
        int n = Camera.getNumberOfCameras();
        if (n > 0) {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < n; i++) {
                Camera.getCameraInfo(i, info);
                if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) { id = i; break; }
            }
            camera = Camera.open(id);
            params = camera.getParameters();
        }
        raise("_ready", true);
        return "";
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    private void raise(final String sub, final Object arg) {
        BA.handler.post(() -> {
            try {
                Common.CallSubNew2(ba, target, event + sub, arg);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public String _takepicture() {
        if (camera != null) camera.takePicture(null, null, (data, cam) -> raise("_picturetaken", data != null && data.length > 0 ? data : picture()));
        else raise("_picturetaken", picture());
        return "";
    }

    /** A plain solid-colour JPEG of the picture size. */
    private byte[] picture() {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 90, 160));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public String _savepicturetofile(byte[] data, String dir, String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new java.io.File(dir, file))) {
            out.write(data);
        }
        return "";
    }

    public String _setjpegquality(int quality) {
        if (params != null) params.setJpegQuality(quality);
        return "";
    }

    public String _setpicturesize(int w, int h) {
        width = w;
        height = h;
        if (params != null) params.setPictureSize(w, h);
        return "";
    }

    public String _setcontinuousautofocus() {
        if (params != null && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        return "";
    }

    public String _commitparameters() {
        if (camera != null) camera.setParameters(params);
        return "";
    }

    public String _startpreview() {
        if (camera != null) camera.startPreview();
        return "";
    }

    public _camerasize[] _getsupportedpicturessizes() {
        // Without a camera these three sizes are fixed values, not ones read from a device.
        if (params == null) return new _camerasize[] {size(320, 240), size(640, 480), size(1280, 960)};
        List<Camera.Size> list = params.getSupportedPictureSizes();
        _camerasize[] r = new _camerasize[list.size()];
        for (int i = 0; i < r.length; i++) r[i] = size(list.get(i).width, list.get(i).height);
        return r;
    }

    public _camerasize _getpreviewsize() {
        if (params == null) return size(width, height);
        Camera.Size s = params.getPreviewSize();
        return size(s.width, s.height);
    }

    private static _camerasize size(int w, int h) {
        _camerasize s = new _camerasize();
        s.Width = w;
        s.Height = h;
        return s;
    }
}
