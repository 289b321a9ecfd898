/*
 * Manages the on-disk store for downloaded unit packages under the app's internal files directory.
 * It builds paths for installed and temporary package folders, decides whether a unit needs
 * downloading from a cached package config, and offers UTF-8 text and Java-serialized object
 * read/write helpers. The config text is read lazily from the "config" file under the packages
 * directory and kept in jsonUnitStr. getUnits parses it on every call, and checkNeedDownLoad
 * compares the matching entry's version and checksum. Construction needs the application instance,
 * because it reads the files directory and creates both package folders.
 */
package com.system.library.other.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.system.library.SysCoreApplication;
import com.system.library.other.bo.SysUnitsBo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SysUnitPkgManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile SysUnitPkgManager instance;
    private String path;
    private String PKGPATH;
    private String PKGTMPPATH;
    public String jsonUnitStr;

    /**
     * Lazy singleton with double-checked locking. The constructor is still public, so any extra
     * instance resolves the same paths and creates the same folders.
     */
    public static SysUnitPkgManager getInstance() {
        if (instance == null) {
            synchronized (SysUnitPkgManager.class) {
                if (instance == null) {
                    instance = new SysUnitPkgManager();
                }
            }

        }
        return instance;
    }

    /**
     * Both folders are created up front so later path builders and cache writes under them find
     * their parents present.
     */
    public SysUnitPkgManager() {
        path = SysCoreApplication.getInstance().getFilesDir().getPath();
        PKGPATH = path + "/packages";
        PKGTMPPATH = path + "/packages_temp";
        createDirIfMissing(PKGPATH);
        createDirIfMissing(PKGTMPPATH);
    }

    public void createDirIfMissing(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 目录是否不存在或为空
     *
     * @param dir 路径
     * @return true表示不存在或为空目录
     */
    public boolean isDirEmpty(String dir) {
        File file = new File(dir);
        // Returns true for a missing path or an existing empty directory. An existing regular file
        // gives false, because isDirectory fails.
        return !file.exists() || file.exists() && file.isDirectory() && file.list().length == 0;
    }

    public String getPackageUnitTempPath(String unitId) {
        // The trailing slash lets callers append a file name directly, e.g. unit "abc" gives
        // <files>/packages_temp/abc/.
        return PKGTMPPATH + "/" + unitId + "/";
    }

    public String getPackageUnitPath(String unitId) {
        return PKGPATH + "/" + unitId + "/";
    }

    public String getPackagePath() {
        return PKGPATH;
    }

    public String getPackageTempPath() {
        return PKGTMPPATH;
    }

    public String getFilesDir() {
        return path;
    }

    public String getPackageUnitSrcPath(String unitId, String version, String minVersion) {
        // unitId appears twice in the path, e.g. ("u1", "2.0", "3") gives
        // <files>/packages/u1/2.0/u1/3/src.
        return PKGPATH + "/" + unitId + "/" + version + "/" + unitId + "/" + minVersion + "/src";
    }

    public String getJsonUnitStr() {
        // An empty or null cache triggers a re-read, so a missing config file is retried on each
        // call. Once loaded, later changes to the file are not seen unless jsonUnitStr is reset.
        if (TextUtils.isEmpty(jsonUnitStr)) {
            jsonUnitStr = getInstance().readStringCache(getPackagePath(), "config");
        }
        return jsonUnitStr;
    }


    public boolean checkNeedDownLoad(SysUnitsBo units) {
        // Defaults to true, so any exception ends in a download. A null units throws at
        // units.name, is caught, and also yields true.
        boolean isNeedDownLoad = true;
        try {
            // forceUpdate "1" skips the lookup. Otherwise a download is skipped only when a
            // same-named entry has an equal version and an identical checksum. compareVersion
            // returns 0 when either version is null, so a null version counts as equal here.
            if (units != null && "1".equals(units.forceUpdate)) {
                isNeedDownLoad = true;
            } else {
                SysUnitsBo oldunit = getUnits(units.name);
                if (oldunit != null && SysUnitPkgManager.compareVersion(units.version, oldunit.version) == 0 && TextUtils.equals(units.checksum, oldunit.checksum)) {
                    isNeedDownLoad = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNeedDownLoad;

    }

    public SysUnitsBo getUnits(String name) {
        // Expects an object whose "packages" values are JSON objects carrying a name. It returns
        // the first match, or null when the config is empty, no name matches, or parsing throws
        // JSONException.
        String jsonStr = getJsonUnitStr();
        if (!TextUtils.isEmpty(jsonStr)) {
            Log.i("onResponse", jsonStr);
            try {
                JSONObject object = new JSONObject(jsonStr);
                JSONObject objectpage = object.optJSONObject("packages");
                Iterator<String> keysItr = objectpage.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    String value = objectpage.optString(key);
                    SysUnitsBo unit = JSON.parseObject(value, SysUnitsBo.class);
                    if (unit.name.equals(name)) {
                        return unit;
                    }
                    Log.i("onResponse", "packages " + unit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String urlForUnit(String unitId, String version, String minVersion, String vcTag) {
        if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(minVersion)) {
            return null;
        }
        return "file://" + getPackageUnitSrcPath(unitId, version, minVersion) + "/" + vcTag + ".html";
    }

    public String getFileName(String pathandname) {

        // With no slash, lastIndexOf gives -1, so the whole string is returned. "a/b/c.zip" gives
        // "c.zip".
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.length();
        return pathandname.substring(start + 1, end);
    }

    /**
     * 版本号比较
     *
     * @return 0代表相等，正数代表version1大于version2，负数代表version1小于version2
     */
    public static int compareVersion(String version1, String version2) {
        // Either argument null counts as equal.
        if (version1 == null || version2 == null) {
            return 0;
        }
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);//取最小长度值
        int diff = 0;
        // Segments are compared by length first, then lexically, which orders numeric parts
        // numerically. "1.10" vs "1.9": the second segments have lengths 2 and 1, so the result is
        // 1. "1.2" vs "1.2.0" ties on every shared segment, so the result is 2 - 3 = -1.
        while (idx < minLength
                && (diff = versionArray1[idx].length() - versionArray2[idx].length()) == 0//先比较长度
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {//再比较字符
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }


    public Object readObjectCache(String location, String fileName) {
        ObjectInputStream localOIS = null;
        FileInputStream localFIS = null;
        Object obj = null;
        try {
            // location and fileName are joined with no separator, so location needs a trailing
            // slash, as the unit path builders give. Any failure leaves obj null.
            File file = new File(location + fileName);
            Log.i("copyUnitToDirectory===1", "loadLocalUrl File " + location + fileName);
            localFIS = new FileInputStream(file);
            Log.i("copyUnitToDirectory===2", "loadLocalUrl FileInputStream " + file.getAbsolutePath());
            localOIS = new ObjectInputStream(localFIS);
            obj = localOIS.readObject();
            Log.i("copyUnitToDirectory===3", "loadLocalUrl ObjectInputStream " + obj);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (localFIS != null) {
                try {
                    localFIS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localOIS != null) {
                try {
                    localOIS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    public void writeObjectCache(String path, String fileName, Object obj) {
        FileOutputStream localFOS = null;
        ObjectOutputStream localOOS = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Unlike readObjectCache, this joins with "/", so path needs no trailing slash.
            String localFilePath = dir.getAbsolutePath() + "/" + fileName;

            File file = new File(localFilePath);
            if (file.exists()) {
                // An existing file is deleted first, so a failed write leaves no stale object
                // behind.
                file.delete();
            }
            file.setLastModified(System.currentTimeMillis());
            localFOS = new FileOutputStream(file);

            localOOS = new ObjectOutputStream(localFOS);
            localOOS.writeObject(obj);
            localOOS.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (localFOS != null) {
                    localFOS.close();
                }
                if (localOOS != null) {
                    localOOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    public String readStringCache(String fileLocation, String fileName) {
        String receiveString = null;
        BufferedReader br = null;
        StringBuilder buf = new StringBuilder();
        try {
            // The File(parent, child) constructor inserts the separator itself.
            File historyFile = new File(fileLocation, fileName);
            InputStreamReader read = new InputStreamReader(new FileInputStream(historyFile), "UTF-8");
            br = new BufferedReader(read);
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so a multi-line file comes back as one line.
                // Any failure returns null without logging.
                buf.append(line);
            }
            receiveString = buf.toString();
        } catch (Exception e) {

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return receiveString;
    }

    public void writeStringCache(String path, String fileName, String data) {
        BufferedWriter fos = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String localFilePath = dir.getAbsolutePath() + "/" + fileName;
            File file = new File(localFilePath);
            // createNewFile returns false when the file already exists. That file is then deleted,
            // and the stream below recreates it either way.
            if (!file.createNewFile()) {
                file.delete();
            }
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            fos = new BufferedWriter(osw);
            // Errors are only printed, so callers cannot tell whether the data reached disk.
            fos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
