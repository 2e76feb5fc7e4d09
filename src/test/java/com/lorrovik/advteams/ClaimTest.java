/*
 * Drives claim commands, screens, map rendering, particles and protection events through console
 * lines, then checks what was printed and what was written to claims.yml. Before each test a fresh
 * server starts in a new temporary folder, with Alice leading team Red and Bob as a plain member.
 * Players stand at 0 64 0 unless moved, so their first claim is chunk 0,0. Chunk coordinates come
 * from block coordinates divided by 16 and rounded down.
 */
package com.lorrovik.advteams;

import static com.lorrovik.advteams.TestServer.RED;
import static com.lorrovik.advteams.TestServer.assertHas;
import static com.lorrovik.advteams.TestServer.assertLacks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClaimTest {
    /**
     * A new folder for each test means no data file carries over from an earlier test.
     */
    @TempDir
    Path folder;
    TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(folder);
        server.run(RED);
    }

    @Test
    void claimAndUnclaimTheChunkUnderfoot() throws Exception {
        // Bob is a plain member, so he is refused before the chunk is looked at.
        assertHas(server.run("as Bob /teams claim claim"), "[Bob] Only the team leader or a manager can do that.");
        assertHas(server.run("as Alice /teams claim claim"), "[Alice] This chunk is now claimed for your team.");
        // Claims are stored under a world,x,z key.
        assertTrue(server.data("claims.yml").contains("world,0,0:"));
        assertHas(server.run("as Alice /teams claim claim"), "[Alice] This chunk is already claimed.");
        // Carol leads a different team in the same chunk, so she is told her team has no claim
        // there rather than being allowed to unclaim Red's chunk.
        server.run("join Carol", "as Carol /teams create Blue");
        assertHas(server.run("as Carol /teams claim unclaim"), "[Carol] Your team has no claim on this chunk.");
        assertHas(server.run("as Alice /teams claim unclaim"), "[Alice] This chunk is no longer claimed.");
        assertLacks(server.data("claims.yml"), "world,0,0");
        // With no sub-command word given, the usage line is printed.
        assertHas(server.run("as Alice /teams claim"), "[Alice] Usage: /claim <claim|unclaim|info|map|particles>");
    }

    @Test
    void infoNamesTheClaimsTeamPlaceAndSettings() {
        assertHas(server.run("as Alice /teams claim info"), "[Alice] This chunk is not claimed.");
        // Block -20,40 lies in chunk -2,2, because -20/16 = -1.25 rounds down to -2 and 40/16 =
        // 2.5 rounds down to 2.
        server.run("as Alice move -20 64 40", "as Alice /teams claim claim");
        // A new claim starts with all three protections set to false.
        assertHas(server.run("as Alice /teams claim info"), "[Alice] Team: Red", "[Alice] Location: world chunk -2, 2",
                "[Alice] Block breaking: false, mob interaction: false, door access: false");
    }

    @Test
    void mapDrawsOwnAndOtherTeamsClaims() throws Exception {
        // Alice's claim is chunk 0,0. Carol claims at block 40, which is chunk 2,0 (40/16 = 2.5).
        server.run("as Alice /teams claim claim", "join Carol", "as Carol /teams create Blue",
                "as Carol move 40 64 0", "as Carol /teams claim claim", "as Alice /teams claim map");
        assertHas(server.run("as Alice render map.png"), "[server] Rendered map 0 to map.png");
        BufferedImage map = ImageIO.read(folder.resolve("map.png").toFile());
        // Alice's chunk is offset 0, so its square starts at (0+8)*8 = 64 on both axes.
        assertEquals(Color.GREEN.getRGB(), map.getRGB(64, 64));
        // Carol's chunk is offset dx=2, so its square starts at (2+8)*8 = 80. Adding 3 gives 83,
        // and z 67 lies inside row 64 to 71.
        assertEquals(Color.RED.getRGB(), map.getRGB(64 + 2 * 8 + 3, 67));
        // Pixel 72,64 belongs to chunk 1,0, which is unclaimed, so nothing is painted there and
        // the pixel reads as 0.
        assertEquals(0, map.getRGB(64 + 8, 64));
    }

    @Test
    void particlesDrawBordersOnTicksAndOnEnteringAClaim() {
        // Block 20,20 is in chunk 1,1, outside Alice's claim.
        server.run("as Alice /teams claim claim", "as Alice move 20 64 20");
        assertHas(server.run("as Alice /teams claim particles"), "[Alice] Claim border particles enabled.");
        // Standing outside any claim, ticks draw nothing.
        assertLacks(server.run("tick 20"), "particle");
        // Moving to 5,5 enters chunk 0,0, whose border runs from 0 to 15 on x and z.
        String out = server.run("as Alice move 5 64 5");
        assertHas(out, "[Alice] particle END_ROD 0.0 64.0 0.0", "[Alice] particle END_ROD 15.0 64.0 14.5");
        // The whole border is drawn in one go, and the test pins it at 120 particles.
        assertEquals(120, out.split("particle END_ROD").length - 1);
        assertHas(server.run("tick"), "[Alice] particle END_ROD 14.5 64.0 0.0");
        // Moving within the same chunk does not redraw the border.
        assertLacks(server.run("as Alice move 6 64 6"), "particle");
        assertHas(server.run("as Alice /teams claim particles"), "[Alice] Claim border particles disabled.");
        // After toggling off, even 40 ticks print no particles.
        assertLacks(server.run("tick 40"), "particle");
    }

    @Test
    void settingsScreenTogglesEachProtection() throws Exception {
        // Before any claim exists, the settings screen is refused.
        assertHas(server.run("as Alice /teams claim settings"), "[Alice] Your team has no claim on this chunk.");
        server.run("as Alice /teams claim claim");
        // Carol's team Blue has no claim on Alice's chunk, so she is refused the same way.
        assertHas(server.run("join Carol", "as Carol /teams create Blue", "as Carol /teams claim settings"),
                "[Carol] Your team has no claim on this chunk.");
        // Slots 11, 13 and 15 hold block breaking, mob interaction and door access; red wool means
        // disabled.
        assertHas(server.run("as Alice /teams claim settings"), "[Alice] screen \"Claim Settings\"",
                "[Alice]   11 RED_WOOL \"Block Breaking\" Current: Disabled");
        // One click on each slot enables all three settings, and a drag on the screen is
        // cancelled.
        String out = server.run("as Alice click 11", "as Alice click 13", "as Alice click 15", "as Alice drag");
        assertHas(out, "[Alice]   15 GREEN_WOOL \"Door Access\" Current: Enabled",
                "[server] InventoryDragEvent was cancelled");
        String claims = server.data("claims.yml");
        assertTrue(claims.contains("blockBreaking: true") && claims.contains("mobInteraction: true")
                && claims.contains("doorAccess: true"), claims);
        // A second click on slot 13 flips mob interaction back off, and the file is rewritten.
        server.run("as Alice click 13");
        assertTrue(server.data("claims.yml").contains("mobInteraction: false"));
    }

    @Test
    void statsScreenCountsTheTeamsClaims() {
        // Block 100 is in chunk 6,0 (100/16 = 6.25), well apart from chunk 0,0.
        server.run("as Alice /teams claim claim", "as Alice move 100 64 0", "as Alice /teams claim claim");
        String out = server.run("as Alice /teams claim stats");
        assertHas(out, "[Alice] screen \"Claim Statistics\"", "[Alice]   13 BEACON \"Total Claims\" Current Claims: 2");
        // The statistics screen is read-only, so its clicks are cancelled.
        assertHas(server.run("as Alice click 13"), "[server] InventoryClickEvent was cancelled");
    }

    @Test
    void claimCommandChecksLimitThenTakenThenEnemyNeighbour() throws Exception {
        // The claim limit drops to 1 for a server started in the same folder, which still holds
        // the teams.yml saved by start.
        TestServer.config(folder, "max-claims-per-team: 10", "max-claims-per-team: 1");
        server = new TestServer(folder);
        // Block 20 is in chunk 1,0.
        server.run("join Alice", "join Carol", "as Carol /teams create Blue", "as Carol move 20 64 0");
        assertHas(server.run("as Carol /claim claim"), "[Carol] This chunk is now claimed for your team.");
        // The chunk is Blue's own and already claimed, yet the limit message appears, so the limit
        // is checked first.
        assertHas(server.run("as Carol /claim claim"), "[Carol] Your team has reached its claim limit.");
        // A player with no team is refused.
        assertHas(server.run("join Dan", "as Dan /claim claim"), "[Dan] You are not in a team.");
        server.run("as Alice move 20 64 0"); // Alice still leads Red, loaded from teams.yml
        assertHas(server.run("as Alice /claim claim"), "[Alice] This chunk is already claimed.");
        // Block 35 is chunk 2,0, right next to Blue's chunk 1,0.
        server.run("as Alice move 35 64 0");
        assertHas(server.run("as Alice /claim claim"), "[Alice] Another team has claimed a chunk next to this one.");
        // Block 60 is chunk 3,0, two chunks away from Blue's claim, so the claim goes through.
        // Red's claim limit of 1 is still free.
        server.run("as Alice move 60 64 0");
        assertHas(server.run("as Alice /claim claim"), "[Alice] This chunk is now claimed for your team.");
        // The console has no location, so it is refused.
        assertHas(server.run("/claim claim"), "[console] Only players can use this command.");
    }

    @Test
    void claimCommandSaysAlreadyClaimedForTheTeamsOwnChunk() {
        server.run("as Alice /claim claim");
        assertHas(server.run("as Alice /claim claim"), "[Alice] This chunk is already claimed.");
        assertHas(server.run("as Alice /claim info", "as Alice /claim particles", "as Alice /claim unclaim"),
                "[Alice] Team: Red", "[Alice] Claim border particles enabled.", "[Alice] This chunk is no longer claimed.");
        // A plain member may not even view claim info through /claim.
        assertHas(server.run("as Bob /claim info"), "[Bob] Only the team leader or a manager can do that.");
    }

    @Test
    void protectionRefusesOutsidersUntilEachSettingAllows() {
        // Carol joins without a team and acts at block 3,3, inside Red's chunk 0,0.
        server.run("as Alice /teams claim claim", "join Carol");
        String out = server.run("as Carol break 3 64 3", "as Carol place 3 64 3", "as Carol interact VILLAGER 3 64 3",
                "as Carol interact WANDERING_TRADER 3 64 3", "as Carol hit COW 3 64 3", "as Carol use 3 64 3 OAK_DOOR",
                "as Carol use 3 64 3 CHEST", "as Carol use 3 64 3 IRON_TRAPDOOR");
        assertHas(out, "[Carol] You cannot break blocks in this claim.", "[Carol] You cannot place blocks in this claim.",
                "[Carol] You cannot interact with mobs in this claim.", "[Carol] You cannot hurt mobs in this claim.",
                "[Carol] You cannot open this in this claim.");
        // All eight actions are cancelled: villager and wandering trader interaction, hitting a
        // cow, and opening a door, a chest and an iron trapdoor are each refused.
        assertEquals(8, out.split("was cancelled").length - 1);
        // Interacting with a cow, using stone, acting outside the claim, and anything a Red member
        // does all go through.
        assertLacks(server.run("as Carol interact COW 3 64 3", "as Carol use 3 64 3 STONE", "as Carol break 20 64 3",
                "as Bob break 3 64 3", "as Bob interact VILLAGER 3 64 3", "as Bob use 3 64 3 CHEST"), "cancelled");

        // Enabling the three settings lets outsiders break, place, interact, hit and open doors.
        server.run("as Alice /teams claim settings", "as Alice click 11", "as Alice click 13", "as Alice click 15");
        assertLacks(server.run("as Carol break 3 64 3", "as Carol place 3 64 3", "as Carol interact VILLAGER 3 64 3",
                "as Carol hit COW 3 64 3", "as Carol use 3 64 3 OAK_DOOR"), "cancelled");
    }

    @Test
    void enteringAClaimNamesItsTeamOnceAChunk() {
        // All three players start in chunk 1,0, outside the claim.
        server.run("as Alice /teams claim claim", "join Carol", "as Alice move 20 64 0", "as Bob move 20 64 0",
                "as Carol move 20 64 0");
        assertHas(server.run("as Alice move 5 64 0"), "[Alice] You entered your team's claim.");
        assertHas(server.run("as Carol move 5 64 0"), "[Carol] You entered the claim of team Red.");
        // Carol's move stays inside chunk 0,0, and Bob's move to block 17 lands in unclaimed chunk
        // 1,0, so neither prints an entry message.
        assertLacks(server.run("as Carol move 6 64 9", "as Bob move 17 64 0"), "entered");
    }
}
