// Stand-in for Yasea's MagicFilterType: the camera filters the app switches between.
package com.seu.magicfilter.utils;

public enum MagicFilterType {
    NONE, BEAUTY
}
