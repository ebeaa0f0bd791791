// Stand-in for the vivo union SDK's payment callback.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(String statusCode, boolean success, String message);
}
