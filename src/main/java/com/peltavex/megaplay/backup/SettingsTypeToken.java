/*
 * Gives Gson the EpisodeNotificationSettings type for reading the settings backup.
 */
package com.peltavex.megaplay.backup;

import com.google.gson.reflect.TypeToken;
import com.peltavex.megaplay.settings.EpisodeNotificationSettings;

final class SettingsTypeToken extends TypeToken<EpisodeNotificationSettings> {
}
