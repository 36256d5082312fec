/*
 * Gzips a whole byte array in memory and returns the compressed bytes.
 */
package com.ju.lib.datareport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip for upload payloads.
 */
class Decompressor {

    byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Read after the try block because closing the gzip stream writes its trailer; bytes taken
        // inside the block would be incomplete.
        return out.toByteArray();
    }
}
