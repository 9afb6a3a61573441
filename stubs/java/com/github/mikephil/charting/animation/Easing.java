// Stand-in for the MPAndroidChart chart library, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.animation;

public class Easing {

    /** Easing curves for chart animations; the stand-in chart eases every option in and out. */
    public enum EasingOption {
        EaseInOutQuad
    }
}
