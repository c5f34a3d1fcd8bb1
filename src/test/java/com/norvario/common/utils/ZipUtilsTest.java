/*
 * Tests ZipUtils.unzip under Robolectric. The first test checks that a bundle with a directory
 * entry and nested files unpacks into an existing directory and replaces a file already there. The
 * second checks that an entry whose path climbs out of the target aborts with an IOException and
 * writes nothing outside. Both build their archives on the fly with the zip helper.
 */
package com.norvario.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {

    /**
     * Arguments come in pairs of entry name and text. A null text writes an empty entry, as used
     * for names ending in "/". An odd count would index past the end.
     */
    private static File zip(File file, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (namesAndTexts[i + 1] != null) out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unzipsTheH5BundleIntoItsDirectoryOverAnOldOne() throws IOException {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Holds a bare "static/" directory entry and a file nested under it, together with a
        // top-level file.
        File bundle = zip(new File(files, "html.zip"), "static/", null,
                "index.html", "<html>mxx</html>", "static/js/app.js", "var v = 13702;");
        File baseDir = new File(files, "mxx");
        // Places an existing index.html in the target so the test shows it gets overwritten by the
        // bundle's content.
        FileUtils.createOrExistsFile(new File(baseDir, "index.html"));

        assertTrue(ZipUtils.unzip(bundle.getAbsolutePath(), baseDir.getAbsolutePath()));

        assertEquals("<html>mxx</html>", read(new File(baseDir, "index.html")));
        assertEquals("var v = 13702;", read(new File(baseDir, "static/js/app.js")));
    }

    @Test
    public void refusesAnEntryThatLeavesTheTargetDirectory() throws IOException {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // "../escaped.txt" would resolve to the cache directory itself, one level above guideDir.
        File bundle = zip(new File(cache, "evil.zip"), "ok.txt", "ok", "../escaped.txt", "bad");

        try {
            ZipUtils.unzip(bundle.getAbsolutePath(), new File(cache, "guideDir").getAbsolutePath());
            // Reached only if unzip returns, with true or false, instead of throwing.
            fail("an entry outside the target directory must abort the unzip");
        } catch (IOException expected) {
            // The exception message must name the entry that was refused.
            assertTrue(expected.getMessage().contains("../escaped.txt"));
        }
        // Confirms nothing was written outside the target. Whether ok.txt was extracted is not
        // checked.
        assertFalse(new File(cache, "escaped.txt").exists());
    }
}
