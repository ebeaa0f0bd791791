// Stand-in for the vivo ad SDK's error of native ads: a message.
package com.vivo.ad.model;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
