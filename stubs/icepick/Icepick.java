/*
 * Small replacement of the icepick library (not served by Maven Central): finds the generated
 * <Class>$$Icepick injector of a target (walking up its superclasses) and saves or restores its
 * @State fields through it.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

/**
 * Injectors are looked up by reflection on every call, not cached. The View variants wrap the
 * parent state in a Bundle under a fixed key, and any other state passes through unchanged.
 */
public class Icepick {

    private static final String PARENT_KEY = "icepick.parent";

    @SuppressWarnings("unchecked")
    private static Injector.Object<Object> injectorFor(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return (Injector.Object<Object>) Class.forName(c.getName() + "$$Icepick", true, c.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                // no injector for this class: try its superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create the state injector of " + c.getName(), e);
            }
        }
        return null;
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        Injector.Object<Object> injector = injectorFor(target.getClass());
        if (injector != null && state != null) {
            injector.save(target, state);
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        Injector.Object<Object> injector = injectorFor(target.getClass());
        if (injector != null && state != null) {
            injector.restore(target, state);
        }
    }

    public static <T extends View> Parcelable saveInstanceState(T target, Parcelable parentState) {
        Injector.Object<Object> injector = injectorFor(target.getClass());
        if (injector == null) {
            return parentState;
        }
        Bundle state = new Bundle();
        state.putParcelable(PARENT_KEY, parentState);
        injector.save(target, state);
        return state;
    }

    public static <T extends View> Parcelable restoreInstanceState(T target, Parcelable state) {
        if (state instanceof Bundle && ((Bundle) state).containsKey(PARENT_KEY)) {
            Bundle bundle = (Bundle) state;
            Injector.Object<Object> injector = injectorFor(target.getClass());
            if (injector != null) {
                injector.restore(target, bundle);
            }
            return bundle.getParcelable(PARENT_KEY);
        }
        return state;
    }
}
