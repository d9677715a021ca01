/*
 * Wraps one private SharedPreferences file. Reads return the given default when the key is
 * missing.
 */
package pictrue.qokghi.editor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SharedPreferences file of the given name.
 */
public class SpUtils {
    private final SharedPreferences sp;

    public SpUtils(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() changes the in-memory value at once and writes the file in the background, so a
        // later read sees the new value even before the disk write ends.
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
