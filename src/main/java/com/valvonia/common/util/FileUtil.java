/*
 * Creates a folder and any missing parents. Null or an existing directory does nothing, and a
 * failure, such as a plain file already at that path, throws UncheckedIOException.
 */
package com.valvonia.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class FileUtil {

    public static void createFolder(File folder) {
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new UncheckedIOException(new IOException("Could not create folder " + folder));
        }
    }
}
