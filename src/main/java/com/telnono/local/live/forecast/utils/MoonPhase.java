/*
 * Estimates the Moon's phase angle for a date, in radians, from the Moon's mean elongation and the
 * solar and lunar mean anomalies, using a new StarDate when given null.
 */
package com.telnono.local.live.forecast.utils;

class MoonPhase {
    static final double  DEG2RAD = 0.017453292519943295;
    public double getPhaseAngle(StarDate when){
        if (when==null) when = new StarDate();
        // t is centuries elapsed since 2000 January 1.5, so the coefficients below are per
        // century.
        double t = (when.decimalYears() - new StarDate("2000 January 1.5").decimalYears()) / 100;
        double t2 = t*t;
        double t3 = t2*t;
        double t4 = t3*t;

        // mean elongation of the Moon, in radians
        final double d = angle(297.8502042 + 445267.1115168 * t - 0.0016300 * t2
                + t3 / 545868 + t4 / 113065000);

        // Sun's mean anomaly.
        final double m = angle(357.5291092 + 35999.0502909 * t - 0.0001536 * t2
                + t3 / 24490000);

        // Moon's mean anomaly, in radians
        final double m1 = angle(134.9634114 + 477198.8676313 * t +  0.0089970 * t2
                - t3 / 3536000 + t4 / 14712000);

        // The terms are in degrees, so d is converted back from radians; with d = 0 and no
        // corrections this gives 180°, returned as π.
        return angle(180 - d/DEG2RAD
                - 6.289 *   Math.sin(m1)
                + 2.100 *   Math.sin(m)
                - 1.274 *   Math.sin(2*d - m1)
                - 0.658 *   Math.sin(2*d)
                - 0.214 *   Math.sin(2*m1)
                - 0.110 *   Math.sin(d)
        );
    }

    public double angle(double d){
        while (d >= 360.0) d -= 360.0;
        while (d < 0) d += 360.0;
        return (d * DEG2RAD);
    }


}
