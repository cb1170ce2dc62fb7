package unnamed

import android.media.AudioDeviceInfo

/** The audio input devices a recording reports by name: external microphones and headsets. */
object AudioDeviceTypes {
    val supported: Set<Int> = setOf(
        AudioDeviceInfo.TYPE_WIRED_HEADSET,
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
        AudioDeviceInfo.TYPE_USB_DEVICE,
        AudioDeviceInfo.TYPE_USB_ACCESSORY,
        AudioDeviceInfo.TYPE_USB_HEADSET,
        AudioDeviceInfo.TYPE_LINE_ANALOG,
        AudioDeviceInfo.TYPE_LINE_DIGITAL,
    )

    /** Names of the device types 0 to 22, by AudioDeviceInfo's type numbers. */
    val names: Array<String> = arrayOf(
        "unknown", "builtin_earpiece", "builtin_speaker", "wired_headset", "wired_headphones",
        "line_analog", "line_digital", "bluetooth_sco", "bluetooth_a2dp", "hdmi", "hdmi_arc",
        "usb_device", "usb_accessory", "dock", "fm", "builtin_mic", "fm_tuner", "tv_tuner",
        "telephony", "aux_line", "ip", "bus", "usb_headset",
    )
}
