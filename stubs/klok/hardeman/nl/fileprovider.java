// Stands in for the outside file-provider module: a shared folder under the app's files and a content Uri for a file in it.
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;

public class fileprovider {
    public String _sharedfolder = "";

    public String _initialize(BA _ba) {
        java.io.File f = new java.io.File(BA.applicationContext.getFilesDir(), "shared");
        f.mkdirs();
        _sharedfolder = f.getPath();
        return "";
    }

    public Object _getfileuri(String _filename) {
        return android.net.Uri.parse("content://" + BA.packageName + ".provider/" + _filename);
    }
}
