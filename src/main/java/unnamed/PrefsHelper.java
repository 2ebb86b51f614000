/*
 * Static helpers over SharedPreferences in three stores: the app's default preferences, a private
 * cover-mask file, and a multi-process file named by PREFERENCE_MU. The methods that check
 * VideoApplication.getAppContext() return the caller's default, or write nothing, when it is null;
 * getDefaultPrefs and the list and flag methods built on it do no such check. Writes use commit,
 * which blocks until written, except setDefaultBoolean and its wrappers, which use apply. Lists
 * are kept as Base64 text of Java-serialized objects, so their elements must be Serializable and
 * keep a compatible form to be read back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.yixia.girl.VideoApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PrefsHelper {
	/**
	 * Clears every key in the given context's default preferences and commits; the cover-mask and
	 * multi-process files are not touched.
	 */
	public static void clearAll(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor et = sp.edit();
		et.clear();
		et.commit();
	}

	/**
	 * Without an app context it returns defaultValue unchanged and never opens preferences.
	 */
	public static String getString2(String key, String defaultValue) {
		String value = defaultValue;
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VideoApplication.getAppContext());
			value = sp.getString(key, defaultValue);
		}
		return value;
	}

	public static long getLong2(String key, long defaultValue) {
		long value = defaultValue;
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VideoApplication.getAppContext());
			value = sp.getLong(key, defaultValue);
		}
		return value;
	}

	/**
	 * saveString, saveInt and saveBoolean only forward to the setDefault method of the same type.
	 */
	public static void saveString(String key, String value) {
		setDefaultString(key, value);
	}

	public static void saveInt(String key, int value) {
		setDefaultInt(key, value);
	}

	public static void saveBoolean(String key, boolean bool) {
		setDefaultBoolean(key, bool);
	}

 
	/**
	 * Default preferences of the app context with no null check; the list and flag helpers below
	 * all read and write through it.
	 */
	public static SharedPreferences getDefaultPrefs() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VideoApplication.getAppContext());
		return sp;

	}

	/**
	 * Same pattern as getString2: default preferences, or defaultValue when there is no app
	 * context.
	 */
	public static int getDefaultInt(String key, int defaultValue) {
		int value = defaultValue;
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(VideoApplication.getAppContext());
			value = sp.getInt(key, defaultValue);
		}
		return value;
	}

	public static boolean getDefaultBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(VideoApplication.getAppContext());
			value = sp.getBoolean(key, defaultValue);
		}
		return value;
	}

	/**
	 * Cover-mask flags live in their own private file, one key per cover, formed as COVERMASKKEY
	 * followed by whichCover; whichCover "x" uses "coverMaskKeyx".
	 */
	private static final String COVER_MASK_PREFERENCE = "coverMask_preference";
	static final String COVERMASKKEY = "coverMaskKey";

	/**
	 * A cover counts as enabled until setCoverMaskDismissed stores false for it; a missing key and
	 * a missing context both give true.
	 */
	public static boolean getCoverMaskEnabled(String whichCover) {
		boolean value = true;
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication.getAppContext()
					.getSharedPreferences(COVER_MASK_PREFERENCE,
							Context.MODE_PRIVATE);
			value = sp.getBoolean(COVERMASKKEY + whichCover, true);
		}
		return value;
	}

	public static void setCoverMaskDismissed(String whichCover) {
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication.getAppContext()
					.getSharedPreferences(COVER_MASK_PREFERENCE,
							Context.MODE_PRIVATE);
			Editor et = sp.edit();
			et.putBoolean(COVERMASKKEY + whichCover, false);
			et.commit();
		}
	}

	/**
	 * Name of the multi-process file shared by the putMu, getMu and removeMuKeys methods.
	 */
	public static final String PREFERENCE_MU = "preference_mu";

	public static void putMuString(String key, String value) {
		// MODE_MULTI_PROCESS makes getSharedPreferences check the file on disk, so values written
		// by another process of the app are picked up.
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication
					.getAppContext()
					.getSharedPreferences(PREFERENCE_MU, Context.MODE_MULTI_PROCESS);
			Editor et = sp.edit();
			et.putString(key, value);
			et.commit();
		}
	}

	public static void putMuInt(String key, int value) {
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication
					.getAppContext()
					.getSharedPreferences(PREFERENCE_MU, Context.MODE_MULTI_PROCESS);
			Editor et = sp.edit();
			et.putInt(key, value);
			et.commit();
		}
	}

	public static int getMuInt(String key, int defaultValue) {
		int value = defaultValue;
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication
					.getAppContext()
					.getSharedPreferences(PREFERENCE_MU, Context.MODE_MULTI_PROCESS);
			value = sp.getInt(key, defaultValue);
		}
		return value;
	}

	public static void putMuLong(String key, long value) {
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication
					.getAppContext()
					.getSharedPreferences(PREFERENCE_MU, Context.MODE_MULTI_PROCESS);
			Editor et = sp.edit();
			et.putLong(key, value);
			et.commit();
		}
	}

	public static long getMuLong(String key, long defaultValue) {
		long value = defaultValue;
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication
					.getAppContext()
					.getSharedPreferences(PREFERENCE_MU, Context.MODE_MULTI_PROCESS);
			value = sp.getLong(key, defaultValue);
		}
		return value;
	}

	public static String getMuString(String key, String defaultValue) {
		String value = defaultValue;
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication
					.getAppContext()
					.getSharedPreferences(PREFERENCE_MU, Context.MODE_MULTI_PROCESS);
			value = sp.getString(key, defaultValue);
		}
		return value;
	}

	public static void setDefaultString(String key, String value) {
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(VideoApplication.getAppContext());
			Editor et = sp.edit();
			et.putString(key, value);
			et.commit();
		}
	}

	public static void setDefaultLong(String key, long value) {
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(VideoApplication.getAppContext());
			Editor et = sp.edit();
			et.putLong(key, value);
			et.commit();
		}
	}

	/**
	 * Unlike the other setters this uses apply: the write reaches disk in the background, while
	 * reads in this process see the new value at once.
	 */
	public static void setDefaultBoolean(String key, boolean value) {
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(VideoApplication.getAppContext());
			Editor et = sp.edit();
			et.putBoolean(key, value);
			et.apply();
		}
	}

	public static void setDefaultInt(String key, int value) {
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(VideoApplication.getAppContext());
			Editor et = sp.edit();
			et.putInt(key, value);
			et.commit();
		}
	}

	/**
	 * A null array returns at once; all listed keys are removed in a single commit, and keys that
	 * are absent are simply ignored.
	 */
	public static void removeMuKeys(String... keys) {
		if (keys == null) {
			return;
		}
		if (VideoApplication.getAppContext() != null) {
			SharedPreferences sp = VideoApplication
					.getAppContext()
					.getSharedPreferences(PREFERENCE_MU, Context.MODE_MULTI_PROCESS);
			Editor et = sp.edit();
			for (String k : keys) {
				et.remove(k);
			}
			et.commit();
		}
	}

	/**
	 * Reverses serialize: Base64-decodes the text, reads one object and casts it to List. Text
	 * that can't be decoded, an unknown class or a non-List object makes it throw; the streams are
	 * closed in finally either way.
	 */
	private static List deserialize(String data) throws Exception {
		List object;
		byte[] bytes = Base64.decode(data.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = null;
		ObjectInputStream objectInputStream = null;
		try {
			byteArrayInputStream = new ByteArrayInputStream(bytes);
			objectInputStream = new ObjectInputStream(byteArrayInputStream);
			object = (List) objectInputStream.readObject();
		} finally {
			if (objectInputStream != null)
				objectInputStream.close();
			if (byteArrayInputStream != null)
				byteArrayInputStream.close();
		}
		return object;
	}

	/**
	 * Java-serializes the list and Base64-encodes the bytes; a null list writes a null object,
	 * which reads back as null.
	 */
	private static String serialize(List object) throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(
				byteArrayOutputStream);
		objectOutputStream.writeObject(object);
		String serializedStr = new String(Base64.encode(
				byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
		objectOutputStream.close();
		return serializedStr;
	}

	/**
	 * Returns the list stored under posticklist, or null when the key is missing or its text can't
	 * be read back; the exception is only printed.
	 */
	public static ArrayList<PasterSortInfo> getPostickList() {
		SharedPreferences sp = getDefaultPrefs();
		ArrayList<PasterSortInfo> poster = null;
		String str = sp.getString("posticklist", "");
		try {
			poster = (ArrayList<PasterSortInfo>) deserialize(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return poster;

	}

	public static void savePostickList(ArrayList<PasterSortInfo> list) {
		SharedPreferences sp = getDefaultPrefs();
		Editor et = sp.edit();
		// Storing null through putString removes the key, so a later getPostickList returns null.
		if (list == null) {
			et.putString("posticklist", null);
			et.commit();
			return;
		}
		try {
			String poster = serialize(list);
			et.putString("posticklist", poster);
			et.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * MaskFilter and recommend_sticklist_key lists both go through getStickList and saveStickList;
	 * only the key differs.
	 */
	public static ArrayList<PasterInfo> getMaskFilters() {
		return getStickList("MaskFilter");
	}

	public static void saveMaskFilters(ArrayList<PasterInfo> list) {

		saveStickList("MaskFilter", list);
	}


	public static void saveRecommendStickList(ArrayList<PasterInfo> list) {
		saveStickList("recommend_sticklist_key", list);
	}

	public static ArrayList<PasterInfo> getRecommendStickList() {
		return getStickList("recommend_sticklist_key");
	}


	/**
	 * Shared reader for PasterInfo lists: a missing or empty value returns null without decoding,
	 * and so does text that fails to deserialize.
	 */
	public static ArrayList<PasterInfo> getStickList(String key) {
		SharedPreferences sp = getDefaultPrefs();
		ArrayList<PasterInfo> poster = null;
		String str = sp.getString(key, "");
		if (str != null && !str.equals("")) {
			try {
				poster = (ArrayList<PasterInfo>) deserialize(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return poster;
	}

	/**
	 * Overwrites key with the serialized list; if serializing fails the editor is dropped
	 * uncommitted and the old value stays.
	 */
	public static void saveStickList(String key, ArrayList<PasterInfo> list) {
		SharedPreferences sp = getDefaultPrefs();
		Editor et = sp.edit();
		try {
			String poster = serialize(list);
			et.putString(key, poster);
			et.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Discovery items and the checked subset are kept under two separate keys, with the same
     * serialize and deserialize scheme as the PasterInfo lists.
     */
    private static final String DISCOVERY_DATA_KEY = "discovery_data_key";

    public static void saveDiscoveryData(ArrayList<StatusResult.Item> itemList) {
        SharedPreferences sp = getDefaultPrefs();
        Editor et = sp.edit();
        try {
            String items = serialize(itemList);
            et.putString(DISCOVERY_DATA_KEY, items);
            et.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<StatusResult.Item> getDiscoveryData() {
        SharedPreferences sp = getDefaultPrefs();
        ArrayList<StatusResult.Item> itemList = null;
        String str = sp.getString(DISCOVERY_DATA_KEY, "");
        if (str != null && !str.equals("")) {
            try {
                itemList = (ArrayList<StatusResult.Item>) deserialize(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return itemList;
    }

    private static final String CHECKED_DISCOVERY_KEY = "checked_discovery_key";

    public static void saveCheckedDiscovery(ArrayList<StatusResult.Item> checkedList) {
        SharedPreferences sp = getDefaultPrefs();
        Editor et = sp.edit();
        try {
            String checked = serialize(checkedList);
            et.putString(CHECKED_DISCOVERY_KEY, checked);
            et.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<StatusResult.Item> getCheckedDiscovery() {
        SharedPreferences sp = getDefaultPrefs();
        ArrayList<StatusResult.Item> checkedList = null;
        String str = sp.getString(CHECKED_DISCOVERY_KEY, "");
        if (str != null && !str.equals("")) {
            try {
                checkedList = (ArrayList<StatusResult.Item>) deserialize(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return checkedList;
    }

	/**
	 * Flags default to false; setFlag and markFlag both store true with commit and behave the
	 * same.
	 */
	public static boolean getFlag(String key) {
		return getDefaultPrefs().getBoolean(key, false);
	}

	public static void setFlag(String flag) {
		SharedPreferences sp = getDefaultPrefs();
		Editor et = sp.edit();
		et.putBoolean(flag, true);
		et.commit();
	}

	public static void markFlag(String flag) {
		SharedPreferences sp = getDefaultPrefs();
		Editor et = sp.edit();
		et.putBoolean(flag, true);
		et.commit();
	}

	/**
	 * getString, getBoolean and putBoolean are aliases for getString2, getDefaultBoolean and
	 * setDefaultBoolean.
	 */
	public static String getString(String key, String defaultValue) {
		return getString2(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getDefaultBoolean(key, defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		setDefaultBoolean(key, value);
	}
}
