// Stand-in for SmartRefreshLayout 1.x SpinnerStyle: how a header or footer moves (only Translate is used).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
