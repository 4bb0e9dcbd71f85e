// Stand-in for Jiuyou's ad SDK (cn.sirius.nga), an ad service that is not served: see README.md.
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK SDK = new NGASDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
