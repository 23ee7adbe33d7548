// Stands in for the runtime library's List collection (wraps a java.util.List).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    public void Clear() {
        getObject().clear();
    }

    /** Sorts items by the value of their public field (e.g. "HoofdItem"). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void SortType(final String field, final boolean ascending) {
        getObject().sort((a, b) -> {
            try {
                Comparable x = (Comparable) a.getClass().getField(field).get(a);
                Comparable y = (Comparable) b.getClass().getField(field).get(b);
                return ascending ? x.compareTo(y) : y.compareTo(x);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
