// Stands in for the runtime library's B4AException: wraps a caught exception.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Throwable> {
    public B4AException(Throwable e) {
        setObject(e);
    }

    public String getMessage() {
        return String.valueOf(getObject());
    }
}
