/*
 * Holds a key and value string pair, both starting empty.
 */
package com.fx.module.cpdf;

class CpdfStringPair {
    String key = "";
    String value = "";

    CpdfStringPair() {
    }
}
