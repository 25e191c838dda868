package modulegroup;

import app.wall.adapter.ItemRenderer;
import multiitem.MultiItemAdapter;

/**
 * One row of the module arrangement panel (the extra modes or the main ones), drawn by its own
 * renderer.
 */
public class ModuleGroup implements MultiItemAdapter.RendererItem {

    private final ItemRenderer renderer;

    public ModuleGroup(ItemRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public ItemRenderer getRenderer() {
        return renderer;
    }
}
