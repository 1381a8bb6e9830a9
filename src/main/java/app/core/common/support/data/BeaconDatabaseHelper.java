/*
 * Keeps a local SQLite store of two tables: uuids, one row per distinct UUID, and beacons, one row
 * per sighting with its major and minor, position, first and last time, accuracy and a one-letter
 * status. A sighting is written by insertBeacon as unsent ("n"). While it is still unsent,
 * updateBeacon may move its end time and position. markSent flips it to "y" once it is uploaded,
 * and after that updateBeacon no longer touches it. getAllBeacons and getBeaconCount read the
 * table back, and SQLiteOpenHelper runs onCreate the first time the database is opened.
 */
package app.core.common.support.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The beacon database: the UUIDs to warn about (table uuids) and the sightings of them (table
 * beacons), which the service records and the application uploads.
 */
public class BeaconDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "beacons.db";
    /**
     * Status values stored in beacons.status; the column default in onCreate is the same "n", so a
     * row inserted without a status counts as unsent.
     */
    public static final String STATUS_NOT_SENT = "n";
    public static final String STATUS_SENT = "y";

    public BeaconDatabaseHelper(Context context) {
        // Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade, which discards every
        // stored row.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table uuids (uuid text primary key)");
        // latitude, longitude and accuracy are nullable reals that getDouble reads back as null
        // Doubles; start and end times are kept as text exactly as given.
        db.execSQL("create table beacons (id integer primary key autoincrement, uuid text, major integer,"
                + " minor integer, latitude real, longitude real, startTime text, endTime text,"
                + " accuracy real, status text not null default 'n')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped and rebuilt, so every UUID and every sighting, sent or not, is
        // lost on an upgrade.
        db.execSQL("drop table if exists uuids");
        db.execSQL("drop table if exists beacons");
        onCreate(db);
    }

    public int getBeaconCount() {
        Cursor cursor = getReadableDatabase().rawQuery("select count(*) from beacons", null);
        try {
            // count(*) yields one row; the zero fallback covers a cursor that has none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public List<BeaconRecord> getAllBeacons() {
        List<BeaconRecord> records = new ArrayList<>();
        // All columns, ordered by the autoincrement id, so records come back in the order they
        // were inserted.
        Cursor cursor = getReadableDatabase().query("beacons", null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                BeaconRecord record = new BeaconRecord();
                record.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                record.uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                record.major = cursor.getInt(cursor.getColumnIndexOrThrow("major"));
                record.minor = cursor.getInt(cursor.getColumnIndexOrThrow("minor"));
                record.latitude = getDouble(cursor, "latitude");
                record.longitude = getDouble(cursor, "longitude");
                record.startTime = cursor.getString(cursor.getColumnIndexOrThrow("startTime"));
                record.endTime = cursor.getString(cursor.getColumnIndexOrThrow("endTime"));
                record.accuracy = getDouble(cursor, "accuracy");
                record.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    private static Double getDouble(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // isNull is checked before reading so a missing value stays null instead of being turned
        // into a number.
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    /** Records a new sighting, not yet sent. */
    public long insertBeacon(String uuid, int major, int minor, Double latitude, Double longitude,
                             String startTime, String endTime, Double accuracy) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("major", major);
        values.put("minor", minor);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("startTime", startTime);
        values.put("endTime", endTime);
        values.put("accuracy", accuracy);
        values.put("status", STATUS_NOT_SENT);
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return getWritableDatabase().insert("beacons", null, values);
    }

    /** Moves the end time and location of the unsent sightings of one beacon. */
    public int updateBeacon(int major, int minor, Double latitude, Double longitude, String endTime) {
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("endTime", endTime);
        // Matches on major, minor and unsent status only, not on uuid, so every unsent row with
        // that pair is moved; returns how many rows changed, 0 when none is unsent.
        return getWritableDatabase().update("beacons", values, "major = ? and minor = ? and status = ?",
                new String[] {String.valueOf(major), String.valueOf(minor), STATUS_NOT_SENT});
    }

    /** Marks one sighting as uploaded. */
    public int markSent(int id) {
        ContentValues values = new ContentValues();
        values.put("status", STATUS_SENT);
        // id is the primary key, so this returns 1 when the row exists and 0 otherwise.
        return getWritableDatabase().update("beacons", values, "id = ?", new String[] {String.valueOf(id)});
    }
}
