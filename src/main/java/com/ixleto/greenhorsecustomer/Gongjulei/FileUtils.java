package com.ixleto.greenhorsecustomer.Gongjulei;

import java.io.File;

public class FileUtils {
    /**
     * The file at the given path; it need not exist yet.
     */
    public static File getFileByPath(String filePath) {
        return new File(filePath);
    }
}
