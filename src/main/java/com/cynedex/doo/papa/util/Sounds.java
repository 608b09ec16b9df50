/*
 * Stores the app's sound resource ids and keeps string preferences by key in one private
 * SharedPreferences file named by PREFERENCES, which savePreference writes and loadPreference
 * reads.
 */
package com.cynedex.doo.papa.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynedex.doo.papa.R;

public class Sounds {

    private static final String PREFERENCES = "sounds_preferences";

    // Raw ids of the sounds, in the order of R.array.array_sounds
    public static int[] getIds() {
        return new int[]{R.raw.sound_doo, R.raw.sound_papa, R.raw.sound_doo_papa};
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() writes to disk in the background, but a later loadPreference in the same process
        // already sees the new value.
        editor.apply();
    }

    public static String loadPreference(Context context, String key) {
        // Gives null for a key that was never saved, so callers must handle a missing value.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }
}
