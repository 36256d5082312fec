/*
 * Holds two int resource IDs sharing package 0x7f and type byte 0x11.
 */
package com.aldenex.remote.multivv;

public final class R$xml {
    public static final int network_config = 0x7f110000;
    public static final int provider_paths = 0x7f110001;

    private R$xml() {
    }
}
