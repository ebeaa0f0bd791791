/*
 * Builds an MD5 signature over order parameters. getVivoSign flattens the map into one canonical
 * key=value string, appends the app key's own hash, and hashes the whole through md5. The class is
 * stateless, and the result depends only on the kept non-empty entries and the key.
 */
package com.ads.game;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {

    /**
     * MD5 signature of an order: signature, signMethod and empty values are left out, the rest
     * sorted by key and joined as key=value with '&', then '&' and the MD5 of the app key appended.
     */
    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder content = new StringBuilder();
        // Copying into a TreeMap sorts the keys in natural String order, so the result never
        // depends on the caller's map order; a null key throws NullPointerException here.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A null or empty value is dropped as if absent, so an empty notifyUrl signs the same
            // as no notifyUrl at all.
            if (key.equals("signature") || key.equals("signMethod") || value == null || value.isEmpty()) {
                continue;
            }
            content.append(key).append('=').append(value).append('&');
        }
        // Every kept pair already ends in '&', so the key hash joins without another separator;
        // with no kept pairs the content is just md5(appKey).
        content.append(md5(appKey));
        return md5(content.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the result is always 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
