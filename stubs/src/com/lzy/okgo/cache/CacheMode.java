/*
 * Stand-in for OkGo's cache modes (see com.lzy.okgo.OkGo); the stand-in never caches.
 */
package com.lzy.okgo.cache;

/**
 * Only NO_CACHE here; OkGo's CacheMode has further modes.
 */
public enum CacheMode {
    NO_CACHE
}
