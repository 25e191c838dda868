package effect;

import filter.Filter;

/** Art set, "Comic": flat, punchy colours. It needs no table, so no context either. */
public class LutNoneFilter extends Filter {

    public LutNoneFilter(int thumbRes) {
        super(null, "Toon", thumbRes);
        setTone(1.6f, 1.5f, 0f, 0x1AFFFF00);
    }
}
