package effect;

import filter.Filter;

/** Darkens the corners; strength 0-100. */
public class VignetteFilter extends Filter {

    public VignetteFilter() {
        super(null, "Vignette", 0);
    }

    public void setVignetteProgress(int progress) {
        setVignette(progress / 100f);
    }
}
