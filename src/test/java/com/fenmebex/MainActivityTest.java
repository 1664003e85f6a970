/*
 * Checks the start screen: opening it leaves the snapshot and record folders in place, the two
 * mode buttons store 3 or 2 in the static MainActivity.isIjk backend switch, and the land button
 * starts LandActivity.
 */
package com.fenmebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenmebex.activity.LandActivity;
import com.fenmebex.activity.MainActivity;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;

import java.io.File;

public class MainActivityTest extends AppTest {

    @Test
    public void choosesTheBackendAndOpensAVehicleScreen() {
        // Set to 1 first, so the value each mode click stores can be seen in the asserts that
        // follow.
        MainActivity.isIjk = 1;
        MainActivity main = open(MainActivity.class);
        assertTrue(new File(FileManageSys.get_snapshot_path()).isDirectory());
        assertTrue(new File(FileManageSys.get_record_path()).isDirectory());

        main.findViewById(R.id.mode_pro).performClick();
        assertEquals(3, MainActivity.isIjk);
        main.findViewById(R.id.mode_wifi).performClick();
        assertEquals(2, MainActivity.isIjk);
        main.findViewById(R.id.btn_land).performClick();
        assertEquals(LandActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
