package com.fenmebex;

import static org.junit.Assert.fail;

import com.ixviVan.lgAVPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The player needs a licensed native library and its key; neither is here, so it refuses. */
public class LgAVPlayerTest extends AppTest {

    @Test
    public void refusesWithoutItsLicenceKey() {
        try {
            new lgAVPlayer(RuntimeEnvironment.getApplication());
        } catch (Throwable refused) {
            return;
        }
        fail("the player started without its licence key");
    }
}
