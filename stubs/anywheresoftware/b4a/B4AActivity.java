// Stands in for the runtime library's B4AActivity interface of activity modules.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
