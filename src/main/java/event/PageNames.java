package event;

/**
 * Bus event naming the screen an item was opened from: the search screen posts it before it opens
 * a preview or an album, so that those know where they came from.
 */
public class PageNames {

    public static final String SEARCH = "search";

    private final String name;

    private PageNames(String name) {
        this.name = name;
    }

    public static PageNames getSearchPage() {
        return new PageNames(SEARCH);
    }

    public String getName() {
        return name;
    }
}
