// Stands in for the runtime library's Reflection object (java.lang.reflect on Target).
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    public Object Target;

    public Object GetStaticField(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    public Object GetContext(BA ba) {
        return BA.applicationContext;
    }

    public Object GetActivityBA(BA ba) {
        BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return a != null ? a : ba;
    }

    public Object RunMethod(String method) throws Exception {
        Method m = Target.getClass().getMethod(method);
        m.setAccessible(true);
        return m.invoke(Target);
    }

    /** argType "java.lang.int" means the primitive int; the text argument is converted to it. */
    public Object RunMethod2(String method, String arg, String argType) throws Exception {
        boolean isInt = argType.equals("java.lang.int");
        Method m = Target.getClass().getMethod(method, isInt ? int.class : Class.forName(argType));
        m.setAccessible(true);
        return m.invoke(Target, isInt ? (Object) Integer.parseInt(arg) : arg);
    }

    public Object GetField(String field) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        throw new NoSuchFieldException(field);
    }
}
