package com.valvonia.common.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class FileUtil {

    /**
     * Creates the missing parent folders and an empty file, leaving an existing file as it is.
     */
    public static void createParentsAndFile(File file) {
        createFolder(file.getParentFile());
        try {
            file.createNewFile();
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not create file " + file, exception);
        }
    }

    public static void createFolder(File folder) {
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new UncheckedIOException(new IOException("Could not create folder " + folder));
        }
    }
}
