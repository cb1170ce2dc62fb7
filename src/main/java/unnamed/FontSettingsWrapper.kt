/*
 * Exposes script font settings as a FontSettingsProvider, adding no behavior.
 */
package unnamed

import com.rennovel.teleprompter.entity.ScriptPromptSettings

class FontSettingsWrapper(val fontSettings: ScriptPromptSettings.FontSettings) : FontSettingsProvider
