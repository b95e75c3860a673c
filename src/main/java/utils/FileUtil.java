package utils;

import android.content.Context;

import java.io.File;

/**
 * The app's external files directories (the internal files dir when external storage is absent),
 * created on demand.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static File getStorageDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    public static File getDirectory(Context context, String type, String sub) {
        File dir = new File(getStorageDir(context, type), sub);
        dir.mkdirs();
        return dir;
    }
}
