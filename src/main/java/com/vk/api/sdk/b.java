/*
 * Immutable holder of two strings and an Integer. The constructor computes a boolean flag once,
 * from the two strings, and a() exposes it; b() and c() return the strings as they were passed.
 */
package com.vk.api.sdk;

import kotlin.text.StringsKt;

public final class b {

    private final String b;
    private final String c;
    private final Integer d;
    private final boolean a;

    public b(String b, String c, Integer d) {
        this.b = b;
        this.c = c;
        this.d = d;

        // Valid only when c is not blank and b is not empty.
        boolean valid = false;
        String cText = c;
        if (cText != null) {
            if (!StringsKt.isBlank(cText)) {
                String bText = b;
                if (bText != null) {
                    if (bText.length() != 0) {
                        // Example: b = "x" with c = "  " stays false because c is whitespace-only;
                        // a null for either string also leaves false.
                        valid = true;
                    }
                }
            }
        }
        this.a = valid;
    }

    public final boolean a() {
        return a;
    }

    public final String b() {
        return b;
    }

    public final String c() {
        return c;
    }
}
