/*
 * Claim actions a player can hold, granted by ClaimPermissionManager according to team role.
 */
package com.lorrovik.advteams.models;

public enum ClaimPermission {
    MODIFY_SETTINGS,
    MANAGE_MEMBERS,
    BUILD,
    INTERACT
}
