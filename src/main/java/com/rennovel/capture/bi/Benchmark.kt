/*
 * Holds one benchmark event for serialization: frame-rate and CPU-scale summaries alongside their
 * raw data sets, battery readings, CPU, GPU and device identity, resolution, duration, project
 * type and feature flags.
 */
package com.rennovel.capture.bi

import com.rennovel.foundation.bi.hardware.GpuInfo
import com.rennovel.foundation.network.response.ProjectModelResponse.Type
import unnamed.BaseEvent
import unnamed.DeviceNameCache
import com.rennovel.foundation.bi.DistributionDataSet as MetricDataSet
import com.rennovel.foundation.bi.`DistributionDataSet$Summary` as MetricStats
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter at compile time. The GPU renderer, device name and both data
 * sets are filled from their defaults each time an instance is built. The var fields can be set
 * after construction.
 */
@JsonClass(generateAdapter = true)
data class Benchmark(
    var sessionId: String = "",
    var fps: MetricStats? = null,
    var cpuCores: Int = 0,
    var cpuScale: MetricStats? = null,
    var batLevel: Int = 0,
    var batTemp: Int = 0,
    var cpuHardware: String? = null,
    val gpuRenderer: String = GpuInfo.cachedRenderer,
    val deviceName: String = DeviceNameCache.getDeviceName(),
    var resolution: Pair<Int, Int> = 0 to 0,
    var duration: Long = 0,
    val mandatoryFHD: Boolean = false,
    var projectType: String = Type.Unknown.toString(),
    val matchEnabled: Boolean = false,
    var faceBeautyEnabled: Boolean = false,
    var virtualBackgroundEnabled: Boolean = false,
    val fpsDataSet: MetricDataSet = MetricDataSet(),
    val cpuScaleDataSet: MetricDataSet = MetricDataSet(),
) : BaseEvent()
