/*
 * Keeps chat messages in an SQLite file at a caller-given directory, seeding that file by copying
 * a database bundled in the app's assets. The constructor fixes the file path, and prepareDatabase
 * must run before any query method, because those open the file read-write without the create flag
 * and so need it to exist already. Each query method opens its own connection to that path, runs
 * its statements and closes it, so no connection is shared between calls. Messages are read by
 * ride, counted as unread per receiver, inserted or updated by MessageID, and deleted singly or as
 * a whole table.
 */
package gigo.rider.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gigo.rider.models.PojoChatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBAdapter extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "gigocabs.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "chatmessage";
    private final Context mContext;
    /**
     * Full path of the database file, e.g. desPath "/data/files" gives "/data/files/gigocabs.db";
     * every open, copy, existence check and delete uses it.
     */
    public String pathToSaveDBFile = "";

    public DBAdapter(Context context, String desPath) {
        // The helper is registered under the same name, but onCreate and onUpgrade only run for
        // the helper-managed database, which no method here opens; the query methods go straight
        // to pathToSaveDBFile.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        StringBuffer path = new StringBuffer(desPath) ;
        path.append("/").append(DATABASE_NAME) ;
        pathToSaveDBFile = path.toString() ;
    }

    /**
     * Checking database is exists or not
     */
    private boolean checkDataBase() {
        boolean dbExist = false;
        try {
            File database = new File(pathToSaveDBFile);
            // Only the file's presence is checked, so a file of any size or content counts as an
            // existing database.
            dbExist = database.exists();
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        }
        return dbExist;
    }

    /**
     * delete database
     */
    private void deleteDb() {
        File file = new File(pathToSaveDBFile);
        if (file.exists()) {
            file.delete();
            Log.d(TAG, "Database deleted.");
        }
    }

    /**
     * Get version id (0,1,2....)
     */
    private int getVersionId() {
        return 1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No tables are created here; the chatmessage schema comes from the copied asset file.
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Copies database from local assets-folder to local system
     */
    private void copyDataBase() throws IOException {

        //Open the target file as the output stream and the asset db as the input stream; both
        //are closed when the copy ends, also when it fails
        try (OutputStream myOutput = new FileOutputStream(pathToSaveDBFile);
             InputStream myInput = mContext.getAssets().open("sqlite/gigocabs.db")) {
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop after the last partial
            // buffer has been written.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }

        // Opening and closing the copied file right away makes SQLite open it read-write once
        // before any query method uses it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
        db.close();

    }

    /**
     * Call this before any query method. An existing file is kept as it is, and only a missing
     * file triggers a copy. A failed copy is logged and its partial file deleted, so the next call
     * copies again.
     */
    public void prepareDatabase() {

        if (checkDataBase()) {
            Log.d(TAG, "Database exists.");

            if (1 == getVersionId()) {
                return;
            } else {
                Log.d(TAG, "Database version is higher than old.");
                deleteDb();

                // Copies database from local assets-folder to local system
                // which is newest version.
                try {
                    copyDataBase();

                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                    deleteDb();
                }
            }

        } else {

            try {
                // A missing file is the first-run case: the asset copy creates it.
                copyDataBase();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                deleteDb();
            }
        }
    }

    public String AccessUnreadCount(String currentUserId) {

        // Returns the number of rows sent to this receiver whose ReadOn is the empty string, as
        // text, e.g. 3 matching rows give "3". Rows with a NULL ReadOn don't match "= ''". If the
        // query throws, "0" is returned; a null id is bound as the text "null" by String.valueOf.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        String result = "0";
        try {
            String selectQ = "SELECT * FROM " + TABLE_NAME + " WHERE ReceiverId = ? AND ReadOn = ''";
            Cursor cursor = db.rawQuery(selectQ, new String[]{String.valueOf(currentUserId)});
            result = cursor.getCount() + "";
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return result;

    }

    public ArrayList<PojoChatMessage> AccessMessage(String rideId) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        ArrayList<PojoChatMessage> data = new ArrayList<>();
        try {
            // Rows come back in ascending SentOn order as SQLite compares the stored values, so
            // the list runs oldest first when SentOn sorts chronologically.
            String selectQ = "SELECT * FROM " + TABLE_NAME + " WHERE RideId = ? Order BY SentOn ASC";
            Cursor cursor = db.rawQuery(selectQ, new String[]{String.valueOf(rideId)});

            // With no matching rows moveToFirst is false and an empty list is returned; if a row
            // fails part-way, the catch returns the messages built so far.
            if (cursor.moveToFirst()) {
                do {
                    PojoChatMessage message = new PojoChatMessage();
                    message.setMessage_id(cursor.getString(cursor.getColumnIndex("MessageID")));
                    message.setSender_id(cursor.getString(cursor.getColumnIndex("SenderId")));
                    message.setReceiver_id(cursor.getString(cursor.getColumnIndex("ReceiverId")));
                    message.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
                    message.setRead_on(cursor.getString(cursor.getColumnIndex("ReadOn")));
                    message.setSent_on(cursor.getString(cursor.getColumnIndex("SentOn")));
                    message.setType(cursor.getString(cursor.getColumnIndex("Type")));
                    message.setReceive_on(cursor.getString(cursor.getColumnIndex("ReceiveOn")));
                    message.setRide_id(cursor.getString(cursor.getColumnIndex("RideId")));
                    data.add(message);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return data;

    }

    /**
     * Upserts one message keyed by the messageID argument: a new ID inserts every field including
     * RideId, while an existing ID overwrites every column except RideId and MessageID.
     */
    public void InsertChat(String messageID, PojoChatMessage pojo) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            String selectQ = "SELECT Count(*) AS Existing FROM " + TABLE_NAME + " WHERE MessageID = ?";
            Cursor cursor = db.rawQuery(selectQ, new String[]{String.valueOf(messageID)});

            // COUNT(*) yields exactly one row even when nothing matches, so moveToFirst always
            // lands on a row here.
            cursor.moveToFirst();
            String existing = cursor.getString(cursor.getColumnIndex("Existing"));
            cursor.close();

            String queryInsert = "";
            Object[] bindArgs = new Object[0];
            // The count is read back as text, so "0" means no row with this MessageID exists yet.
            if (existing.equals("0")) {
                queryInsert = "INSERT INTO " + TABLE_NAME + " (MessageID, RideId, SenderId, ReceiverId, Type, Message, SentOn, ReceiveOn, ReadOn) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);";
                bindArgs = new Object[]{messageID, pojo.getRide_id(), pojo.getSender_id(),
                        pojo.getReceiver_id(), pojo.getType(), pojo.getMessage(),
                        pojo.getSent_on(), pojo.getReceive_on(), pojo.getRead_on()};
            } else {
                queryInsert = "UPDATE " + TABLE_NAME + " SET SenderId = ?"
                        + ", ReceiverId = ?, Type = ?, Message = ?"
                        + ", SentOn = ?, ReceiveOn = ?"
                        + ", ReadOn = ? WHERE MessageID = ?;";
                bindArgs = new Object[]{pojo.getSender_id(), pojo.getReceiver_id(), pojo.getType(), pojo.getMessage(),
                        pojo.getSent_on(), pojo.getReceive_on(), pojo.getRead_on(), String.valueOf(messageID)};
            }
            db.execSQL(queryInsert, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();

    }

    public void RemoveMessage(String messageID) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        // Unlike the other query methods this has no catch, so an SQL error propagates to the
        // caller and the connection is left unclosed.
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE MessageID = ?", new Object[]{String.valueOf(messageID)});
        db.close();

    }

    public void ClearTable(String tableName) {

        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        // The table name is concatenated straight into the SQL, so it must be a valid table name;
        // "WHERE 1" is true for every row, so the whole table is emptied.
        db.execSQL("DELETE FROM " + tableName + " WHERE 1");
        db.close();

    }

}
