/*
 * Keeps one static in-memory SQLite database that install() creates and then registers under three
 * authorities, so every provider instance and every static helper shares the same rows. The insert
 * helpers add fixture rows and must run after install(). query() maps each URI path to a SQL view
 * over those tables, openFile() serves the PNG files written by photo(), and delete() removes rows
 * from the table chosen by the authority. answering() points StubServer.PROPERTY at a local HTTP
 * server, and waitFor() spins the main looper until a condition holds.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test stand-in for the phone's contacts, call log and SMS providers (Robolectric has none): one
 * in-memory database answering the URIs the search and detail screens use. Also waits for server
 * replies, which reach the main looper from OkHttp's threads, and allows the app's permissions.
 */
public class PhoneData extends ContentProvider {
    /**
     * This is static so the provider instances built per authority and the tests' helper calls all
     * see one database; install() replaces it, which drops the rows of any earlier test.
     */
    static SQLiteDatabase db;

    static void install() {
        // A null path gives an in-memory database that lasts only as long as this reference.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw (contact_id INTEGER, display_name TEXT, number TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER)");
        db.execSQL("CREATE TABLE photos (contact_id INTEGER, path TEXT)");
        // One provider instance is built for each authority (contacts, call log, "sms"), and all
        // of them answer from the shared db; table(uri) tells them apart by authority.
        for (String authority : new String[]{ContactsContract.AUTHORITY, CallLog.AUTHORITY, "sms"}) {
            Robolectric.buildContentProvider(PhoneData.class).create(authority);
        }
    }

    /**
     * Each call adds one raw row, so a contact with two numbers is two rows with the same id; the
     * "/contacts" view groups those back into one contact.
     */
    static void contact(long id, String name, String number) {
        db.execSQL("INSERT INTO raw VALUES (?, ?, ?)", new Object[]{id, name, number});
    }

    /** Gives the contact a display photo: a small PNG file. */
    static void photo(long contactId) throws IOException {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 bitmap compressed as PNG gives a real, decodable image, and the temp file is
            // deleted when the JVM exits.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db.execSQL("INSERT INTO photos VALUES (?, ?)", new Object[]{contactId, file.getPath()});
    }

    static void call(String number, int type, long date, long duration, String name) {
        db.execSQL("INSERT INTO calls (number, type, date, duration, name) VALUES (?, ?, ?, ?, ?)",
                new Object[]{number, type, date, duration, name});
    }

    static void sms(String address, String body, long date) {
        db.execSQL("INSERT INTO sms (address, body, date) VALUES (?, ?, ?)", new Object[]{address, body, date});
    }

    /** The user allows every permission the app's manifest asks for. */
    static void allowRequestedPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    static long count(String table, String where, String... args) {
        // Counts the rows of table that match where with args, for example count("calls", "number
        // = ?", "5550101"); a null where counts every row.
        return android.database.DatabaseUtils.queryNumEntries(db, table, where, args);
    }

    /**
     * Points the app at a server on this machine that answers every request with this status and
     * body, as a failing server would. The caller stops it.
     */
    public static HttpServer answering(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            // The content length is the byte count of the UTF-8 body, not its character count, so
            // non-ASCII bodies are sent in full.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty(StubServer.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop polls every 20 ms for up to 20 seconds. Each round idles the main looper so
        // callbacks posted from other threads run and can make the condition true. A condition
        // that is already true returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the server reply");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String path = uri.getPath();
        // "/contacts/<id>" gives at most one row for that contact, and photo_uri is always NULL,
        // so photos can only be reached through openFile.
        if (path.matches("/contacts/\\d+")) {
            return db.rawQuery("SELECT contact_id AS _id, display_name, NULL AS photo_uri FROM raw WHERE contact_id = ? LIMIT 1",
                    new String[]{uri.getLastPathSegment()});
        }
        // Matches the number exactly as stored, taken from the last path segment; "5550101" would
        // not match a row stored as "555 0101".
        if (path.startsWith("/phone_lookup/")) {
            return db.rawQuery("SELECT contact_id AS _id, display_name FROM raw WHERE number = ?",
                    new String[]{uri.getLastPathSegment()});
        }
        // The path picks the table. "/contacts" is one row per contact id with has_phone_number
        // set to 1, "/data/phones" exposes number as data1, and any other path falls back to the
        // authority's table. The caller's projection, selection and sort are then applied to that
        // table.
        String table = path.equals("/contacts")
                ? "(SELECT contact_id AS _id, display_name, 1 AS has_phone_number FROM raw GROUP BY contact_id)"
                : path.equals("/data/phones") ? "(SELECT contact_id, number AS data1 FROM raw)" : table(uri);
        return db.query(table, projection, selection, args, null, null, sort);
    }

    /** Answers a contact's display photo ({@code contacts/<id>/display_photo}). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only "/contacts/<id>/display_photo" is served, and path segment 1 is the id, so
        // "contacts/1/display_photo" looks up contact "1".
        if (!uri.getPath().matches("/contacts/\\d+/display_photo")) {
            throw new FileNotFoundException(uri.toString());
        }
        try (Cursor photo = db.rawQuery("SELECT path FROM photos WHERE contact_id = ?",
                new String[]{uri.getPathSegments().get(1)})) {
            // A contact with no photo row throws FileNotFoundException, the same as an unknown
            // path.
            if (!photo.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(photo.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes from the authority's table; a contacts URI deletes from raw whatever its path.
        return db.delete(table(uri), selection, args);
    }

    /**
     * Maps the call-log authority to calls, "sms" to sms, and every other authority, such as
     * contacts, to raw.
     */
    static String table(Uri uri) {
        switch (uri.getAuthority()) {
            case CallLog.AUTHORITY:
                return "calls";
            case "sms":
                return "sms";
            default:
                return "raw";
        }
    }

    /**
     * The remaining operations are no-ops: getType and insert return null, and update changes 0
     * rows.
     */
    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
