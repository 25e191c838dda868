package decoration;

/**
 * {@link SpaceItemDecoration2} that keeps the first row clear of a control laid over the start
 * of the list (the close button of the filter and frame lists): the first row starts
 * {@code leadingOffset} further in.
 */
public class EdgeSpacingDecoration extends SpaceItemDecoration2 {
    private final int leadingOffset;

    public EdgeSpacingDecoration(int space, boolean horizontal, boolean vertical, int startSpace, int endSpace,
                                 int leadingOffset) {
        super(space, horizontal, vertical, startSpace, endSpace);
        this.leadingOffset = leadingOffset;
    }

    @Override
    protected int getLeadingOffset() {
        return leadingOffset;
    }
}
