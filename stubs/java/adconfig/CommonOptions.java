package adconfig;

/**
 * Stand-in for the maker's ad SDK (not available): options common to every ad placement.
 */
public class CommonOptions {
    private int limit;

    /**
     * How many ads of one kind may be shown per session.
     */
    public CommonOptions setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
