/*
 * Receives start and finish of gift loads; type 1 means network.
 */
package app.gift;

import model.GiftList;

public interface GiftLoadListener {

    void onLoadStart(int type);

    /**
     * 加载完成
     */
    void onLoadFinish(int type, GiftList list);

}
