/*
 * Holds a single required Boolean, enableNonProFeatureExport, serialized by
 * NonAIFreeConfigJsonAdapter.
 */
package com.rennovel.clip.experimental

import unnamed.v76

@v76(generateAdapter = true)
data class NonAIFreeConfig(val enableNonProFeatureExport: Boolean)
