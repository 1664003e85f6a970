/*
 * Exercises the LgFile and FileManageSys helpers in a files folder under the snapshot path. The
 * tests cover creating folders and files, saving scaled JPEGs and thumbnails, mapping names to
 * file types, deleting folder trees, refusing unsafe paths and joining path parts.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cybeRel.LgFile;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;

import java.io.File;

public class FileHelpersTest extends AppTest {
    private final String dir = FileManageSys.get_snapshot_path() + "files/";

    @Test
    public void createsTypesThumbnailsAndDeletesFiles() throws Exception {
        camera(true);
        assertTrue(LgFile.createDir(dir));
        // A second createDir on an existing folder returns false, so true means the folder was
        // newly made.
        assertFalse(LgFile.createDir(dir));
        // createFile also makes the missing sub folder.
        assertTrue(LgFile.createFile(dir + "sub/a.mp4"));
        assertTrue(LgFile.IsExists(dir + "sub/a.mp4"));

        String photo = dir + "p.jpg";
        // A 600x480 bitmap saved with 300 and 240 decodes at 300x240, so savePicture scales to the
        // size it is given.
        assertTrue(FileManageSys.savePicture(Bitmap.createBitmap(600, 480, Bitmap.Config.ARGB_8888), photo, 300, 240));
        assertEquals(300, decode(new File(photo)).getWidth());
        assertEquals(240, decode(new File(photo)).getHeight());
        assertTrue(LgFile.CreatePicThumb(photo));
        // The thumbnail is written as the photo's name plus PICSTR, and it is 120 high for a
        // 240-high photo.
        assertEquals(120, decode(new File(photo + LgFile.PICSTR)).getHeight());

        assertEquals(LgFile.Fty.PIC, LgFile.fileType(photo));
        assertEquals(LgFile.Fty.PIC, LgFile.fileType("x.PNG"));
        assertEquals(LgFile.Fty.REC, LgFile.fileType(dir + "sub/a.mp4"));
        assertEquals(LgFile.Fty.TMP, LgFile.fileType("x.tmp"));
        // The type comes from the name's ending, regardless of case: x.PNG counts as a picture. A
        // name that is only mp4 gives Nul.
        assertEquals(LgFile.Fty.Nul, LgFile.fileType("mp4"));

        assertTrue(LgFile.deleteDir(dir));
        assertFalse(new File(dir).exists());
    }

    @Test
    public void refusesRootShortAndDirectoryPaths() {
        // deleteDir refuses both the root and a one-letter path. createFile refuses a path that
        // ends in a separator and does not create its parent folder either.
        assertFalse(LgFile.deleteDir("/"));
        assertFalse(LgFile.deleteDir("a"));
        assertFalse(LgFile.createFile(dir + "sub/"));
        assertFalse(new File(dir + "sub").exists());
        assertFalse(FileManageSys.savePicture(null, dir + "none.jpg", 64, 48));
    }

    @Test
    public void joinsPathsWithOneSeparator() {
        assertEquals("/a/b", LgFile.SplicingPath("/a", "b"));
        assertEquals("/a/b", LgFile.SplicingPath("/a/", "b"));
        // An empty first part gives null rather than a path.
        assertNull(LgFile.SplicingPath("", "b"));
    }
}
