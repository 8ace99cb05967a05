package lib.main.core.util;

/**
 * Reads the start-up status off the main thread, then marks it ready.
 */
public class InitThread extends Thread {
    @Override
    public void run() {
        AppStatus.refresh();
        AppStatus.ready = true;
    }
}
