package zennotec.launcher.scifi;

import android.content.Context;

import zennotec.launcher.scifi.utils.ArrayHelper;

import java.util.ArrayList;

/**
 * The launcher's stored lists, under the keys that the settings screens save them under.
 */
public class Constants {

    public static ArrayList<String> getHiddenList(Context context) {
        return new ArrayHelper(context).getArray("HIDDEN_APPS_LIST");
    }

    public static ArrayList<String> getLockedList(Context context) {
        return new ArrayHelper(context).getArray("LOCKED_APPS_LIST");
    }
}
