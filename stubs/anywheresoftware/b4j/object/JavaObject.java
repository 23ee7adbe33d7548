// Stands in for the runtime library's JavaObject (static method calls by name).
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

public class JavaObject {
    private Class<?> cls;

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        cls = Class.forName(className);
        return this;
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        for (Method m : cls.getMethods())
            if (m.getName().equals(method) && m.getParameterCount() == args.length)
                try {
                    return m.invoke(null, args);
                } catch (IllegalArgumentException e) {
                    // another overload takes these arguments
                }
        throw new NoSuchMethodException(method);
    }
}
