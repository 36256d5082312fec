/*
 * parseFromBytes walks the record once and keeps only the manufacturer data, which
 * getManufacturerSpecificData then returns. getString joins those payloads into one string.
 * Instances are only made by parseFromBytes.
 */
package com.aldenex.remote.multivv.mfte.utils;

import android.util.SparseArray;

import java.nio.charset.StandardCharsets;

/**
 * Parses the raw advertisement bytes handed to onLeScan. The record is a run of AD structures,
 * each a length byte, a type byte and length - 1 data bytes. Manufacturer-specific data (type
 * 0xFF) is kept by its two-byte little-endian company id.
 */
public class ScanRecordUtil {

    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final SparseArray<byte[]> manufacturerSpecificData;

    private ScanRecordUtil(SparseArray<byte[]> manufacturerSpecificData) {
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    /**
     * Returns null for a null record or one whose structures run past its end.
     */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        int currentPos = 0;
        while (currentPos < scanRecord.length) {
            // The length byte is read unsigned. It counts the type byte plus the data, but not
            // itself.
            int length = scanRecord[currentPos++] & 0xFF;
            // A zero length ends the significant part; the rest is padding.
            if (length == 0) {
                break;
            }
            // Rejects the whole record rather than reading past the array. The check uses
            // currentPos, which already points past the length byte.
            if (currentPos + length > scanRecord.length) {
                return null;
            }
            int dataLength = length - 1;
            int fieldType = scanRecord[currentPos] & 0xFF;
            // Fewer than two data bytes cannot hold the company id, so such a structure is
            // skipped.
            if (fieldType == DATA_TYPE_MANUFACTURER_SPECIFIC_DATA && dataLength >= 2) {
                // Example: the bytes 05 FF 34 12 AA BB give length 5, type FF, dataLength 4, id
                // 0x1234 and data AA BB, and currentPos then moves from 1 to 6.
                int manufacturerId = ((scanRecord[currentPos + 2] & 0xFF) << 8)
                        + (scanRecord[currentPos + 1] & 0xFF);
                byte[] data = new byte[dataLength - 2];
                System.arraycopy(scanRecord, currentPos + 3, data, 0, data.length);
                // A later structure with the same id replaces the earlier one.
                manufacturerData.put(manufacturerId, data);
            }
            currentPos += length;
        }
        return new ScanRecordUtil(manufacturerData);
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    /**
     * Reads every manufacturer's data as text, one after another; empty for null or no data.
     */
    public static String getString(SparseArray<byte[]> array) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            // ISO-8859-1 maps each byte to one char, so any byte sequence converts without error.
            // Values come in SparseArray index order, which is ascending id.
            sb.append(new String(array.valueAt(i), StandardCharsets.ISO_8859_1));
        }
        return sb.toString();
    }
}
