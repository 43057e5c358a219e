/*
 * Small replacement of the icepick library (not served by Maven Central): the base of the generated
 * <Class>$$Icepick injectors and the helper they save and restore each field through.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Map;

/**
 * Generated injectors subclass Object and override its save and restore, which are empty here.
 * Each field passes through a Helper, which adds its prefix to the field name and reads or writes
 * that key in the Bundle. The boxed put methods remove the key for a null value instead of storing
 * one.
 */
public class Injector {

    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String prefix;

        /** The generated injectors hold no custom bundlers, so only the prefix is kept. */
        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
        }

        private String key(String name) {
            return prefix + name;
        }

        public String getString(Bundle state, String name) {
            return state.getString(key(name));
        }

        public void putString(Bundle state, String name, String value) {
            state.putString(key(name), value);
        }

        public boolean getBoolean(Bundle state, String name) {
            return state.getBoolean(key(name));
        }

        public void putBoolean(Bundle state, String name, boolean value) {
            state.putBoolean(key(name), value);
        }

        public int getInt(Bundle state, String name) {
            return state.getInt(key(name));
        }

        public void putInt(Bundle state, String name, int value) {
            state.putInt(key(name), value);
        }

        public int[] getIntArray(Bundle state, String name) {
            return state.getIntArray(key(name));
        }

        public void putIntArray(Bundle state, String name, int[] value) {
            state.putIntArray(key(name), value);
        }

        public Boolean getBoxedBoolean(Bundle state, String name) {
            return (Boolean) state.get(key(name));
        }

        public void putBoxedBoolean(Bundle state, String name, Boolean value) {
            if (value != null) state.putBoolean(key(name), value); else state.remove(key(name));
        }

        public Integer getBoxedInt(Bundle state, String name) {
            return (Integer) state.get(key(name));
        }

        public void putBoxedInt(Bundle state, String name, Integer value) {
            if (value != null) state.putInt(key(name), value); else state.remove(key(name));
        }

        public Long getBoxedLong(Bundle state, String name) {
            return (Long) state.get(key(name));
        }

        public void putBoxedLong(Bundle state, String name, Long value) {
            if (value != null) state.putLong(key(name), value); else state.remove(key(name));
        }

        public Float getBoxedFloat(Bundle state, String name) {
            return (Float) state.get(key(name));
        }

        public void putBoxedFloat(Bundle state, String name, Float value) {
            if (value != null) state.putFloat(key(name), value); else state.remove(key(name));
        }

        public <P extends Parcelable> P getParcelable(Bundle state, String name) {
            return state.getParcelable(key(name));
        }

        public void putParcelable(Bundle state, String name, Parcelable value) {
            state.putParcelable(key(name), value);
        }
    }
}
