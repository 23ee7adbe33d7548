// Stands in for the support library's FileProvider that the file-provider module declares: serves the shared folder's files.
package klok.hardeman.nl;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

public class fileproviderprovider extends android.content.ContentProvider {
    public boolean onCreate() { return true; }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        java.io.File f = new java.io.File(new java.io.File(getContext().getFilesDir(), "shared"), uri.getLastPathSegment());
        // This stub always opens the file read-only, whatever the mode asks, while FileProvider
        // honours write modes and also answers getType and query.
        return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    public String getType(Uri uri) { return null; }
    public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    public Uri insert(Uri uri, ContentValues v) { return null; }
    public int delete(Uri uri, String s, String[] a) { return 0; }
    public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
