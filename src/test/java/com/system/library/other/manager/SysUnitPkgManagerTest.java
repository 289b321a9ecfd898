/*
 * Exercises offline unit packages. SysUnitPkgManager reads a cached JSON config to find a unit by
 * name, decides from version, checksum and force flag whether a unit needs downloading, and
 * compares dotted version strings. SysFileHelper unpacks a unit's zip and copies folders. The zip
 * helper gives each entry a small HTML body that names it, so an unpacked file can be matched to
 * its entry.
 */
package com.system.library.other.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.system.library.other.bo.SysUnitsBo;
import com.system.library.other.helper.SysFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Offline web units: the config, the download decision and unpacking a unit's zip. */
@RunWith(RobolectricTestRunner.class)
public class SysUnitPkgManagerTest {

    /**
     * Always named "cart" so it is compared with the config entry of that name.
     */
    private static SysUnitsBo unit(String version, String checksum, String force) {
        SysUnitsBo unit = new SysUnitsBo();
        unit.name = "cart";
        unit.version = version;
        unit.checksum = checksum;
        unit.forceUpdate = force;
        return unit;
    }

    private static File zip(File file, String... entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // The body repeats the entry name, so reading a file back shows which entry landed
                // there.
                out.write(("<p>" + entry + "</p>").getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void configDecidesDownloadsAndZipsUnpackIntoTheUnit() throws IOException {
        SysUnitPkgManager manager = SysUnitPkgManager.getInstance();
        // The config is cached under the package path as "config". Its entry is keyed "u1" but
        // getUnits finds it by the name field.
        manager.writeStringCache(manager.getPackagePath(), "config",
                "{\"packages\":{\"u1\":{\"name\":\"cart\",\"version\":\"1.10\",\"checksum\":\"abc\",\"forceUpdate\":\"0\"}}}");
        assertEquals("1.10", manager.getUnits("cart").version);

        // An identical version and checksum with flag "0" needs no download; changing any one of
        // the three does.
        assertFalse(manager.checkNeedDownLoad(unit("1.10", "abc", "0")));
        assertTrue(manager.checkNeedDownLoad(unit("1.10", "other", "0")));
        assertTrue(manager.checkNeedDownLoad(unit("1.11", "abc", "0")));
        assertTrue(manager.checkNeedDownLoad(unit("1.10", "abc", "1")));

        // Parts are compared as numbers: 10 > 9, so "1.10" is newer even though it sorts before
        // "1.9" as text. A shorter version with an equal prefix is older, and null compares as 0.
        assertTrue(SysUnitPkgManager.compareVersion("1.10", "1.9") > 0);
        assertTrue(SysUnitPkgManager.compareVersion("1.2", "1.2.1") < 0);
        assertEquals(0, SysUnitPkgManager.compareVersion(null, "3"));

        File dir = new File(manager.getPackageUnitPath("cart"));
        // The trailing slash lets entry names be appended straight onto the destination.
        String dst = dir.getPath() + "/";
        File good = zip(new File(manager.getFilesDir(), "cart.zip"), "2.0/cart/1.3/src/index.html");
        // The entry's full relative path is recreated under the unit folder.
        assertTrue(SysFileHelper.upZipFile(good.getPath(), dst, "cart"));
        assertEquals("<p>2.0/cart/1.3/src/index.html</p>",
                new String(Files.readAllBytes(new File(dir, "2.0/cart/1.3/src/index.html").toPath()), StandardCharsets.UTF_8));

        File evil = zip(new File(manager.getFilesDir(), "evil.zip"), "../escape.html");
        // An entry that climbs out with ".." makes the unzip fail, and nothing is written beside
        // the unit folder.
        assertFalse(SysFileHelper.upZipFile(evil.getPath(), dst, "cart"));
        assertFalse(new File(dir.getParentFile(), "escape.html").exists());

        // a unit copied where no folder can be made is no success
        File notAFolder = new File(manager.getFilesDir(), "taken");
        assertTrue(notAFolder.createNewFile());
        // The destination is an existing plain file, so the copy must report false.
        assertFalse(SysFileHelper.copyToDirectory(new File(dir, "2.0").getPath(), notAFolder.getPath()));
    }
}
