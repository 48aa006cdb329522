/*
 * Gives read access to a prebuilt SQLite database of school benefit records that ships in the
 * app's assets. The constructor copies the asset to the app's database path the first time;
 * otherwise it opens the existing file read-write. onCreate and onUpgrade do nothing, so the table
 * and its columns come only from that copied file. Each query runs through the helper's readable
 * connection and turns every row into ContentValues keyed by column name, returned as an array.
 */
package net.priterex.milisource.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class BenefitDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_BENEFITS = "milisource_benefits";

    public static final String COLUMN_ID = "_id";
    public static final String ADDED_ID_KEY = "_ID";
    public static final String COLUMN_BENEFIT_NAME = "benefit_name";
    public static final String facility_code = "facility_code";
    public static final String default_rate = "default_rate";
    public static final String avg_stu_loan_debt = "avg_stu_loan_debt";
    public static final String avg_stu_loan_debt_rank = "avg_stu_loan_debt_rank";
    public static final String indicator_group = "indicator_group";
    public static final String salary = "salary";
    public static final String grad_rate = "grad_rate";
    public static final String grad_rate_rank = "grad_rate_rank";
    public static final String zip = "zip";
    public static final String ope = "ope";
    public static final String country = "country";
    public static final String bah = "bah";
    public static final String poe = "poe";
    public static final String gibill = "gibill";
    public static final String yr = "yr";
    public static final String cross = "cross";
    public static final String state = "state";
    public static final String city = "city";
    public static final String institution = "institution";
    private static final String DATABASE_CREATE = "create table " + TABLE_BENEFITS;
    private static final int DATABASE_VERSION = 1;
    /**
     * Nineteen column names in a fixed order; the trailing comma is allowed by Java and adds no
     * element.
     */
    public static String[] sColNames = {facility_code, institution, city, state, country, bah, poe, yr, gibill, cross, grad_rate, grad_rate_rank, default_rate, avg_stu_loan_debt, avg_stu_loan_debt_rank, indicator_group, salary, zip, ope,};
    /**
     * Serves as both the asset file name and the file name under the app's database directory, so
     * changing it changes both.
     */
    public static String DATABASE_NAME = "milisource_benefits.sqlite";
    public SQLiteDatabase myDataBase;
    protected String[] mNames;
    protected ArrayList<ArrayList<String>> mColumnData = new ArrayList<ArrayList<String>>();
    protected HashMap<String, Integer> mIndexMap;
    protected boolean hasAddedIdColumn = false;
    protected ArrayList<String[]> mRowData = new ArrayList<String[]>();
    protected int mNumColumns = -1;
    /**
     * Stays null unless opendatabase has run.
     */
    private SQLiteDatabase mDatabase;
    private Context mycontext;

    /**
     * The super call only records the name and version; the file is opened later, when a query
     * calls getReadableDatabase.
     */
    public BenefitDatabaseHelper(Context context) throws IOException {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // mContext must be set before checkdatabase, which reads it. The field is declared below
        // without an initializer, so this value is kept.
        mContext = context;
        boolean dbexist = checkdatabase();
        if (dbexist) {
            try {
                opendatabase();
            } catch (SQLException sql) {
                Log.e("BenefitDb", "SQLException: " + sql.getMessage());
            }
        } else {
            System.out.println("Database doesn't exist");
            // A copy failure reaches the caller as an Error from createdatabase, not as the
            // declared IOException.
            createdatabase();
        }
    }

    private Context mContext;

    /**
     * Empty, so the helper creates no tables; queries rely on the table already in the copied
     * file.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    /**
     * Empty, so raising DATABASE_VERSION neither changes nor recopies the existing file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //Copies the bundled database from the assets if it isn't on the device yet.
    public void createdatabase() throws IOException {
        // Checking again lets this be called directly without overwriting a file already on the
        // device.
        boolean dbexist = checkdatabase();
        if (!dbexist) {
            try {
                copydatabase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    //Check database already exist or not
    private boolean checkdatabase() {
        boolean checkdb = false;
        try {
            File dbfile = mContext.getDatabasePath(DATABASE_NAME);
            // Only the file's existence is tested; nothing is opened or read.
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    //Copies your database from your local assets-folder to the system folder, from where it can be accessed and handled.
//This is done by transferring bytestream.
    private void copydatabase() throws IOException {
        //Open your local db as the input stream
        InputStream myinput = mContext.getAssets().open(DATABASE_NAME);
        // Path of the target db file
        File outfile = mContext.getDatabasePath(DATABASE_NAME);
        // Creates the databases directory when it is absent, since FileOutputStream cannot create
        // missing parent directories.
        outfile.getParentFile().mkdirs();
        String outfilename = outfile.getPath();
        OutputStream myoutput = null;
        try {
            //Open the target file as the output stream
            myoutput = new FileOutputStream(outfilename);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; a 2500-byte asset is
            // written as 1024, 1024 and 452 bytes.
            while ((length = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, length);
            }
            myoutput.flush();
        } finally {
            //Close the streams, also when the copy fails
            if (myoutput != null) myoutput.close();
            myinput.close();
        }
    }

    public void opendatabase() throws SQLException {
        //Open the database
        String mypath = mContext.getDatabasePath(DATABASE_NAME).getPath();
        // Opens the file by its full path as a separate connection from the one
        // getReadableDatabase returns.
        mDatabase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // super.close then closes the connection the query methods got from getReadableDatabase.
        if (mDatabase != null) {
            mDatabase.close();
        }
        super.close();
    }

    public ContentValues[] getAllContent() {
        // Values are read with getString, so numbers arrive as text and NULL stays null, keyed by
        // the table's own column names.
        Cursor cursor = getReadableDatabase().rawQuery(
                "select * from " + TABLE_BENEFITS + " ORDER BY " + institution,
                null);

        ArrayList<ContentValues> result = new ArrayList<ContentValues>();
        while (cursor.moveToNext()) {
            ContentValues contentValue = new ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                contentValue.put(cursor.getColumnName(i), cursor.getString(i));
            }
            result.add(contentValue);
        }
        cursor.close();
        // Closes mDatabase, which the constructor opens only when the database was already there.
        if (mDatabase != null) {
            mDatabase.close();
        }
        // An empty table gives an empty array, not null.
        return result.toArray(new ContentValues[result.size()]);
    }

    /**
     * command runs exactly as given, with no bound arguments, so it must be complete SQL; rows are
     * converted as in getAllContent.
     */
    public ContentValues[] getContent(String command) {

        Cursor cursor = getReadableDatabase().rawQuery(command, null);

        ArrayList<ContentValues> result = new ArrayList<ContentValues>();
        while (cursor.moveToNext()) {
            ContentValues contentValue = new ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                contentValue.put(cursor.getColumnName(i), cursor.getString(i));
            }
            result.add(contentValue);
        }
        cursor.close();
        Log.d("BenefitDb", "Got " + result.size() + " results from query");
        return result.toArray(new ContentValues[result.size()]);
    }

    /**
     * rows is appended as LIMIT, so 20 returns the first 20 rows in institution order; SQLite
     * treats a negative LIMIT as no limit.
     */
    public ContentValues[] getAllContent(int rows) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "select * from " + TABLE_BENEFITS + " ORDER BY " + institution + " LIMIT " + rows,
                null);

        ArrayList<ContentValues> result = new ArrayList<ContentValues>();
        while (cursor.moveToNext()) {
            ContentValues contentValue = new ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                contentValue.put(cursor.getColumnName(i), cursor.getString(i));
            }
            result.add(contentValue);
        }
        cursor.close();
        Log.d("BenefitDb", "Got " + result.size() + " results from query");
        return result.toArray(new ContentValues[result.size()]);
    }

    /**
     * For paging: rows 20 with offset 40 skips the first 40 rows and returns rows 41 to 60.
     */
    public ContentValues[] getAllContent(int rows, int offset) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "select * from " + TABLE_BENEFITS + " ORDER BY " + institution + " LIMIT " + rows + " OFFSET " + offset,
                null);

        ArrayList<ContentValues> result = new ArrayList<ContentValues>();
        while (cursor.moveToNext()) {
            ContentValues contentValue = new ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                contentValue.put(cursor.getColumnName(i), cursor.getString(i));
            }
            result.add(contentValue);
        }
        cursor.close();
        Log.d("BenefitDb", "Got " + result.size() + " results from query");
        return result.toArray(new ContentValues[result.size()]);
    }

    public class UninitializedTableException extends Exception {
    }

    public class CorruptTableException extends Exception {
    }

    /**
     * inst is bound inside % wildcards, so it matches anywhere in the name: State matches Ohio
     * State University. SQLite's LIKE ignores ASCII case, and % or _ in inst act as wildcards. An
     * empty string matches every non-null institution, and null becomes the text null.
     */
    public ContentValues[] getContentForInstitution(String inst) {

        Cursor cursor = null;
         cursor = getReadableDatabase().rawQuery(
                "select * from " + TABLE_BENEFITS + " where " + institution + " like ? ORDER BY " + institution,
                new String[]{"%" + inst + "%"});

        ArrayList<ContentValues> result = new ArrayList<ContentValues>();
        while (cursor.moveToNext()) {
            ContentValues contentValue = new ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                contentValue.put(cursor.getColumnName(i), cursor.getString(i));
            }
            result.add(contentValue);
        }
        cursor.close();
        Log.d("BenefitDb", "Got " + result.size() + " results from query");
        return result.toArray(new ContentValues[result.size()]);
    }

}
