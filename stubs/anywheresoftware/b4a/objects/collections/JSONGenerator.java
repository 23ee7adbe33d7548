// Stands in for the runtime library's JSONGenerator (org.json).
package anywheresoftware.b4a.objects.collections;

import org.json.JSONObject;

public class JSONGenerator {
    private JSONObject json;

    public void Initialize(Map map) {
        json = new JSONObject(map.getObject());
    }

    public String ToString() {
        return json.toString();
    }
}
