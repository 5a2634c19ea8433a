/*
 * Sequence-id store in the achievement module's preferences; the achievement tasks keep the
 * server's last modification time here.
 */
package com.obvilor.service.achievement;

import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

public class AchievementPreference extends SharedPreferencesSequenceId
{
	public AchievementPreference()
	{
		super(GlobalContext.Module.ACHIEVEMENT);
	}
}
