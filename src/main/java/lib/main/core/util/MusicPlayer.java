package lib.main.core.util;

import android.media.MediaPlayer;

/**
 * Holds the background music player (MainActivity starts and stops it).
 */
public class MusicPlayer {
    private static volatile MusicPlayer instance;
    public static MediaPlayer player;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }
}
