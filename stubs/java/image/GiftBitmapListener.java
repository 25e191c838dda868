package image;

import com.prisario.appwall.GiftEntity;

/**
 * Stand-in for the maker's gift wall (not available): hears of gift pictures being loaded.
 */
public interface GiftBitmapListener {
    void onGiftBitmapLoaded(GiftEntity entity);

    void onDataChanged();

    void onLoadBegined();

    void onLoadFinished();
}
