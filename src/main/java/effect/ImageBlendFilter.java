package effect;

import android.content.Context;

import filter.Filter;

/**
 * Multiplies an image (raw/blend1-4, drawable/graduient_background0-13) over the picture with
 * {@code alpha} 0-255. Keys: blend1 is MultiplyBlend, blend2-4 MultiplyBlend1-3, the gradients
 * MultiplyBlend4-17.
 */
public class ImageBlendFilter extends Filter {

    public ImageBlendFilter(Context context, int imageRes, int alpha, int thumbRes) {
        super(context, "", thumbRes);
        setBlendImage(imageRes, alpha);
        String image = context.getResources().getResourceEntryName(imageRes);
        int index = image.startsWith("blend")
                ? Integer.parseInt(image.substring("blend".length())) - 1
                : Integer.parseInt(image.substring("graduient_background".length())) + 4;
        setName(index == 0 ? "MultiplyBlend" : "MultiplyBlend" + index);
    }
}
