/*
 * Maps exactly one content URI to the export file in the files dir and answers reads, metadata and
 * type for it. Any other URI makes openFile throw FileNotFoundException and makes query return an
 * empty cursor. Insert, delete and update change nothing.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the database export (PLCSmartHomeDB.ihc in the app's files dir) read-only to the app that
 * DataExportTask's share intent grants it to. No other file is reachable through it.
 */
public final class ExportFileProvider extends ContentProvider {
    static final Uri EXPORT_URI = Uri.parse("content://de.solsara.iHomeControl.export/PLCSmartHomeDB.ihc");

    @Override
    public boolean onCreate() {
        return true;
    }

    private File exportFile(Uri uri) throws FileNotFoundException {
        // Uri.equals compares the full string form, so a different path, case or an added query
        // does not match.
        if (!EXPORT_URI.equals(uri))
            throw new FileNotFoundException(uri.toString());
        return new File(getContext().getFilesDir(), EXPORT_URI.getLastPathSegment());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored; the descriptor is always read-only.
        return ParcelFileDescriptor.open(exportFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The name and size that receivers ask for before they read. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // projection, selection and sortOrder are ignored; these two columns are always returned.
        MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
        try {
            // For an unknown URI exportFile throws before addRow, so the cursor has no rows. A
            // missing file gives size 0, as File.length returns.
            cursor.addRow(new Object[] { EXPORT_URI.getLastPathSegment(), exportFile(uri).length() });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "application/json";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
