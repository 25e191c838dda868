package draft;

import android.content.Context;

import background.BgResourceManager;
import resource.GradientColorEntity;
import utils.ShaderResources;

/**
 * How a draft names its background: the gradient and the matte by their index in the editor's
 * tables, the ones the restore reads them back from.
 */
public final class DraftUtils {

    private DraftUtils() {
    }

    /** Index of the gradient in {@link BgResourceManager#getGradientColors()}; 0 when not listed. */
    public static int getGradientIndex(Context context, GradientColorEntity entity) {
        return Math.max(0, BgResourceManager.getInstance(context).getGradientColors().indexOf(entity));
    }

    /** Index of the matte drawable in {@link ShaderResources#SHADER_IDS}; 0 when not listed. */
    public static int getShaderIndex(int drawableId) {
        for (int i = 0; i < ShaderResources.SHADER_IDS.length; i++) {
            if (ShaderResources.SHADER_IDS[i] == drawableId) {
                return i;
            }
        }
        return 0;
    }
}
