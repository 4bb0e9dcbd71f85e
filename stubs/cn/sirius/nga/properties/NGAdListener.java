// Stand-in for Jiuyou's ad SDK (cn.sirius.nga), an ad service that is not served: see README.md.
package cn.sirius.nga.properties;

/** The events that every kind of ad reports. */
public interface NGAdListener {
    void onRequestAd();

    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int code, String message);

    <T extends NGAdController> void onReadyAd(T controller);
}
