package unnamed

import com.rennovel.teleprompter.entity.ScriptPromptSettings

/**
 * Wraps ScriptPromptSettings.FontSettings so it can be passed where a FontSettingsProvider is
 * expected.
 */
class FontSettingsAdapter(val fontSettings: ScriptPromptSettings.FontSettings) : FontSettingsProvider
