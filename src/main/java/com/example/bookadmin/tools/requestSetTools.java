/*
 * Builds a request signature. Parameters are kept sorted by name and joined as name=value& pairs,
 * the key is appended last as key=..., and the whole text is MD5-hashed into 32 lowercase hex
 * digits. Each getInstence call returns a fresh builder, so parameters never carry over between
 * signatures.
 */
package com.example.bookadmin.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名：参数按名称排序，拼成 name=value&...&key=KEY 后取 MD5
 */
public class requestSetTools {

    /**
     * Enters the hash only as the final key= pair, after all sorted parameters.
     */
    private static final String KEY = "bookadmin_api_2017";

    /**
     * Ascending name order fixes the signature no matter in which order addParams was called.
     */
    private final TreeMap<String, String> params = new TreeMap<>();

    public static requestSetTools getInstence() {
        return new requestSetTools();
    }

    public requestSetTools addParams(String name, String value) {
        // A repeated name replaces its earlier value, so only the last one is signed; a null name
        // throws from the TreeMap.
        params.put(name, value);
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        // Example: adding b=2 and then a=1 hashes "a=1&b=2&key=" followed by the key; with no
        // parameters only the key= pair remains.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the 16 digest bytes as unsigned, and %032x left-pads with
            // zeros, so a digest that starts with a zero byte still yields 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
