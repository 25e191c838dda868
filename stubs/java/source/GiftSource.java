package source;

import model.GiftList;
import store.GiftLocalStore;

/**
 * Stand-in for the maker's gift wall (not available): where gift lists come from. The maker's
 * servers can't be had, so a list fetched from the net is empty, and the saved list is the one
 * the local store holds (none until one is given to it).
 */
public class GiftSource {

    public static GiftList fetchFromNet() {
        return new GiftList();
    }

    public static GiftList fetchFromNetBackup() {
        return new GiftList();
    }

    public static GiftLocalSource getLocalSource() {
        return new GiftLocalSource(GiftLocalStore.getContent(), null);
    }

    /** The saved gift list (null when none) and its extra data. */
    public static class GiftLocalSource {
        private final String content;
        private final String extra;

        GiftLocalSource(String content, String extra) {
            this.content = content;
            this.extra = extra;
        }

        public String getContent() {
            return content;
        }

        public String getExtra() {
            return extra;
        }
    }
}
