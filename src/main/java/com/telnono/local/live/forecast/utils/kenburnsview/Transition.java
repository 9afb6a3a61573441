package com.telnono.local.live.forecast.utils.kenburnsview;

/**
 * One step of the transition machine, as returned by a TransitionGenerator.
 */
public class Transition {
}
