// Stand-in for the ijkplayer native media player: the screens only load its libraries, and this
// host has none to load.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
