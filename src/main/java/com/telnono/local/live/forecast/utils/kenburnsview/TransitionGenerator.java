package com.telnono.local.live.forecast.utils.kenburnsview;

import android.graphics.RectF;

/**
 *  Retrieves in sequence the next <b>Transition</b> of the transition machine.
 */
public interface TransitionGenerator {
	
	/**
	 * 	Returns the next Transition.
	 *
	 *	@param srcRect the starting drawable bounds of the transition.
	 *  @param dstRect the ending drawable bounds of the transition.
	 *
	 *	@see Transition
	 */
	public Transition generateNextTransition(RectF srcRect, RectF dstRect);
	
}
