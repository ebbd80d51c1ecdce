package com.zalvaro.gujarati.calender.astronomy.sunrise;

import java.math.BigDecimal;

/**
 * {@code SolarZenith} represents the sun's zenith, that is, how high or low it is in the sky.
 *
 * The zenith is a direction pointing directly upwards from a given location, and the nadir is the
 * opposite direction, pointing directly downwards; they are the "vertical" poles of the locality. The zenith is the point
 * on the imaginary celestial sphere directly "above" a particular location; "above" meaning in the vertical (plumb line)
 * direction opposite to that of gravity. The zenith is the highest point on the celestial sphere, vertically above an
 * onlooker, opposite of the nadir. The astronomical zenith is defined as the point of intersection between the concave
 * surface of an imaginary hemisphere and the ray which starts from the surface of Earth, rises vertically, and passes
 * through the center of Earth.
 *
 */
public class SolarZenith {

    /**
     * Zenith angles in degrees. 90 is the geometric horizon, so CIVIL, NAUTICAL and ASTRONOMICAL
     * lie 6, 12 and 18 degrees below it, and OFFICIAL is about 90° 50′.
     */
    static public final SolarZenith OFFICIAL = new SolarZenith(90.8333);
    static public final SolarZenith CIVIL = new SolarZenith(96.0);
    static public final SolarZenith NAUTICAL = new SolarZenith(102.0);
    static public final SolarZenith ASTRONOMICAL = new SolarZenith(108.0);


    private final BigDecimal value;

    public SolarZenith(double value) {
        // valueOf goes through Double.toString, so 90.8333 is stored as exactly 90.8333.
        this.value = BigDecimal.valueOf(value);
    }

    public BigDecimal getValue() {
        return value;
    }

}
