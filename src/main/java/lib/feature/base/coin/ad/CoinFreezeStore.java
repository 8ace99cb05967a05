/*
 * Singleton holding up to four cooldown entries indexed by bubble, plus the ids tapped per index.
 * CoinCountDownTimer frees an entry's slot when its countdown finishes, and prepare clears an
 * index's ids.
 */
package lib.feature.base.coin.ad;

import java.util.HashMap;
import java.util.Map;

/** The cooldown slots of the coin bubbles, one per bubble index. */
public class CoinFreezeStore {

    /**
     * This matches the four bubbles of the coin tab; an index of 4 or more throws when used on
     * entries.
     */
    public static final int SLOTS = 4;
    private static volatile CoinFreezeStore instance;

    public final CoinFreezeEntry[] entries = new CoinFreezeEntry[SLOTS];
    /** Ids tapped while a slot cools down, comma-joined, per index. */
    public final Map<Integer, String> frozenIds = new HashMap<>();

    private CoinFreezeStore() {
        // Each index starts with an empty string, so lookups for 0 to 3 never return null.
        for (int i = 0; i < SLOTS; i++) frozenIds.put(i, "");
    }

    public static CoinFreezeStore getInstance() {
        if (instance == null) {
            synchronized (CoinFreezeStore.class) {
                if (instance == null) instance = new CoinFreezeStore();
            }
        }
        return instance;
    }

    public synchronized void prepare(int index) {
        frozenIds.put(index, "");
    }

    public interface OnCountdownListener {
    }

    /**
     * Inner class, so each entry is created through a store instance.
     */
    public class CoinFreezeEntry {
        public OnCountdownListener listener;
        public int index;
        public int totalSeconds;
        public int passedSeconds;
        public CoinCountDownTimer timer;

        public CoinFreezeEntry(OnCountdownListener listener) {
            this.listener = listener;
        }
    }
}
