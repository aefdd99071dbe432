/*
 * Plain holder pairing an ETag value with its cached response text.
 */
package com.example.userappdemo.util;

/**
 * Http的eTagCache缓存
 */
public class HttpEtagCache {
    public String eTag;

    public String cacheContent;
}
