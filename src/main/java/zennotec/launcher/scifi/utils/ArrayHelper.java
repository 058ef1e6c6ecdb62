package zennotec.launcher.scifi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps string lists in the app's shared preferences, in order, as JSON arrays.
 */
public class ArrayHelper {
    private SharedPreferences mSharedPreferences;

    public ArrayHelper(Context context) {
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveArray(String key, ArrayList<String> array) {
        mSharedPreferences.edit().putString(key, new JSONArray(array).toString()).apply();
    }

    /**
     * Returns the stored list, or an empty one when nothing is stored under key.
     */
    public ArrayList<String> getArray(String key) {
        ArrayList<String> array = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(mSharedPreferences.getString(key, "[]"));
            for (int i = 0; i < json.length(); i++) {
                array.add(json.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
}
