// Stand-in for mcMMO's ExperienceAPI: skill levels kept for each player and skill, 0 where none is set.
package com.gmail.nossr50.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;

public final class ExperienceAPI {
    private static final Map<String, Integer> levels = new HashMap<String, Integer>();

    private ExperienceAPI() {
    }

    public static int getLevel(Player player, String skillType) {
        Integer level = levels.get(player.getName() + ":" + skillType.toUpperCase(Locale.ROOT));
        return level == null ? 0 : level;
    }

    public static void setLevel(Player player, String skillType, int level) {
        levels.put(player.getName() + ":" + skillType.toUpperCase(Locale.ROOT), level);
    }
}
