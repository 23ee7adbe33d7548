// Stand-in for the runtime's base view wrapper: common view members, click events and the layout loader.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Hooks the view's events to ba under the given event name. */
    void hook(final BA ba, String eventName) {
        final String e = eventName.toLowerCase(BA.cul) + "_click";
        final View v = getObject();
        // Only a click listener is attached, and only when the sub exists, while views of the
        // runtime library also raise LongClick.
        if (ba.subExists(e)) v.setOnClickListener(x -> ba.raiseEvent(v, e));
    }

    static Context context(BA ba) {
        if (ba.activity != null) return ba.activity;
        BA a = ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null ? ba.sharedProcessBA.activityBA.get() : null;
        return a != null && a.activity != null ? a.activity : BA.applicationContext;
    }

    public static int width(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : v.getWidth();
    }

    public static int height(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : v.getHeight();
    }

    private ViewGroup.LayoutParams lp() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null ? lp : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setVisible(boolean visible) { getObject().setVisibility(visible ? View.VISIBLE : View.GONE); }
    public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
    public void setColor(int color) { getObject().setBackgroundColor(color); }
    public void setEnabled(boolean enabled) { getObject().setEnabled(enabled); }
    public Object getTag() { return getObject().getTag(); }
    public void setTag(Object tag) { getObject().setTag(tag); }
    public void Invalidate() { getObject().invalidate(); }
    public boolean RequestFocus() { return getObject().requestFocus(); }
    public Object getParent() { return getObject().getParent(); }

    public void RemoveView() {
        if (getObject().getParent() != null) ((ViewGroup) getObject().getParent()).removeView(getObject());
    }

    public int getWidth() { return width(getObject()); }
    public int getHeight() { return height(getObject()); }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = lp();
        lp.width = width;
        getObject().setLayoutParams(lp);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = lp();
        lp.height = height;
        getObject().setLayoutParams(lp);
    }

    /** Left/top: the margins of a child placed in a FrameLayout, else the laid-out position. */
    public int getLeft() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) lp).leftMargin : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) lp).topMargin : getObject().getTop();
    }

    public void setTop(int top) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lp();
        lp.topMargin = top;
        getObject().setLayoutParams(lp);
    }

    /** Inflates res/layout/<name>.xml into parent and binds the tagged views to the fields of ba.activity. */
    static void loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
        Context c = parent.getContext();
        // An Android XML layout resource is inflated here, while the runtime library loads the
        // designer's .bal file from the assets.
        int id = c.getResources().getIdentifier(name.toLowerCase(Locale.ROOT), "layout", c.getPackageName());
        View root = LayoutInflater.from(c).inflate(id, parent, false);
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bind(root, ba, ba.activity != null ? ba.activity.getClass() : Class.forName(ba.className));
    }

    private static void bind(View v, BA ba, Class<?> module) throws Exception {
        ArrayList<View> children = new ArrayList<>();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
        if (v.getTag() instanceof String) bindField(v, (String) v.getTag(), ba, module);
        for (View child : children) bind(child, ba, module);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void bindField(View v, String tag, BA ba, Class<?> module) throws Exception {
        Field f;
        try {
            f = module.getDeclaredField("_" + tag.toLowerCase(Locale.ROOT));
        } catch (NoSuchFieldException e) {
            return;
        }
        f.setAccessible(true);
        Class<?> type = f.getType();
        Object value;
        if (ViewWrapper.class.isAssignableFrom(type)) {
            ViewWrapper w = (ViewWrapper) type.getDeclaredConstructor().newInstance();
            w.setObject(v);
            w.hook(ba, tag);
            value = w;
        } else {
            value = type.getDeclaredConstructor().newInstance();
            PanelWrapper base = new PanelWrapper();
            base.setObject((ViewGroup) v);
            LabelWrapper lbl = new LabelWrapper();
            lbl.setObject(new TextView(v.getContext()));
            Map props = new Map();
            props.Initialize();
            try {
                // A custom view gets an empty property map and a blank new label in this stub,
                // while the runtime library passes the properties and text set in the designer.
                type.getMethod("_initialize", BA.class, Object.class, String.class).invoke(value, ba, ba.activity, tag);
                type.getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class).invoke(value, base, lbl, props);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        f.set(Modifier.isStatic(f.getModifiers()) ? null : ba.activity, value);
    }
}
