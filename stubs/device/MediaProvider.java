/*
 * Rows are rebuilt by walking the root folders on every call, and ids are numbered 1, 2, 3 in the
 * order this provider instance first meets each path; unlike the real store's database, those ids
 * last only as long as the instance.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the phone's MediaStore provider (authority "media"): it answers image, video and
 * file queries from the files under its folders (the photo folder and external storage), and takes
 * inserts, output streams and deletes there. Rows are made from the files each time, so what the
 * app writes shows up in the next query.
 */
public class MediaProvider extends ContentProvider {

    static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "webp", "gif", "bmp", "heic"};
    static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "webm", "mov", "m4v", "avi"};

    /** The folders whose files make the store; set by the device before the app starts. */
    public static final List<File> roots = new ArrayList<>();
    /** Where inserted rows without a path are written: external storage. */
    public static File storageRoot;

    private final Map<String, Long> ids = new HashMap<>();
    private final Map<Long, File> files = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private long idOf(File f) {
        String key = f.getAbsolutePath();
        Long id = ids.get(key);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(key, id);
        }
        files.put(id, f);
        return id;
    }

    private static String extension(File f) {
        String n = f.getName();
        int dot = n.lastIndexOf('.');
        return dot < 0 ? "" : n.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static boolean isKind(File f, String[] extensions) {
        String ext = extension(f);
        for (String e : extensions) {
            if (e.equals(ext)) return true;
        }
        return false;
    }

    private static String kindOf(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.contains("images")) return "images";
        if (s.contains("video")) return "video";
        return "file";
    }

    private boolean matchesKind(File f, String kind) {
        if (kind.equals("images")) return isKind(f, IMAGE_EXTENSIONS);
        if (kind.equals("video")) return isKind(f, VIDEO_EXTENSIONS);
        return true;
    }

    private void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) collect(f, out);
            else out.add(f);
        }
    }

    private List<File> filesFor(Uri uri) {
        List<File> out = new ArrayList<>();
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            File f = files.get(Long.parseLong(last));
            if (f != null && f.exists()) out.add(f);
            return out;
        }
        List<File> all = new ArrayList<>();
        for (File root : roots) collect(root, all);
        String kind = kindOf(uri);
        for (File f : all) {
            if (matchesKind(f, kind)) out.add(f);
        }
        return out;
    }

    private Object column(File f, String name) {
        File parent = f.getParentFile();
        switch (name.toLowerCase(Locale.ROOT)) {
            case "_id": return idOf(f);
            case "_data": return f.getAbsolutePath();
            case "_display_name": return f.getName();
            case "title": {
                String n = f.getName();
                int dot = n.lastIndexOf('.');
                return dot < 0 ? n : n.substring(0, dot);
            }
            case "bucket_id": return parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
            case "bucket_display_name": return parent.getName();
            case "date_modified":
            case "date_added": return f.lastModified() / 1000;
            case "date_taken":
            case "datetaken": return f.lastModified();
            case "mime_type": return mimeOf(f);
            case "_size": return f.length();
            // The real store gives the path from the volume root, such as DCIM/Camera/, but here
            // it is only the immediate folder's name with a slash.
            case "relative_path": return parent.getName() + "/";
            // Columns the stub does not model, such as width, height, orientation and duration,
            // read as 0 here, where the real store reports the media's own values.
            default: return 0;
        }
    }

    static String mimeOf(File f) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(f));
        if (mime == null) {
            if (isKind(f, IMAGE_EXTENSIONS)) mime = "image/" + extension(f).replace("jpg", "jpeg");
            else if (isKind(f, VIDEO_EXTENSIONS)) mime = "video/" + extension(f);
            else mime = "application/octet-stream";
        }
        return mime;
    }

    /** Keeps the rows that pass "col = ?", "col LIKE ?" clauses joined by AND. */
    private List<File> select(List<File> in, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) return in;
        String[] clauses = selection.split("(?i)\\s+and\\s+");
        List<File> out = new ArrayList<>();
        for (File f : in) {
            int arg = 0;
            boolean keep = true;
            for (String c : clauses) {
                String[] p = c.trim().replaceAll("[()]", "").split("(?i)\\s*(=|\\slike\\s)\\s*", 2);
                // A clause with neither = nor LIKE, such as one using IS NOT NULL, is skipped and
                // filters nothing, whereas the real provider evaluates the selection as full SQL.
                if (p.length < 2) continue;
                String value = p[1].trim();
                if (value.equals("?")) value = args != null && arg < args.length ? args[arg++] : "";
                value = value.replaceAll("^'|'$", "");
                String actual = String.valueOf(column(f, p[0].trim()));
                if (c.toLowerCase(Locale.ROOT).contains(" like ")) {
                    String regex = ("\\Q" + value + "\\E").replace("%", "\\E.*\\Q");
                    keep &= actual.toLowerCase(Locale.ROOT).matches(regex.toLowerCase(Locale.ROOT));
                } else {
                    keep &= actual.equals(value);
                }
            }
            if (keep) out.add(f);
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] cols = projection != null ? projection : new String[]{"_id", "_data", "_display_name",
                "title", "bucket_id", "bucket_display_name", "date_modified", "date_added", "date_taken",
                "mime_type", "_size", "width", "height", "orientation", "duration"};
        List<File> rows = select(filesFor(uri), selection, args);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            final String[] s = sortOrder.trim().split("\\s+");
            Comparator<File> cmp = (a, b) -> {
                Object x = column(a, s[0]), y = column(b, s[0]);
                if (x instanceof Number && y instanceof Number) {
                    return Long.compare(((Number) x).longValue(), ((Number) y).longValue());
                }
                return String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
            };
            if (s.length > 1 && s[1].equalsIgnoreCase("desc")) cmp = cmp.reversed();
            Collections.sort(rows, cmp);
        }
        MatrixCursor cursor = new MatrixCursor(cols);
        for (File f : rows) {
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) row[i] = column(f, cols[i]);
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        List<File> f = filesFor(uri);
        return f.isEmpty() ? null : mimeOf(f.get(0));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file;
        if (values.getAsString("_data") != null) {
            file = new File(values.getAsString("_data"));
        } else {
            String relative = values.getAsString("relative_path");
            File dir = relative == null ? storageRoot : new File(storageRoot, relative);
            file = new File(dir, values.getAsString("_display_name"));
        }
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(uri, idOf(file));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        for (File f : select(filesFor(uri), selection, args)) {
            if (f.delete()) count++;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // The real provider writes the given values; this stub changes nothing and only counts the
        // rows that the selection matches.
        return select(filesFor(uri), selection, args).size();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> f = filesFor(uri);
        if (f.isEmpty()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(f.get(0), ParcelFileDescriptor.parseMode(mode));
    }

    /** The content Uri under which this store serves a file, by its kind. */
    public Uri uriOf(File f) {
        String kind = isKind(f, IMAGE_EXTENSIONS) ? "images/media" : isKind(f, VIDEO_EXTENSIONS) ? "video/media" : "file";
        return Uri.parse("content://media/external/" + kind + "/" + idOf(f));
    }
}
