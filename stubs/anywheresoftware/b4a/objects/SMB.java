// Stand-in for the SMB network-share library: never contacts the network, only logs.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class SMB {
    public void Initialize(String eventName) {
        BA.LogInfo("SMB stand-in: Initialize " + eventName);
    }

    public void SetCredentials(String user, String password, String domain) {
        BA.LogInfo("SMB stand-in: SetCredentials " + user);
    }

    public void UploadFile(BA ba, String dir, String file, String remoteDir, String remoteFile) {
        BA.LogInfo("SMB stand-in: not uploading " + file + " to " + remoteDir);
    }
}
