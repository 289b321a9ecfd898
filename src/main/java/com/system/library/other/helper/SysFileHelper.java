/*
 * Static file-system utilities for the app's storage folder: path lookup that prefers external
 * storage when it is mounted, directory creation, renaming, recursive delete, moving files and
 * folders, and unpacking zip archives from disk or from the app assets. Both unzip paths pass each
 * entry name through checkEntryName, which rejects names with a '..' segment. upZipFile sends each
 * file entry through getRealFileName. That method creates the entry's parent folders and, when a
 * folder matches the given package name, records version info through SysUnitPkgManager's object
 * cache.
 */
package com.system.library.other.helper;

import android.os.Environment;
import android.util.Log;

import com.system.library.SysCoreApplication;
import com.system.library.other.bo.SysFileInfoBo;
import com.system.library.other.manager.SysUnitPkgManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class SysFileHelper {

    public static final String APK_FILE_DIR = "b5mApK";

    private static final String CrashFileName = "CrashFile";

    /**
     * Download cache directory, the fallback root when external storage is not mounted.
     */
    public static final File HISTORY_CACHE_FILE = Environment.getDownloadCacheDirectory();

    public static final File HISTORY_EXTERNAL_FILE = Environment.getExternalStorageDirectory();

    /**
     * A File in string concatenation gives its path, so this is that directory's path followed by
     * "/b5mApp/".
     */
    public static final String HISTORY_CACHE_PATH = HISTORY_CACHE_FILE + "/b5mApp/";

    public static final String HISTORY_EXTERNAL_PATH = HISTORY_EXTERNAL_FILE + "/b5mApp/";

    /**
     * Chunk size in bytes for copyToDirectory's read and write loop.
     */
    private static final int BUFFER = 2048;

    public static File getLocalDirectory() {
        return isExistSDCard() ? HISTORY_EXTERNAL_FILE : HISTORY_CACHE_FILE;
    }

    /**
     * 获取文件完整目录
     *
     * @param fileName 文件夹名字
     * @return
     */
    public static String getAppFilePath(String fileName) {
        // Example: with storage mounted, getAppFilePath("CrashFile") gives the external storage
        // path plus "/b5mApp/CrashFile"; the name is appended as is.
        return (isExistSDCard() ? HISTORY_EXTERNAL_PATH : HISTORY_CACHE_PATH) + fileName;
    }

    public static boolean isFileExpired(File file, long expiredTime) {
        Date date = new Date();
        // False for a missing file; otherwise true when its age in milliseconds exceeds
        // expiredTime, e.g. a file modified ten minutes ago with expiredTime 300000 gives true.
        return file.exists() && date.getTime() - file.lastModified() > expiredTime;
    }

    /**
     * 检测目录是否存在 如果不存在就新建一个
     *
     * @param fileName
     * @return
     */
    public static boolean checkDir(String fileName) {
        String path = SysFileHelper.getAppFilePath(fileName);
        Log.d("path", path);
        File saveDir = new File(path);
        return checkDir(saveDir);
    }

    public static boolean checkDir(File file) {
        if (file.isDirectory()) {
            if (!file.exists()) {
                return file.mkdirs();
            }
        } else {
            // A path that does not exist yet is created as a directory, with its parents; an
            // existing non-directory only gets its parent created if that is missing.
            if (!file.exists()) {
                return file.mkdirs();
            }
            File dir = file.getParentFile();
            if (!dir.exists()) {
                return dir.mkdirs();
            }
        }
        return true;
    }

    public static String getCrashFile() {
        // The directory is made first so the returned path can be written to; the path returned is
        // the same whatever checkDir returns.
        SysFileHelper.checkDir(CrashFileName);
        return SysFileHelper.getAppFilePath(CrashFileName);
    }

    /**
     * 新建目录
     *
     * @param destDirName
     * @return
     */
    public static boolean createDir(String destDirName) {
        // True only when this call created the directory: an empty name and an existing directory
        // both give false.
        boolean ret = false;
        int length = destDirName.length();
        if (length >= 1) {
            if (destDirName.charAt(length - 1) != '/') {
                destDirName = destDirName + "/";
            }
            File dir = new File(destDirName);
            if (!dir.exists()) {
                ret = dir.mkdirs();
            }
        }
        return ret;
    }

    /**
     * 更改文件名
     *
     * @param srcFilename
     * @param dstFilename
     * @return
     */
    public static int renameTarget(String srcFilename, String dstFilename) {
        int ret = -1;
        File file = null;
        File srcFile = new File(srcFilename);
        if (srcFile.isFile()) {
            // The source path must contain a '/', as the folder part is cut at the last one.
            String temp = srcFilename.substring(0, srcFilename.lastIndexOf("/"));
            int n = srcFilename.lastIndexOf(".");
            // a dot in a folder name is no extension
            if (n > temp.length()) {
                // The extension is kept: "/a/b.c/file.txt" renamed to "new" becomes
                // "/a/b.c/new.txt", while "/a/b.c/file" has its last dot in the folder and becomes
                // "/a/b.c/new".
                String strTemp = srcFilename.substring(n, srcFilename.length());
                file = new File(temp + "/" + dstFilename + strTemp);
            } else {
                file = new File(temp + "/" + dstFilename);
            }
            // An empty new name returns -1 before any rename is tried.
            if (dstFilename.length() < 1) {
                return ret;
            }
        }
        // -1 when the source is not a file, the new name is empty or renameTo fails; 0 on success.
        if (file != null && srcFile.renameTo(file)) {
            ret = 0;
        }
        return ret;
    }

    /**
     * 拷贝目录和文件
     *
     * @param srcDirName 源
     * @param newDirName 目的地
     * @return
     */
    public static boolean copyUnitToDirectory(String srcDirName, String newDirName) {
        // The destination is cleared first so no file from a previous copy remains beside the new
        // ones.
        deleteFiles(newDirName);
        return copyToDirectory(srcDirName, newDirName);
    }

    /**
     * 拷贝目录和文件
     *
     * @param srcDirName 源
     * @param newDirName 目的地
     * @return
     */
    public static boolean copyToDirectory(String srcDirName, String newDirName) {
        File srcFile = new File(srcDirName);
        File newDir = new File(newDirName);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        byte[] buffer = new byte[BUFFER];
        // false when the destination can't take the files or any file fails to copy
        boolean copied = newDir.isDirectory() && newDir.canWrite();
        if (copied) {
            if (srcFile.isFile()) {
                // fileName keeps its leading '/', e.g. source "/x/unit/a.js" into "/y" writes
                // "/y/a.js".
                String fileName = srcDirName.substring(srcDirName.lastIndexOf("/"), srcDirName.length());
                File newFile = new File(newDirName + fileName);
                Log.d("copyToDirectory1", "create dir = " + newFile.getPath());
                BufferedOutputStream out = null;
                BufferedInputStream in = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(newFile));
                    in = new BufferedInputStream(new FileInputStream(srcFile));
                    int len;
                    while ((len = in.read(buffer, 0, BUFFER)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    in.close();
                    out.close();
                    // The source file is removed once its copy is written, so the call acts as a
                    // move.
                    srcFile.delete();
                    Log.d("copyToDirectory2", "delete dir = " + srcFile.getPath());
                    return true;
                } catch (FileNotFoundException e) {
                    Log.e("SysFileNotFoundException", e.getMessage());
                    return false;
                } catch (IOException e) {
                    Log.e("IOException", e.getMessage());
                    return false;
                }
            } else if (srcFile.isDirectory()) {
                String fileList[] = srcFile.list();
                // A folder keeps its own name under the destination: "/x/unit" into "/y" puts its
                // children into "/y/unit".
                String desDir = newDirName + srcDirName.substring(srcDirName.lastIndexOf("/"), srcDirName.length());
                int currentFileNum = fileList.length;
                for (int i = 0; i < currentFileNum; i++) {
                    Log.d("copyToDirectory3", "create dir = " + desDir);
                    // &= makes the result false if any child fails, while the loop still goes on
                    // to the rest.
                    copied &= copyToDirectory(srcDirName + "/" + fileList[i], desDir);
                    // File.delete fails on a non-empty folder, so the source folder only goes once
                    // its last child has been moved out.
                    srcFile.delete();
                    Log.d("copyToDirectory4", "delete dir = " + srcFile.getPath());
                }
            }
        }
        // For an empty source folder, or a source that is neither file nor folder, the result is
        // just the writable-destination check.
        return copied;
    }

    /**
     * 删除文件
     *
     * @param f
     * @return
     */
    public static boolean deleteDirectory(File f) {
        boolean ret = true;
        File[] files = f.listFiles();
        for (File nFile : files) {
            boolean deleted;
            if (nFile.isDirectory()) {
                deleted = deleteDirectory(nFile);
            } else {
                deleted = nFile.delete();
            }
            if (!deleted) {
                ret = false;
            }
        }
        // The folder itself is deleted only when every child went; otherwise the remaining tree
        // stays and false is returned.
        if (ret) {
            ret = f.delete();
        }
        return ret;
    }

    /**
     * 删除路径下的所有文件
     *
     * @param delpath
     * @return
     */
    public static boolean deleteFiles(String delpath) {
        boolean ret = false;
        SecurityManager checker = new SecurityManager();
        File f = new File(delpath);
        checker.checkDelete(delpath);
        // A missing path returns false, as does any exception during deletion, which is printed
        // and swallowed.
        if (f.exists()) {
            try {
                ret = f.isDirectory() ? deleteDirectory(f) : f.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    //判断sdcard是否存在
    public static boolean isExistSDCard() {
        // Only the MEDIA_MOUNTED state counts; a read-only mount or a removed card selects the
        // cache directory in the path helpers.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns true only when every entry was written; an IOException, including a rejected '..'
     * entry name, stops the loop and returns false, leaving entries already written in place.
     */
    public static boolean upZipFile(String zipFilePath, String dstPath, String dstName) {
        boolean ret = false;
        try {
            ZipFile zFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> zList = zFile.entries();
            ZipEntry ze;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = zList.nextElement();
                checkEntryName(ze.getName());
                if (ze.isDirectory()) {
                    // dstPath is joined without a separator, so it needs a trailing '/'.
                    String szName = dstPath + ze.getName();
                    // The name's ISO-8859-1 bytes are reread as GB2312 before the folder is made;
                    // mkdir creates one level only, and file entries get their parents from
                    // getRealFileName instead.
                    String str = new String(szName.getBytes("8859_1"), "GB2312");
                    Log.d("upZipFile", "str = " + str);
                    szName = str;
                    File f = new File(szName);
                    f.mkdir();
                } else {
                    // File entries keep their raw name and go through getRealFileName, which also
                    // creates their parent folders.
                    BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(dstPath, ze.getName(), dstName)));
                    BufferedInputStream is = new BufferedInputStream(zFile.getInputStream(ze));
                    int readLen;
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                    os.flush();
                    is.close();
                    os.close();
                }
            }
            zFile.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
            ret = false;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Builds the output File for a zip entry under baseDir, creating each parent folder on the
     * way; baseDir needs a trailing separator since segments are appended directly.
     */
    public static File getRealFileName(String baseDir, String absFileName, String pkgName) {
        String[] dirs = absFileName.split("/");
        StringBuilder sb = new StringBuilder(baseDir);
        File ret = null;
        int num = dirs.length;
        if (num > 1) {
            for (int i = 0; i < num - 1; i++) {
                sb.append(dirs[i] + "/");
                File dir = new File(sb.toString());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Example: baseDir "/d/", entry "2.0/shop/1.3/index.html", pkgName "shop": at i=1
                // the info gets path "/d/2.0/shop/1.3", unit_version "1.3" and package_version
                // "2.0", and the method returns "/d/2.0/shop/1.3/index.html".
                if (pkgName.equals(dirs[i])) {
                    SysFileInfoBo info = new SysFileInfoBo();
                    info.name = pkgName;
                    info.path = sb.toString() + dirs[i + 1];
                    info.unit_version = dirs[i + 1];
                    // When the package folder is the first segment there is no parent, and
                    // package_version stays as the new object holds it.
                    if (i > 0) {
                        info.package_version = dirs[i - 1];
                    }
                    String path = SysUnitPkgManager.getInstance().getPackageUnitTempPath(pkgName);
                    SysFileInfoBo bo = (SysFileInfoBo) SysUnitPkgManager.getInstance().readObjectCache(path, pkgName);
                    Log.i("copyUnitToDirectory4", "create dir2 =============== " + bo);
                    // The info is written when no record is cached, or when the cached one has
                    // this name and compareVersion of the new package_version against the cached
                    // one is above zero; a cached record with another name is never replaced here.
                    if (bo == null || (bo != null && pkgName.equals(bo.name) && SysUnitPkgManager.compareVersion(info.package_version, bo.package_version) > 0)) {
                        path = SysUnitPkgManager.getInstance().getPackageUnitTempPath(pkgName);
                        SysUnitPkgManager.getInstance().writeObjectCache(path, pkgName, info);
                        Log.i("copyUnitToDirectory4", "create dir3 = " + info);
                    }
                }
            }
            ret = new File(sb.toString(), dirs[dirs.length - 1]);
        } else {
            ret = new File(baseDir, absFileName);
        }
        return ret;
    }

    public static boolean unZip(String fileName, String outputDirectory) {
        boolean ret = false;
        File outFile = new File(outputDirectory);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        try {
            // The archive is read from the application's assets, not from the file system.
            InputStream inputStream = SysCoreApplication.getInstance().getAssets().open(fileName);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            byte[] buffer = new byte[1024];
            while (zipEntry != null) { // 循环从压缩包获取每一个入口
                checkEntryName(zipEntry.getName());
                if (!zipEntry.isDirectory()) {
                    File file = new File(outputDirectory + File.separator + zipEntry.getName());
                    // Entry folders come only from directory entries, so a file entry whose folder
                    // has not been made yet makes createNewFile throw and the call return false.
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    int len;
                    while ((len = zipInputStream.read(buffer)) > 0) { // 将压缩包内文件写入到本地
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.close();
                } else {
                    File file = new File(outputDirectory + File.separator + zipEntry.getName());
                    file.mkdir();
                }
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Normalises backslashes and throws for any path segment that is exactly "..": "a/../b" is
     * rejected while "a..b/c" passes.
     */
    private static void checkEntryName(String entryName) throws IOException {
        for (String part : entryName.replace('\\', '/').split("/")) {
            if ("..".equals(part)) {
                throw new IOException("Invalid zip entry: " + entryName);
            }
        }
    }

}
