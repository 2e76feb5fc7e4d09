/*
 * Holds a team's name, a fixed leader, sets of member, manager and invited player UUIDs, a privacy
 * flag, and default claim settings. The leader is made a member on construction. addMember
 * consumes a pending invite, removeMember also strips the manager role, and addManager promotes
 * only existing members. The set getters return the live internal sets, so changes made through
 * them skip these rules.
 */
package com.lorrovik.advteams.models;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Team {
    private String name;
    /**
     * No method changes the leader, and isLeader compares against this value alone.
     */
    private final UUID leader;
    private final Set<UUID> members;
    private final Set<UUID> managers;
    private final Set<UUID> invites;
    private boolean isPrivate;
    private boolean defaultBlockBreaking;
    private boolean defaultMobInteraction;
    private boolean defaultDoorAccess;

    public Team(String name, UUID leader) {
        this.name = name;
        this.leader = leader;
        this.members = new HashSet<>();
        this.managers = new HashSet<>();
        this.invites = new HashSet<>();
        this.members.add(leader);
        // New teams start private, with every default claim setting off.
        this.isPrivate = true;  // Default to private
        this.defaultBlockBreaking = false;
        this.defaultMobInteraction = false;
        this.defaultDoorAccess = false;
    }

    public String getName() {
        return name;
    }
    /**
     * Claims hold the team name as text, so a rename must re-point them too, as
     * TeamAdminCommand does.
     */
    public void setName(String name) {
        this.name = name;
    }
    public UUID getLeader() {
        return leader;
    }
    /**
     * Returns the internal set rather than a copy.
     */
    public Set<UUID> getMembers() {
        return members;
    }
    public Set<UUID> getManagers() {
        return managers;
    }
    public Set<UUID> getInvites() {
        return invites;
    }
    public boolean isPrivate() {
        return isPrivate;
    }
    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
    public boolean isDefaultBlockBreaking() {
        return defaultBlockBreaking;
    }
    public void setDefaultBlockBreaking(boolean defaultBlockBreaking) {
        this.defaultBlockBreaking = defaultBlockBreaking;
    }
    public boolean isDefaultMobInteraction() {
        return defaultMobInteraction;
    }
    public void setDefaultMobInteraction(boolean defaultMobInteraction) {
        this.defaultMobInteraction = defaultMobInteraction;
    }
    public boolean isDefaultDoorAccess() {
        return defaultDoorAccess;
    }
    public void setDefaultDoorAccess(boolean defaultDoorAccess) {
        this.defaultDoorAccess = defaultDoorAccess;
    }

    /**
     * Joining clears any invite, but it does not require that one existed.
     */
    public void addMember(UUID playerId) {
        this.members.add(playerId);
        this.invites.remove(playerId);
    }

    /**
     * Dropping a member also drops their manager role, so managers stay a subset of members.
     * isLeader still answers from the leader field after this.
     */
    public void removeMember(UUID playerId) {
        this.members.remove(playerId);
        this.managers.remove(playerId);
    }

    /**
     * Non-members are ignored silently.
     */
    public void addManager(UUID playerId) {
        if (members.contains(playerId)) {
            this.managers.add(playerId);
        }
    }

    public void removeManager(UUID playerId) {
        this.managers.remove(playerId);
    }

    public void addInvite(UUID playerId) {
        this.invites.add(playerId);
    }

    public void removeInvite(UUID playerId) {
        this.invites.remove(playerId);
    }

    public boolean hasInvite(UUID playerId) {
        return invites.contains(playerId);
    }

    public boolean isLeader(UUID playerId) {
        return leader.equals(playerId);
    }

    /**
     * The leader counts as a manager only if they were added to managers, which is why
     * ClaimPermissionManager checks the leader first.
     */
    public boolean isManager(UUID playerId) {
        return managers.contains(playerId);
    }

    public boolean isMember(UUID playerId) {
        return members.contains(playerId);
    }
}
