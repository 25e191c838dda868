package app.ads.queryinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Обёртка над SharedPreferences для хранения данных QueryInfo.
 * <p>Хранит произвольные строковые значения по ключам, а также служебные поля
 * pn, vc, dm и aav.
 */
public final class QueryInfoPrefs {

  /**
   * Used only to open the preferences file lazily, on first access.
   */
  private final Context context;

  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;
  /**
   * Guards prefs and editor. Every method reads or writes while holding it, so a take cannot
   * interleave with a save.
   */
  private final Object lock = new Object();

  /**
   * @param context контекст приложения
   */
  QueryInfoPrefs(Context context) {
    this.context = context;
  }

  /**
   * Инициализация - необходимо вызывать каждый раз перед любым использованием данного класса.
   */
  private final void ensureLoaded() {
    // Idempotent. Only the first call opens the file and creates the single editor that all
    // methods share; later calls do nothing.
    synchronized (lock) {
      if (prefs == null) {
        prefs = context.getSharedPreferences("query_info_shared_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
      }
    }
  }

  /**
   * @return значение aav или -1, если оно ещё не сохранено
   */
  public final int getAav() {
    ensureLoaded();
    synchronized (lock) {
      return prefs.getInt("aav", -1);
    }
  }

  /**
   * @return код версии приложения или -1, если версия ещё не сохранена
   */
  public final int getVersionCode() {
    ensureLoaded();
    synchronized (lock) {
      return prefs.getInt("vc", -1);
    }
  }

  /**
   * Взять сохранённые данные из памяти и сбросить.
   *
   * @param saveAs имя поля, под которым строковое значение сохранено
   * @return сохранённые данные в строковом представлении
   */
  public final String takeString(String saveAs) {
    ensureLoaded();
    synchronized (lock) {
      // The read and the remove happen in one lock hold, so a second take of the same key returns
      // null.
      String result = prefs.getString(saveAs, null);
      // commit() writes synchronously. The key is removed even when it was never stored.
      editor.remove(saveAs).commit();
      return result;
    }
  }

  /**
   * @return модель устройства
   */
  public final String getDeviceModel() {
    ensureLoaded();
    synchronized (lock) {
      return prefs.getString("dm", null);
    }
  }

  /**
   * @return имя пакета приложения
   */
  public final String getPackageName() {
    ensureLoaded();
    synchronized (lock) {
      return prefs.getString("pn", null);
    }
  }


  /**
   * @return все строковые значения из SharedPreferences кроме служебных (pn, vc, dm, aav)
   */
  public final Map getExtraEntries() {
    ensureLoaded();
    synchronized (lock) {
      Map<String, String> result = new HashMap<>();
      Map<String, ?> entries = prefs.getAll();

      for (Map.Entry<String, ?> entry : entries.entrySet()) {
        // Only String values pass the type check, so int fields never reach the result whatever
        // their key.
        if (entry.getValue() instanceof String
            && !Objects.equals(entry.getKey(), "pn")
            && !Objects.equals(entry.getKey(), "vc")
            && !Objects.equals(entry.getKey(), "dm")
            && !Objects.equals(entry.getKey(), "aav")) {
          result.put(entry.getKey(), (String) entry.getValue());
        }
      }
      return result;
    }
  }

  /**
   * Удалить все сохранённые данные.
   */
  public final void clearAll() {
    ensureLoaded();
    synchronized (lock) {
      // This also drops pn, vc, dm and aav; getAav and getVersionCode then return -1 again.
      editor.clear().commit();
    }
  }

  /**
   * Сохранить строковые данные во внутреннюю память.
   *
   * @param saveAs имя поля, под которым значение сохраняется
   * @param value  значение для сохранения
   */
  public final void saveString(String saveAs, String value) {
    ensureLoaded();
    synchronized (lock) {
      editor.putString(saveAs, value).commit();
    }
  }

  /**
   * Сохранить служебные поля pn, vc, dm и aav.
   *
   * @param appId имя пакета приложения
   */
  public final void saveAppInfo(String appId, int versionCode, String deviceModel, int aav) {
    ensureLoaded();
    synchronized (lock) {
      // All four fields go into one commit, so they are written together.
      editor.putString("pn", appId)
          .putInt("vc", versionCode)
          .putString("dm", deviceModel)
          .putInt("aav", aav)
          .commit();
    }
  }

  /**
   * @return true, когда соответствующее поле сохранено в памяти
   */
  public final boolean hasKey(String key) {
    ensureLoaded();
    synchronized (lock) {
      return prefs.contains(key);
    }

  }
}
