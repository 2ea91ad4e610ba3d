// Stand-in for com.daasuu.ei.Ease (EasingInterpolator library, not served here): the easing ShineButton 1.0.0 uses.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
