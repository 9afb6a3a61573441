package com.telnono.local.live.forecast.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Overrides nothing, so Glide keeps its default configuration.
 */
public class MyGlideApp extends AppGlideModule {
    // Nothing to do here
}
