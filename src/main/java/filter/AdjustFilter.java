package filter;

import java.util.ArrayList;

import filtergroup.FilterChain;

/** The editor's adjust items (brightness, hue, colour temperature ...) applied together. */
public class AdjustFilter extends FilterChain {

    public AdjustFilter(ArrayList filters) {
        super(filters);
    }
}
