// Stand-in for the Bukkit server API: the particle types that the plugin sends.
package org.bukkit;

public enum Particle {
    END_ROD
}
