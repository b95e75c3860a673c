/*
 * Stand-in for the andresoviedo 3D model engine's org.andresoviedo.util.android.ContentUtils (the
 * engine is not available here): keeps the folder a model's companion files are read from.
 */
package org.andresoviedo.util.android;

import java.io.File;

public class ContentUtils {

    private static volatile File currentDir;

    public static void setCurrentDir(File dir) {
        currentDir = dir;
    }

    public static File getCurrentDir() {
        return currentDir;
    }
}
