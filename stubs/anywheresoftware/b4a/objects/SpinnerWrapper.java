// Stand-in for the runtime's Spinner (drop-down list of strings) wrapper.
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    public void Initialize(BA ba, String eventName) {
        setObject(new Spinner(context(ba)));
        hook(ba, eventName);
    }

    @Override
    void hook(BA ba, String eventName) {
        if (getObject().getAdapter() == null)
            getObject().setAdapter(new ArrayAdapter<String>(getObject().getContext(), android.R.layout.simple_spinner_item, new ArrayList<String>()));
    }

    @SuppressWarnings("unchecked")
    private ArrayAdapter<String> adapter() { return (ArrayAdapter<String>) getObject().getAdapter(); }

    public void Add(String item) { adapter().add(item); }
    public int getSelectedIndex() { return getObject().getSelectedItemPosition(); }
    public void setSelectedIndex(int index) { getObject().setSelection(index); }
}
