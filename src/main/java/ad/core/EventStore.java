/*
 * Stores ad event strings with their insert time in one SQLite table named events and hands them
 * out in batches. insertEvent appends one row and returns the new row count. queryEvents reads the
 * oldest rows in _id order and joins them into a bracketed, comma-separated string, together with
 * the last _id it read. deleteEvents then removes every row up to that _id. Autoincrement ids only
 * grow, so passing that id to deleteEvents drops just the rows already read.
 */
package ad.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qb.adsdk.filter.QBAdLog;

/**
 * Database helper class. Used to save AdSdk event tracking metrics.
 *
 */
public class EventStore extends SQLiteOpenHelper implements AdDbProvider.AdDatabase {

  //event, ts
  public static final String CREATE_SQL =
      String.format("CREATE TABLE IF NOT EXISTS %s(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s TEXT, %s INTEGER NOT NULL);",
          "events", "event", "ts");

  /**
   * Uses schema version 1 and the default cursor factory; the database file name comes from the
   * caller.
   */
  public EventStore(Context context, String name) {
    super(context, name, null, 1);
  }

  @Override public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_SQL);
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    //We simply want to drop the old DB and replace it with the new DB
    QBAdLog.d("Upgrading app, replacing QB Ad DB");
    // Events not yet read are lost here, since the table is dropped and not migrated.
    String dropSql = String.format("DROP TABLE IF EXISTS %s", "events");
    db.execSQL(dropSql);
    db.execSQL(CREATE_SQL);
  }

  /**
   * Returns -1 for null or empty input and on any database error. Otherwise it returns the total
   * row count after the insert, found by loading a full cursor. Example: with two rows stored, one
   * insert returns 3.
   */
  public int insertEvent(String event) {
    if (TextUtils.isEmpty(event)) {
      return -1;
    }
    int ans = -1;
    SQLiteDatabase db;
    Cursor eventCursor = null;
    try {
      db = getWritableDatabase();
      ContentValues cv = new ContentValues();
      cv.put("event", event);
      cv.put("ts", System.currentTimeMillis());
      // The insert result is not checked, so the count query runs even if no row was added.
      db.insert("events", null, cv);
      eventCursor =
          db.query("events", null, null, null, null, null,
              null);
      if(eventCursor != null) {
        ans = eventCursor.getCount();
      }
    } catch (Exception e) {
      QBAdLog.e(e, "");
    } finally {
      closeQuietly(eventCursor);
    }
    return ans;
  }

  /**
   * Any exception from close is swallowed, so cleanup in the finally blocks never replaces the
   * caller's result.
   */
  public void closeQuietly(Cursor eventCursor) {
    if(eventCursor == null) {
      return;
    }
    try {
      eventCursor.close();
    } catch (Exception e) {
    }
  }

  /*
  * @return  [lastId, eventString]
  * */
  public String [] queryEvents(int limit) {
    // Returns null when no row is read or when the query throws.
    String [] ans = null;
    SQLiteDatabase db;
    Cursor eventCursor = null;
    String lastId = null;
    String eventString = null;
    // The database is opened outside the try block, so an error while opening reaches the caller
    // instead of returning null.
    db = getReadableDatabase();
    try {
      // Rows come back in ascending _id order, capped at limit, so a batch always starts with the
      // oldest events.
      eventCursor =
          db.query("events", new String[] { "_id", "event" }, null, null,
              null,
              null, "_id", Integer.toString(limit));
      if (eventCursor != null) {
        StringBuilder sb = new StringBuilder();
        String tail = ",";
        sb.append("[");
        // Each event is followed by a comma, except on the last row, where the closing bracket
        // follows instead. Example: rows 3 "a" and 4 "b" with limit 2 give "[a,b]" and lastId "4".
        while (eventCursor.moveToNext()) {
          if(eventCursor.isLast()) {
            lastId = eventCursor.getString(eventCursor.getColumnIndex("_id"));
            tail = "]";
          }
          try {
            String event = eventCursor.getString(eventCursor.getColumnIndex("event"));
            // Empty events are skipped and add no separator.
            if (!TextUtils.isEmpty(event)) {
              sb.append(event).append(tail);
            }
          } catch (Exception e) {
            QBAdLog.e(e, "");
          }
        }
        eventString = sb.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      closeQuietly(eventCursor);
    }
    // lastId is set only on the last row, so an empty table yields null rather than "[]".
    if (lastId != null) {
      ans = new String[] { lastId, eventString };
    }
    return ans;
  }

  /**
   * Removes rows whose _id is at most lastId and returns how many remain, or -1 on error. Example:
   * ids 3, 4 and 5 with lastId "4" leave one row.
   */
  public int deleteEvents(String lastId) {
    int ans = -1;
    SQLiteDatabase db;
    Cursor eventCursor = null;
    try {
      db = getWritableDatabase();
      // Delete all rows from the DB up to the last row.
      db.delete("events", "_id <= ?", new String[] { lastId });
      eventCursor =
          db.query("events", null, null, null, null, null,
              null);
      if(eventCursor != null) {
        ans = eventCursor.getCount();
      }
    } catch (Exception e) {
      QBAdLog.e(e, "");
    } finally {
      closeQuietly(eventCursor);
    }
    return ans;
  }
}
