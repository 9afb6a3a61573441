package com.telnono.local.live.forecast.model.Daily;

/**
 * Declared by the forecast page for its range chart, which it builds from BarData instead.
 */
public class RangeBarModel {
}
