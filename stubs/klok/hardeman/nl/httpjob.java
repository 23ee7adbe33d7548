// Stands in for the outside HTTP module's job class: one request over java.net.HttpURLConnection, "jobdone" raised into its target.
package klok.hardeman.nl;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class httpjob {
    public boolean _success = false;
    public String _errormessage = "";
    public int _statuscode = 0;
    public long _timeout = 30000;
    private BA ba;
    private Object target;
    private byte[] antwoord = new byte[0];

    public String _initialize(BA _ba, Object _target) {
        ba = _ba;
        target = _target;
        return "";
    }

    public String _download(String _link) {
        return verstuur(_link, null);
    }

    public String _poststring(String _link, String _text) {
        return verstuur(_link, _text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public String _postfile(String _link, String _dir, String _filename) throws Exception {
        return verstuur(_link, java.nio.file.Files.readAllBytes(new java.io.File(_dir, _filename).toPath()));
    }

    public String _getstring() {
        return new String(antwoord, java.nio.charset.StandardCharsets.UTF_8);
    }

    public byte[] _getbytes() {
        return antwoord;
    }

    public String _release() {
        antwoord = new byte[0];
        return "";
    }

    // Runs the request on httputils2service's worker, then raises JobDone(this) into the target on the main thread.
    private String verstuur(final String link, final byte[] data) {
        httputils2service._werker.execute(() -> {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(link.replace(" ", "%20")).openConnection();
                c.setConnectTimeout((int) _timeout);
                c.setReadTimeout((int) _timeout);
                if (data != null) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(data);
                }
                _statuscode = c.getResponseCode();
                _success = _statuscode / 100 == 2;
                java.io.InputStream in = _success ? c.getInputStream() : c.getErrorStream();
                antwoord = in == null ? new byte[0] : in.readAllBytes();
                if (!_success) {
                    _errormessage = antwoord.length > 0 ? _getstring() : "HTTP " + _statuscode;
                    antwoord = new byte[0];
                }
                c.disconnect();
            } catch (Exception e) {
                _success = false;
                _errormessage = e.toString();
            }
            try {
                Common.CallSubDelayed2(ba, target, "JobDone", this);
            } catch (Exception e) {
                throw BA.unchecked(e);
            }
        });
        return "";
    }
}
