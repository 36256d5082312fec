/*
 * Holds three int resource IDs, 0x7f0d0000 to 0x7f0d0002, entries zero to two.
 */
package com.aldenex.remote.multivv;

public final class R$raw {
    public static final int remoteca = 0x7f0d0000;
    public static final int remoteclientmobile = 0x7f0d0001;
    public static final int remoteclientoem = 0x7f0d0002;

    private R$raw() {
    }
}
