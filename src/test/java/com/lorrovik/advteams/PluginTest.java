/*
 * Exercises the plugin as a whole: startup and shutdown messages, data files that survive a
 * restart, op-only admin commands, renaming, placeholders, and the claim permission manager
 * reached through the live plugin instance. Each test builds its own server over a fresh temporary
 * folder and prepares team Red as needed. A restart means a new TestServer over the same folder,
 * which reloads teams.yml and claims.yml.
 */
package com.lorrovik.advteams;

import static com.lorrovik.advteams.TestServer.RED;
import static com.lorrovik.advteams.TestServer.assertHas;
import static com.lorrovik.advteams.TestServer.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrovik.advteams.managers.ClaimPermissionManager;
import com.lorrovik.advteams.models.ClaimPermission;
import com.lorrovik.advteams.models.Team;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginTest {
    @TempDir
    Path folder;

    @Test
    void startWritesDataFilesAndRestartKeepsTeamsAndClaims() throws Exception {
        TestServer server = new TestServer(folder);
        // An empty run returns the log printed while the plugin enabled.
        assertHas(server.run(), "[AdvancedTeams] PlaceholderAPI integration enabled!",
                "[AdvancedTeams] AdvancedTeams has been enabled successfully!");
        // All three data files exist after the first start, even before any team is created.
        for (String file : new String[] {"config.yml", "teams.yml", "claims.yml"}) {
            assertTrue(Files.exists(folder.resolve("plugins/AdvancedTeams/" + file)), file);
        }
        server.run(RED);
        server.run("as Alice /teams giveperms Bob", "as Alice /teams claim claim");
        assertHas(server.stop(), "[AdvancedTeams] AdvancedTeams has been disabled successfully!");

        // A second server over the same folder restores Bob's manager rank and Alice's claim.
        server = new TestServer(folder);
        server.run("join Bob", "join Carol");
        assertHas(server.run("as Bob /teams list"), "[Bob] ---- Team Red ----", "[Bob] - Bob (Manager)");
        // Carol's break at 3,3 is still cancelled, which proves the claim on chunk 0,0 was
        // reloaded.
        assertHas(server.run("as Carol break 3 64 3"), "[server] BlockBreakEvent was cancelled");
        // The console may use the admin command but not /claim.
        assertHas(server.run("/teams-admin", "/claim"), "[console] ---- Teams Admin ----",
                "[console] Only players can use this command.");
    }

    @Test
    void adminCommandsForOpsOnly() throws Exception {
        TestServer server = new TestServer(folder);
        server.run(RED);
        server.run("as Alice /teams claim claim", "join Carol", "as Carol /teams create Blue");
        // Without op, Carol is refused before the team is looked up.
        assertHas(server.run("as Carol /teams-admin forcedelete Red"), "[Carol] Only admins can use this command.");
        server.run("op Carol");
        assertHas(server.run("as Carol /teams-admin"), "[Carol] /teams-admin forcekick <team> <player> - kick a member");
        // The leader is protected from admin kicks as well.
        assertHas(server.run("/teams-admin forcekick Red Alice"), "[console] The team leader cannot be kicked.");
        assertHas(server.run("/teams-admin forcekick Red Carol"), "[console] Carol is not in your team.");
        assertHas(server.run("/teams-admin changename Red Blue"), "[console] A team named Blue already exists.");
        // "B" has a single character, below the pattern's minimum of 3.
        assertHas(server.run("/teams-admin changename Red B"),
                "[console] Team names are 3 to 16 letters, digits or underscores.");
        // The kicked player is told as well as the console.
        assertHas(server.run("/teams-admin forcekick Red Bob"), "[Bob] An admin removed you from team Red.",
                "[console] Bob was removed from team Red.");
        // The leader is told of the deletion, and the team's claims go with it.
        assertHas(server.run("as Carol /teams-admin forcedelete Red"), "[Alice] Your team Red was deleted by an admin.",
                "[Carol] Team Red was deleted.");
        assertHas(server.run("as Alice /teams list"), "[Alice] You are not in a team.");
        assertLacks(server.data("claims.yml"), "Red");
        // A second delete finds no team.
        assertHas(server.run("/teams-admin forcedelete Red"), "[console] Team Red does not exist.");
    }

    @Test
    void renameKeepsMembersPrivacyAndClaimsWithTheLeaderOffline() throws Exception {
        TestServer server = new TestServer(folder);
        server.run(RED);
        // Bob becomes a manager, Alice claims chunk 0,0 and makes the team public with slot 11,
        // then goes offline.
        server.run("as Alice /teams giveperms Bob", "as Alice /teams claim claim", "as Alice /teams settings",
                "as Alice click 11", "quit Alice", "join Carol");
        // The rename works while the leader is offline, and online members are told.
        String out = server.run("/teams-admin changename Red Blue");
        assertHas(out, "[Bob] An admin renamed your team from Red to Blue.", "[console] Team Red is now called Blue.");
        assertHas(server.run("as Bob /teams list"), "[Bob] ---- Team Blue ----", "[Bob] - Bob (Manager)");
        // The claim follows the renamed team.
        assertHas(server.run("as Bob /teams claim info"), "[Bob] Team: Blue");
        assertHas(server.run("as Carol break 3 64 3"), "[server] BlockBreakEvent was cancelled");
        // The team stayed public through the rename, so no invite is needed.
        assertHas(server.run("as Carol /teams join Blue"), "[Carol] You joined team Blue.");
        // The old name is free again.
        assertHas(server.run("join Dan", "as Dan /teams create Red"), "[Dan] Team Red created.");
        assertTrue(server.data("claims.yml").contains("team: Blue"));
        server.stop();
        // After a restart, the renamed team still has Alice as its leader.
        server = new TestServer(folder);
        assertHas(server.run("join Alice", "as Alice /teams list"), "[Alice] ---- Team Blue ----");
    }

    @Test
    void placeholdersDescribeThePlayersTeam() throws Exception {
        TestServer server = new TestServer(folder);
        server.run(RED);
        server.run("as Alice /teams giveperms Bob", "join Carol");
        // Five placeholders are checked in one line, separated by bars.
        String line = "%advteams_team%|%advteams_team_name%|%advteams_team_leader%|%advteams_team_members%|%advteams_team_role%";
        // The team placeholder keeps its & colour codes untranslated, while name, leader, member
        // count and role are plain.
        assertHas(server.run("as Bob papi " + line), "[papi] &8[&bRed&8]|Red|Alice|2|Manager");
        // Identifiers are matched case-insensitively, and an unknown one is left as written.
        assertHas(server.run("as Alice papi %advteams_TEAM_ROLE% %advteams_unknown%"), "[papi] Leader %advteams_unknown%");
        // A player with no team gets empty strings, a count of 0 and the role None.
        assertHas(server.run("as Carol papi " + line), "[papi] |||0|None");
    }

    @Test
    void claimPermissionsFollowRankThroughTheSharedInstance() throws Exception {
        new TestServer(folder).run(RED);
        // The plugin is fetched from the running server, so the managers checked below are the
        // ones the commands use.
        AdvancedTeams plugin = (AdvancedTeams) Bukkit.getPluginManager().getPlugin("AdvancedTeams");
        Team red = plugin.getTeamManager().getTeam("Red");
        UUID bob = Bukkit.getPlayer("Bob").getUniqueId();
        ClaimPermissionManager permissions = plugin.getClaimPermissionManager();

        permissions.inheritPermissions(red.getLeader(), red);
        permissions.inheritPermissions(bob, red);
        // The leader receives every ClaimPermission value.
        assertEquals(EnumSet.allOf(ClaimPermission.class), permissions.getPlayerPermissions(red.getLeader()));
        // A plain member receives only BUILD and INTERACT.
        assertEquals(Set.of(ClaimPermission.BUILD, ClaimPermission.INTERACT), permissions.getPlayerPermissions(bob));
        red.addManager(bob);
        // Permissions are inherited again after the rank change, before they are checked.
        permissions.inheritPermissions(bob, red);
        assertTrue(permissions.hasPermission(bob, ClaimPermission.MODIFY_SETTINGS));
        // A manager gains MODIFY_SETTINGS but not MANAGE_MEMBERS.
        assertTrue(!permissions.hasPermission(bob, ClaimPermission.MANAGE_MEMBERS));
    }
}
