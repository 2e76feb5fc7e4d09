// Stand-in for the Bukkit server API: something that happened, which listeners may cancel.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
