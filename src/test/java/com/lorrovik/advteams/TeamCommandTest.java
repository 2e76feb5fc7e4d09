/*
 * Runs the /teams commands end to end and checks each reply, covering help and permission, create,
 * delete, invites for private and full teams, kick, leave and list, the privacy screen and manager
 * rank. Before each test a fresh server starts in a new temporary folder. Most tests then build
 * team Red, with Alice as leader and Bob as a plain member. Output is read per run, so each
 * assertion sees only the lines printed since the previous run.
 */
package com.lorrovik.advteams;

import static com.lorrovik.advteams.TestServer.RED;
import static com.lorrovik.advteams.TestServer.assertHas;
import static com.lorrovik.advteams.TestServer.assertLacks;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeamCommandTest {
    @TempDir
    Path folder;
    TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(folder);
    }

    @Test
    void helpForNoOrUnknownWordConsoleAndMissingPermission() {
        String out = server.run("join Alice", "as Alice /teams", "as Alice /teams dance", "/teams");
        // Splitting into three parts means the help line appeared twice, once for the bare command
        // and once for the unknown word "dance".
        assertTrue(out.split("\\[Alice] /teams create <name> - create a team").length == 3, out);
        assertHas(out, "[console] Only players can use this command.");

        // An anonymous player that denies every permission node shows the permission refusal.
        Player denied = new Player(Bukkit.getServer(), "Dan", UUID.randomUUID(),
                new Location(Bukkit.getWorld("world"), 0, 64, 0)) {
            @Override
            public boolean hasPermission(String permission) {
                return false;
            }
        };
        // The command is dispatched directly, outside run, so its reply is collected by the empty
        // run that follows.
        Bukkit.getServer().dispatchCommand(denied, "teams create Blue");
        assertHas(server.run(), "[Dan] You do not have permission to do that.");
    }

    @Test
    void createAndItsRefusals() {
        assertHas(server.run("join Alice", "join Bob", "as Alice /teams create Red"), "[Alice] Team Red created.");
        assertHas(server.run("as Bob /teams create Red"), "[Bob] A team named Red already exists.");
        assertHas(server.run("as Alice /teams create Blue"), "[Alice] You are already in a team.");
        // Two words after create fail the argument count before the name is checked.
        assertHas(server.run("as Bob /teams create Blue Team"),
                "[Bob] Wrong number of arguments. Type /teams for help.");
        // "R!" fails on its "!".
        assertHas(server.run("as Bob /teams create R!"),
                "[Bob] Team names are 3 to 16 letters, digits or underscores.");
        // "ThisNameIsFarTooLong" has 20 characters, past the 16 limit.
        assertHas(server.run("as Bob /teams create ThisNameIsFarTooLong"),
                "[Bob] Team names are 3 to 16 letters, digits or underscores.");
    }

    @Test
    void leaderDeletesTeamWithItsClaims() throws Exception {
        server.run(RED);
        server.run("as Alice /teams claim claim");
        // A member who is not the leader cannot delete the team.
        assertHas(server.run("as Bob /teams delete"), "[Bob] Only the team leader can do that.");
        assertHas(server.run("as Alice /teams delete"), "[Alice] Team Red deleted.");
        assertHas(server.run("as Bob /teams list"), "[Bob] You are not in a team.");
        // Deleting the team also removes its claims from claims.yml.
        assertLacks(server.data("claims.yml"), "Red");
        // The name can be used again once the team is gone.
        assertHas(server.run("join Carol", "as Carol /teams create Red"), "[Carol] Team Red created.");
    }

    @Test
    void inviteJoinPrivateAndFullTeams() throws Exception {
        // The member limit is set to 2 for the server started next.
        TestServer.config(folder, "max-members: 10", "max-members: 2");
        server = new TestServer(folder);
        String out = server.run("join Alice", "join Bob", "join Carol", "as Alice /teams create Red",
                "as Bob /teams join Red");
        // A new team starts private, so joining needs an invite.
        assertHas(out, "[Bob] This team is private: you need an invite.");
        // A second invite to the same player is refused as a duplicate.
        out = server.run("as Alice /teams invite Bob", "as Alice /teams invite Bob", "as Bob /teams join Red");
        assertHas(out, "[Alice] Invited Bob to your team.",
                "[Bob] You were invited to team Red. Type /teams join Red to join.",
                "[Alice] Bob is already invited.", "[Bob] You joined team Red.");
        // Bob has joined by now, so he cannot be invited again.
        assertHas(server.run("as Alice /teams invite Bob"), "[Alice] Bob is already in a team.");
        assertHas(server.run("as Bob /teams invite Carol"), "[Bob] Only the team leader or a manager can do that.");
        // Alice and Bob make two members, which meets the limit of 2, so Carol's invite is no
        // help.
        assertHas(server.run("as Alice /teams invite Carol", "as Carol /teams join Red"), "[Carol] Team Red is full.");
        assertHas(server.run("as Carol /teams join Blue"), "[Carol] Team Blue does not exist.");
        // Only online players can be invited.
        assertHas(server.run("as Alice /teams invite Zed"), "[Alice] Player Zed is not online.");
    }

    @Test
    void kickLeaveAndList() {
        server.run(RED);
        server.run("join Carol");
        assertHas(server.run("as Alice /teams list"), "[Alice] ---- Team Red ----", "[Alice] - Alice (Leader)",
                "[Alice] - Bob (Member)");
        assertHas(server.run("as Bob /teams kick Alice"), "[Bob] Only the team leader or a manager can do that.");
        // The leader cannot be kicked, even by themselves.
        assertHas(server.run("as Alice /teams kick Alice"), "[Alice] The team leader cannot be kicked.");
        assertHas(server.run("as Alice /teams kick Carol"), "[Alice] Carol is not in your team.");
        // The leader must delete the team instead of leaving it.
        assertHas(server.run("as Alice /teams leave"), "[Alice] The leader cannot leave the team; delete it instead.");
        assertHas(server.run("as Alice /teams kick Bob"), "[Alice] Bob was kicked from the team.",
                "[Bob] You were kicked from team Red.");
        // After the kick, Bob no longer belongs to any team.
        assertHas(server.run("as Bob /teams leave"), "[Bob] You are not in a team.");
        server.run("as Alice /teams invite Bob", "as Bob /teams join Red", "quit Bob");
        String list = server.run("as Alice /teams list");
        // Members who are offline are left out of the list.
        assertLacks(list, "Bob");
        server.run("join Bob");
        // Bob's membership survived his quit, so he can still leave.
        assertHas(server.run("as Bob /teams leave"), "[Bob] You left team Red.");
        assertHas(server.run("as Bob /teams list"), "[Bob] You are not in a team.");
    }

    @Test
    void settingsScreenTogglesPrivacyAndKeepsItems() throws Exception {
        server.run(RED);
        assertHas(server.run("as Bob /teams settings"), "[Bob] Only the team leader or a manager can do that.");
        String out = server.run("as Alice /teams settings");
        // Slot 11 shows privacy; red wool means private.
        assertHas(out, "[Alice] screen \"Team Red Settings\"", "[Alice]   11 RED_WOOL \"Privacy\" Current: Private");
        out = server.run("as Alice click 11");
        // The click toggles privacy, is itself cancelled, and redraws the slot in green.
        assertHas(out, "[Alice] Your team is now public.", "[server] InventoryClickEvent was cancelled",
                "[Alice]   11 GREEN_WOOL \"Privacy\" Current: Public");
        assertTrue(server.data("teams.yml").contains("private: false"));
        // A click on slot 40, which holds no toggle, is still cancelled.
        assertHas(server.run("as Alice click 40"), "[server] InventoryClickEvent was cancelled");
        assertHas(server.run("as Alice drag"), "[server] InventoryDragEvent was cancelled");
        // The team is now public, so Carol joins without an invite.
        assertHas(server.run("join Carol", "as Carol /teams join Red"), "[Carol] You joined team Red.");
    }

    @Test
    void leaderGivesAndRemovesManagerRank() {
        server.run(RED);
        server.run("join Carol");
        // Only the leader grants rank; a member cannot promote even himself.
        assertHas(server.run("as Bob /teams giveperms Bob"), "[Bob] Only the team leader can do that.");
        // Rank can only go to someone in the team.
        assertHas(server.run("as Alice /teams giveperms Carol"), "[Alice] Carol is not in your team.");
        assertHas(server.run("as Alice /teams giveperms Bob"), "[Alice] Bob is now a manager.",
                "[Bob] You are now a manager of team Red.");
        // As a manager, Bob can invite, and the list marks his rank.
        assertHas(server.run("as Bob /teams invite Carol", "as Alice /teams list"),
                "[Bob] Invited Carol to your team.", "[Alice] - Bob (Manager)");
        assertHas(server.run("as Alice /teams removeperms Bob"), "[Alice] Bob is no longer a manager.",
                "[Bob] You are no longer a manager of team Red.");
        // Once demoted, Bob loses the right to kick.
        assertHas(server.run("as Bob /teams kick Alice"), "[Bob] Only the team leader or a manager can do that.");
    }
}
