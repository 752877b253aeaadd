// Stand-in for Phoenix (image picker) global options: keeps the compress flag.
package com.guoxiaoxing.phoenix.picker;

public class Phoenix {
    private static final Phoenix INSTANCE = new Phoenix();
    private boolean enableCompress;

    public static Phoenix with() {
        return INSTANCE;
    }

    public Phoenix enableCompress(boolean enableCompress) {
        this.enableCompress = enableCompress;
        return this;
    }
}
