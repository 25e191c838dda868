package com.prisario.cameratab.utils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide cache key part from a file's last-modified time, so a file rewritten under the same path
 * is loaded again instead of coming from the cache.
 */
public class ModifiedTimeSignature implements Key {
    private final long lastModified;

    public ModifiedTimeSignature(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(lastModified).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModifiedTimeSignature && ((ModifiedTimeSignature) o).lastModified == lastModified;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(lastModified);
    }
}
