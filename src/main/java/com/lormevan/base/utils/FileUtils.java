/*
 * Provides the app's shared preferences file and external files directories, and deletes directory
 * trees. deleteDir checks the path and hands off to deleteFile, which removes children depth-first
 * and the directory itself only when asked; DataCleanManager calls deleteFile directly to keep the
 * top directory.
 */
package com.lormevan.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * 文件及配置存储
 */
public class FileUtils {

    /**
     * 应用全局的SharedPreferences
     */
    public static SharedPreferences getSharedPreferences() {
        Context context = AppUtils.getContext();
        // Named after the package plus "_config", so every caller gets the same private file.
        return context.getSharedPreferences(context.getPackageName() + "_config", Context.MODE_PRIVATE);
    }

    /**
     * 应用外部存储下的目录路径，不可用时为 ""
     */
    public static String getExternalStoragePath(String name) {
        File dir = AppUtils.getContext().getExternalFilesDir(name);
        // getExternalFilesDir returns null when shared storage is not available.
        return dir == null ? "" : dir.getPath();
    }

    /**
     * 删除目录下的全部文件
     *
     * @param deleteSelf 是否同时删除目录本身
     */
    public static void deleteDir(String path, boolean deleteSelf) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path), deleteSelf);
    }

    static void deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are always removed first, because a directory must be empty before
                // delete can succeed; deleteSelf only affects the top level.
                deleteFile(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
