package com.telnono.local.live.forecast.utils;

import com.telnono.local.live.forecast.globals.AppConstants;

/**
 * Builds the place autocomplete address; the typed text is appended to it.
 */
public class GooglePlaceAPI {
    public String getGooglePlaceURL() {
        return AppConstants.PLACE_BASE_URL + "/maps/api/place/autocomplete/json?types=(cities)&key=YOUR_PLACES_API_KEY&input=";
    }
}
