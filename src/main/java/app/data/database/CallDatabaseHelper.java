/*
 * Provides a SQLite database named "call" that ships prebuilt in the app's assets. createDatabase
 * copies the asset into the app's databases directory once, after getReadableDatabase has created
 * that directory; openDatabase then opens the copy read-write into the database field, so it needs
 * createDatabase first. close shuts that handle and the helper's own. onCreate and onUpgrade are
 * empty, so schema and data come only from the asset, at version 1.
 */
package app.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CallDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so every instance shares it; each constructor call sets it again.
     */
    public static String databasePath = "";
    public final Context context;
    public SQLiteDatabase database;

    public CallDatabaseHelper(Context context) {
        super(context, "call", null, 1);
        databasePath = "/data/data/" + context.getPackageName() + "/databases/";
        this.context = context;
    }

    public void createDatabase() throws IOException {
        if (!new File(databasePath + "call").exists()) {
            // Lets SQLiteOpenHelper create the databases directory and a file there, which close
            // then releases before the copy overwrites it.
            getReadableDatabase();
            close();
            // The bundled database is copied from the assets only when no file exists yet, so
            // stored changes stay
            try {
                copyDatabaseFromAssets();
                Log.e("DataBaseHelper", "createDatabase database created");
            } catch (IOException e) {
                // The IOException is rethrown as an Error, so callers catching IOException do not
                // see it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    public final void copyDatabaseFromAssets() throws IOException {
        InputStream mInputStream = context.getAssets().open("call");
        FileOutputStream mOutputStream = new FileOutputStream(databasePath + "call");
        // Copies in 63-byte chunks; the loop ends when read returns -1 at end of the asset.
        byte[] mBuffer = new byte[63];
        int mLength;
        while ((mLength = mInputStream.read(mBuffer)) > 0) {
            mOutputStream.write(mBuffer, 0, mLength);
        }
        mOutputStream.flush();
        mOutputStream.close();
        mInputStream.close();
    }

    public boolean openDatabase() throws SQLException {
        // Throws SQLException if the file cannot be opened, such as when createDatabase has not
        // run.
        database = SQLiteDatabase.openDatabase(databasePath + "call", null, SQLiteDatabase.OPEN_READWRITE);
        return database != null;
    }

    @Override
    public void close() {
        // database is null until openDatabase succeeds, so the check keeps close usable before
        // that.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
