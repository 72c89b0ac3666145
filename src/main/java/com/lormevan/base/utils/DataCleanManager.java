/*
 * Measures and empties a directory tree: getFolderSize adds up file lengths recursively, and
 * cleanCustomCache passes the directory to FileUtils.deleteFile with the top directory kept.
 */
package com.lormevan.base.utils;

import java.io.File;

/**
 * 缓存大小及清理
 */
public class DataCleanManager {

    /**
     * 目录大小(字节)
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for an unreadable directory or an I/O error, so such a directory
        // counts as 0.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 清空目录内容(保留目录)
     */
    public static void cleanCustomCache(File dir) {
        FileUtils.deleteFile(dir, false);
    }
}
