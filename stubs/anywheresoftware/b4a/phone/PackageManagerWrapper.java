// Stands in for the runtime library's PackageManagerWrapper (the real PackageManager).
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class PackageManagerWrapper {
    private static PackageManager pm() {
        return BA.applicationContext.getPackageManager();
    }

    public String GetApplicationLabel(String pkg) throws Exception {
        return pm().getApplicationLabel(pm().getApplicationInfo(pkg, 0)).toString();
    }

    public List GetInstalledPackages() {
        List l = new List();
        l.Initialize();
        for (PackageInfo p : pm().getInstalledPackages(0))
            l.Add(p.packageName);
        return l;
    }

    public int GetVersionCode(String pkg) throws Exception {
        return pm().getPackageInfo(pkg, 0).versionCode;
    }

    public String GetVersionName(String pkg) throws Exception {
        return pm().getPackageInfo(pkg, 0).versionName;
    }
}
