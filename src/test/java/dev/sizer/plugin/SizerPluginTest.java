/*
 * Drives the Sizer plug-in end to end: serve starts a fresh StandInServer, enables the plug-in,
 * runs console lines, disables it and returns all it printed. Tests check that fragments appear in
 * sequence or not at all. Within one test every serve shares the temporary folder, so a later
 * serve sees files an earlier one left, as the config and language tests need.
 */
package dev.sizer.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Each test feeds console lines to the stand-in server, as the README's start does.
class SizerPluginTest {

    /**
     * JUnit gives each test its own empty directory.
     */
    @TempDir
    Path dir;

    private String serve(String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A new server per call resets every scale to 1.0; UTF-8 on both ends keeps § codes and
        // Russian text comparable.
        new StandInServer(dir.toFile(), new PrintStream(bytes, true, StandardCharsets.UTF_8))
                .serve(new BufferedReader(new StringReader(String.join("\n", lines))));
        return bytes.toString(StandardCharsets.UTF_8);
    }

    // Each piece appears after the one before it.
    private static void assertInOrder(String out, String... pieces) {
        int at = 0;
        for (String piece : pieces) {
            // Searching on from the last match means a piece listed twice must occur twice.
            int found = out.indexOf(piece, at);
            assertTrue(found >= 0, "no \"" + piece + "\" after char " + at + " of:\n" + out);
            at = found + piece.length();
        }
    }

    @Test
    void enableWritesDataFilesAndKeepsEditedCopies() throws Exception {
        Path folder = dir.resolve("plugins/Sizer");
        // xl gives scale 1.5; the partial x offers only sizes starting with x.
        assertInOrder(serve("Admin /size xl", "Admin tab /size x"), "[Sizer] INFO: Sizer enabled!",
                "Admin scale: 1.5", "Completions: [xxs, xs, xl, xxl]");
        assertTrue(Files.readString(folder.resolve("config.yml")).contains("language: en_US"));
        assertTrue(Files.exists(folder.resolve("lang/en_US.yml")) && Files.exists(folder.resolve("lang/ru_RU.yml")));
        // A second enable must leave the edited config.yml untouched.
        Files.writeString(folder.resolve("config.yml"), "language: en_US # edited\n");
        serve();
        assertEquals("language: en_US # edited\n", Files.readString(folder.resolve("config.yml")));
    }

    @Test
    void resizeYourself() throws Exception {
        // XS shows case is ignored; the nameless line runs as the console, which is refused, and
        // Guest lacks sizer.use.
        assertInOrder(serve("Member /size xl", "Member /size XS", "Member /size base", "Member /size huge", "size xl",
                "Guest /size xl"), "Member scale: 1.5", "Member: §aYour size is now §7[§bXL§7] §fLarge (1.5x)§a.",
                "Member scale: 0.75", "Member scale: 1.0", "Member: §cInvalid size.",
                "Console: §cOnly players can use this command.", "Guest: §cYou don't have permission");
    }

    @Test
    void armMobResize() throws Exception {
        // A second selection replaces the first with a notice.
        assertInOrder(serve("Admin /size mob xxs", "Admin /size mob xl", "Member /size mob xl", "Admin /size mob huge"),
                "Admin: §aHit a mob to make it §7[§bXXS§7] §fUltra small (0.5x)§a.",
                "Admin: §eYour earlier mob size selection was cancelled.", "Admin: §aHit a mob to make it §7[§bXL",
                "Member: §cYou don't have permission to resize mobs.", "Admin: §cInvalid size.");
    }

    @Test
    void hitResizesMobOnceAndBaseRestoresFirstScale() throws Exception {
        String out = serve("Admin hit Zombie", "Admin /size mob xxs", "Admin hit Member", "Admin hit Minecart",
                "Admin hit Zombie", "Admin hit Zombie", "Admin /size mob xs", "Admin hit Cow", "Admin /size mob xl",
                "Admin hit Cow", "Admin /size mob base", "Admin hit Cow");
        // The first Zombie hit has no selection and does damage; xxs refuses Member and Minecart,
        // shrinks the Zombie to 0.5 and is used up, so the next hit does damage; Cow goes 0.75,
        // 1.5, then 1.0 on base.
        assertInOrder(out, "Zombie took damage from Admin", "Admin: §cPlayers can't be resized",
                "Admin: §cOnly living mobs", "Zombie scale: 0.5",
                "Admin: §aZombie is now §7[§bXXS§7] §fUltra small (0.5x)§a.", "Zombie took damage from Admin",
                "Cow scale: 0.75", "Cow scale: 1.5", "Cow scale: 1.0", "Admin: §aCow is now §7[§bBASE");
        // Refused and resizing hits are cancelled.
        assertFalse(out.contains("Member took") || out.contains("Minecart took") || out.contains("Cow took"), out);
    }

    @Test
    void cancelSelectionOrShowHelp() throws Exception {
        // With a selection pending, /size mob cancels it; with none, it shows help.
        assertInOrder(serve("Admin /size mob xl", "Admin /size mob", "Admin hit Zombie", "Admin /size mob"),
                "Admin: §eMob size selection cancelled.", "Zombie took damage", "Admin: §6--- Sizer ---");
    }

    @Test
    void helpShowsMobLinesOnlyWithMobPermission() throws Exception {
        String out = serve("Admin /size", "Admin /size a b c", "Member /size");
        // Three words also print help, hence the second header.
        assertInOrder(out, "Admin: §6--- Sizer ---", "Admin: §e/size mob <size>", "Admin: §e/size mob §7- cancel",
                "Admin: §7Sizes", "Admin: §6--- Sizer ---", "Admin: §7Sizes", "Member: §e/size <size>", "Member: §7Sizes");
        assertFalse(out.contains("Member: §e/size mob"));
    }

    @Test
    void tabCompletionFollowsPermissions() throws Exception {
        // The trailing space gives an empty last argument, so every allowed option shows.
        assertInOrder(serve("Admin tab /size x", "Admin tab /size ", "Admin tab /size mob b", "Member tab /size ",
                        "Member tab /size mob ", "Guest tab /size ", "tab /size "),
                "Completions: [xxs, xs, xl, xxl]\n", "Completions: [xxs, xs, base, xl, xxl, mob]\n",
                "Completions: [base]\n", "Completions: [xxs, xs, base, xl, xxl]\n", "Completions: []\n",
                "Completions: []\n", "Completions: []\n");
    }

    @Test
    void languageFilesAndFallbacks() throws Exception {
        Path folder = dir.resolve("plugins/Sizer");
        // Written before the first enable so it starts in ru_RU; that enable also creates lang/,
        // which the write below needs.
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("config.yml"), "language: ru_RU\n");
        assertInOrder(serve("Guest /size"), "Guest: §cУ вас нет прав");
        Files.writeString(folder.resolve("config.yml"), "language: de_DE\n");
        Files.writeString(folder.resolve("lang/en_US.yml"), "error:\n  no-permission: \"&cNope\"\n");
        // The edited en_US key wins, while the invalid-size key missing from it keeps its English
        // text.
        assertInOrder(serve("Guest /size", "Member /size huge"),
                "[Sizer] WARNING: Language file lang/de_DE.yml not found, falling back to en_US.", "Guest: §cNope",
                "Member: §cInvalid size.");
        // An unknown key gives a marker, not null.
        assertEquals("§c[Missing lang key: no.such.key]", SizerPlugin.getInstance().getLang("no.such.key"));
    }

    @Test
    void disablePutsScalesBack() throws Exception {
        String out = serve("Admin /size mob xs", "Admin hit Zombie", "Member /size xl", "Admin /size mob xxl", "stop",
                "Admin hit Cow");
        // After the XXL message only disable's restores remain; the line after stop never runs.
        String end = out.substring(out.indexOf("[§bXXL"));
        assertTrue(end.contains("Zombie scale: 1.0") && end.contains("Member scale: 1.0")
                && end.endsWith("[Sizer] INFO: Sizer disabled!\n"), out);
    }
}
