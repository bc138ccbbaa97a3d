/*
 * One abstract method, so a lambda can implement it.
 */
package com.media.loader;

/**
 * Frees what it holds when memory runs low.
 */
public interface MemoryTrimmer {
    void trimMemory();
}
