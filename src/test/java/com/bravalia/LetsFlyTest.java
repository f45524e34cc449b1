/*
 * Drives the LetsFly plugin end to end: each test starts a fresh StandInServer on a temporary
 * folder, plays a script of join, move, tab, quit and command lines, and compares everything
 * printed with the expected text. The script's end or a stop line disables the plugin, so the
 * output also holds what onDisable prints. The helpers on and back build the message blocks for
 * turning flight on and for being sent back.
 */
package com.bravalia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the plugin through the stand-in server, types lines as a user does and compares what it prints.
class LetsFlyTest {
    /**
     * Must equal the plugin.yml usage after PluginCommand puts the typed label in place of
     * <command>, or run cannot shorten it to USAGE.
     */
    static final String USAGE = "/letsfly <on|off|changeDistance N|reload>";

    @TempDir
    Path folder;
    Path config;
    StandInServer server;
    final List<String> out = new ArrayList<>();

    @BeforeEach
    void enable() throws Exception {
        // The constructor resets Bukkit's static command, player and listener tables, so nothing
        // leaks from an earlier test.
        server = new StandInServer(out::add);
        server.load(getClass().getClassLoader(), folder.toFile());
        config = folder.resolve("LetsFly/config.yml");
    }

    /**
     * Lines are joined without a trailing newline, which is why an expected block at the very end
     * is stripped.
     */
    String run(String lines) throws Exception {
        server.run(new BufferedReader(new StringReader(lines)));
        return String.join("\n", out).replace(USAGE, "USAGE");
    }

    /**
     * For on("A", 10, -3, 50) this gives the X 10, Z -3 line, A allow-flight true, the line with
     * the range 50 and the last line, each ending in a newline.
     */
    static String on(String p, int x, int z, int distance) {
        return "[%1$s] §a你当前的方块坐标：X: %2$d , Z: %3$d\n%1$s allow-flight true\n[%1$s] §a以脚下方块开始，切比雪夫距离%4$d格内可自由飞行\n[%1$s] 芜湖起飞\n"
                .formatted(p, x, z, distance);
    }

    // teleported back and flight off, as on leaving, off and quit; disable sends the first message alone
    static String back(String p, String block) {
        // The world printed before block is the world's name; every joined player starts in world
        // at 0 64 0.
        return "%1$s teleported to world %2$s\n%1$s allow-flight false\n[%1$s] §a你已离开飞行区域，飞行权限已关闭！\n[%1$s] §a坠机！\n".formatted(p, block);
    }

    @Test
    void enableWritesTheDefaultConfig() throws Exception {
        assertEquals("flight-distance: 50\n", Files.readString(config));
    }

    @Test
    void onGrantsFlightWhereThePlayerStandsOnceAndOnlyWithPermission() throws Exception {
        // B lacks letsfly.fly, so it gets the denial and the usage; the last three lines come from
        // onDisable at the end of input, since A still flies.
        assertEquals(on("A", 10, -3, 50) + """
                [A] 已启用飞行，请勿重复开启
                [B] §c您没有权限执行此命令
                [B] USAGE
                A teleported to world 10 70 -3
                A allow-flight false
                [A] §a你已离开飞行区域，飞行权限已关闭！""", run("""
                join A letsfly.fly
                join B
                move A 10 70 -3
                A /letsfly on
                A /letsfly on
                B /letsfly on
                """));
    }

    @Test
    void offReturnsToTheSetOffBlockAndAnswersWhenNotFlying() throws Exception {
        // Moving to 5 80 5 stays inside the square, so off returns A to 0 64 0, where flight
        // began.
        assertEquals(on("A", 0, 0, 50) + back("A", "0 64 0") + "[A] 尚未启用飞行", run("""
                join A letsfly.fly
                A /letsfly on
                move A 5 80 5
                A /letsfly off
                A /letsfly off
                """));
    }

    @Test
    void changeDistanceIsSavedBroadcastAndUsedByLaterOnsWhileAnActiveSquareKeepsItsOwn() throws Exception {
        // The first square keeps 50, so 51 64 0 sends A back; the next on uses 80, and 80 64 -80
        // is that square's corner, still inside.
        assertEquals(on("A", 0, 0, 50) + "[A] 参数验证通过，正在设置\n[A] [Lets Fly]飞行距离限制已被修改为80\n"
                + back("A", "0 64 0") + on("A", 0, 0, 80) + back("A", "0 64 0").strip(), run("""
                join A letsfly.fly letsfly.change_distance
                join B
                A /letsfly on
                A /letsfly changeDistance 80
                move A 51 64 0
                A /letsfly on
                move A 80 64 -80
                A /letsfly off
                """));
        assertEquals("flight-distance: 80\n", Files.readString(config));
    }

    @Test
    void changeDistanceTakesFiveToFiveHundredFromHoldersOnly() throws Exception {
        assertEquals("""
                [A] §c参数错误:请输入纯数字（5~500）
                [A] USAGE
                [A] 参数验证通过，正在设置
                [A] 参数验证通过，正在设置
                [A] §c参数错误:请输入纯数字（5~500）
                [A] USAGE
                [A] §c参数错误:请输入纯数字（5~500）
                [A] USAGE
                [A] USAGE
                [B] §c您没有进行修改飞行限制距离的权限
                [B] USAGE""", run("""
                join A letsfly.change_distance
                join B
                A /letsfly changeDistance 4
                A /letsfly changeDistance 5
                A /letsfly changeDistance 500
                A /letsfly changeDistance 501
                A /letsfly changeDistance x
                A /letsfly changeDistance
                B /letsfly changeDistance 100
                """));
        assertEquals("flight-distance: 500\n", Files.readString(config));
    }

    @Test
    void reloadReadsAHandEditedConfig() throws Exception {
        Files.writeString(config, "flight-distance: 20\n");
        assertEquals("""
                [A] 重载中...
                [A] [Lets Fly]插件配置已重载
                [A] [Lets Fly]重载后的飞行距离限制为20
                [B] [Lets Fly]重载后的飞行距离限制为20
                [C] §c您没有执行重载的权限
                [C] USAGE""", run("""
                join A letsfly.fly letsfly.reload
                join B letsfly.fly
                join C
                A /letsfly reload
                C /letsfly reload
                """));
    }

    @Test
    void tabOffersTheSubCommandsByPrefixIgnoringCase() throws Exception {
        // \s is a trailing space, so the last typed word is empty and all four sub-commands match;
        // after on plus a space nothing is offered.
        assertEquals("""
                A tab: [on, off, changeDistance, reload]
                A tab: [changeDistance]
                A tab: [on, off]
                A tab: []""", run("""
                join A
                tab A /letsfly\s
                tab A /letsfly CH
                tab A /letsfly o
                tab A /letsfly on\s
                """));
    }

    @Test
    void leavingTheSquareOnXOrZOrItsWorldReturnsThePlayerAndItsEdgeAndHeightDoNot() throws Exception {
        String again = on("A", 0, 0, 50) + back("A", "0 64 0");
        // Edge points at any height print nothing; 0 64 51 and -51 64 0 each teleport A to 0 64 0,
        // so the next on reports X 0, Z 0 again.
        assertEquals(again + again + again.strip(), run("""
                join A letsfly.fly
                A /letsfly on
                move A 50 200 -50
                move A -50 0 50
                move A 0 64 51
                A /letsfly on
                move A -51 64 0
                A /letsfly on
                move A 0 64 0 world_nether
                """));
    }

    @Test
    void quittingWhileFlyingReturnsThePlayer() throws Exception {
        // A is sent back on quitting and nothing follows at the end, so onDisable no longer treats
        // it as flying; B never flew, so its quit prints nothing.
        assertEquals(on("A", 0, 0, 50) + back("A", "0 64 0").strip(), run("""
                join A letsfly.fly
                join B
                A /letsfly on
                move A 10 64 10
                quit A
                quit B
                """));
    }

    @Test
    void disableReturnsEveryFlyer() throws Exception {
        // Sorting ignores the order in which onDisable returns A and B; A goes back to 0 64 0
        // though it moved to 3 64 3.
        assertEquals((on("A", 0, 0, 50) + on("B", 7, 7, 50) + """
                A teleported to world 0 64 0
                A allow-flight false
                [A] §a你已离开飞行区域，飞行权限已关闭！
                B teleported to world 7 64 7
                B allow-flight false
                [B] §a你已离开飞行区域，飞行权限已关闭！""").lines().sorted().toList(), run("""
                join A letsfly.fly
                join B letsfly.fly
                A /letsfly on
                move B 7 64 7
                B /letsfly on
                move A 3 64 3
                stop
                """).lines().sorted().toList());
    }

    @Test
    void badInputAndTheConsoleAreAnsweredWithTheUsage() throws Exception {
        // A line starting with a slash is typed by the console, which holds every permission yet
        // is refused as not a player.
        assertEquals("""
                [CONSOLE] §c只有玩家才能执行此命令！
                [CONSOLE] USAGE
                [A] §c参数错误！
                [A] USAGE
                [A] §c参数错误！
                [A] USAGE
                [A] §c参数错误！
                [A] USAGE""", run("""
                join A letsfly.fly
                /letsfly reload
                A /letsfly
                A /letsfly on x y
                A /letsfly fly
                """));
    }
}
