/*
 * Plugin entry point that connects Bukkit callbacks to the two helpers. CommandProcessor parses
 * each command, and the result is applied here using the flight-distance config value. Move
 * events, quit events and shutdown are passed on to FlightManager. onEnable must run first, since
 * it creates the config reference and both helpers that every other method uses. The cached config
 * reference is refreshed on reload, so later EnableFlight calls read the new distance.
 */
package com.bravalia;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.jspecify.annotations.NonNull;

public final class LetsFly extends JavaPlugin implements Listener, CommandExecutor, TabCompleter {

    //插件配置数据
    private FileConfiguration PluginConfig;

    //管理者
    private FlightManager FlightManager;
    private CommandProcessor commandProcessor;

    @Override
    public void onEnable(){
        getLogger().info("LetsFly! 启动!");

        //初始化各种数据和数据管理类
        this.saveDefaultConfig();
        // This cached config is the object that ChangeDistance later changes and saves.
        this.PluginConfig = this.getConfig();
        this.FlightManager = new FlightManager();
        this.commandProcessor = new CommandProcessor();

        //注册指令和监听器
        PluginCommand pc =  Bukkit.getPluginCommand("letsfly");
        // If the command is not declared, the method returns before registering the listener, so
        // move and quit events are not handled either.
        if(pc == null) {
            this.getLogger().severe("无法注册命令letsfly");
            return;
        }
        pc.setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @Override
    public boolean onCommand(@NonNull CommandSender sender, @NonNull Command command, @NonNull String label, String @NonNull [] args) {
        // Messages for rejected input have already been sent by the processor.
        var result = this.commandProcessor.ProcessCommand(sender, args);
        return switch(result.type()){
            case EnableFlight:{
                // The distance is read on each enable, with 50 when the key is missing. A change
                // therefore applies only to players who enable afterwards; existing regions keep
                // the distance they started with.
                this.FlightManager.addPlayerRegion(result.targetPlayer(), this.PluginConfig.getInt("flight-distance", 50));
                yield true;
            }

            case DisableFlight:{
                this.FlightManager.removePlayerRegion(result.targetPlayer());
                yield true;
            }

            case ChangeDistance:{
                //修改配置文件数据
                this.PluginConfig.set("flight-distance",result.distance());
                // Writing to disk lets a later reload read back the new value instead of the old
                // file contents.
                this.saveConfig();
                //广播消息
                Bukkit.broadcast(Component.text(String.format("[Lets Fly]飞行距离限制已被修改为%d", result.distance())), "letsfly.fly");
                yield true;
            }

            case Reload:{
                //重新加载配置文件的配置
                this.reloadConfig();
                //通知重载信息
                this.PluginConfig = this.getConfig();
                Bukkit.broadcast(Component.text("[Lets Fly]插件配置已重载"),"letsfly.reload");
                Bukkit.broadcast(Component.text
                        (String.format("[Lets Fly]重载后的飞行距离限制为%d",this.PluginConfig.getInt("flight-distance", 50))),"letsfly.fly");
                yield true;
            }

            // Unknown returns false, which Bukkit treats as incorrect usage of the command.
            default: yield false;
        };
    }

    @Override
    public @NonNull List<String> onTabComplete(
            @NonNull CommandSender sender, @NonNull Command command,
            @NonNull String alias, String[] args){
        // Only the first argument gets completions. For example, "ch" yields changeDistance, and
        // empty input yields all four subcommands.
        if (args.length == 1) {
            // 构建主命令补全选项 on、off、changeDistance和reload
            List<String> subCommands = new ArrayList<>();
            subCommands.add("on");
            subCommands.add("off");
            subCommands.add("changeDistance");
            subCommands.add("reload");

            // 根据已输入的部分进行过滤
            List<String> completions = new ArrayList<>();
            String currentInput = args[0].toLowerCase();
            for (String subCmd : subCommands) {
                if (subCmd.toLowerCase().startsWith(currentInput)) {
                    completions.add(subCmd);
                }
            }
            return completions;
        }
        return new ArrayList<>(); // 返回空列表表示不提供补全
    }

    //移动事件处理
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event){
        // getTo is the destination, so the region check uses where the player is moving to.
        this.FlightManager.ProcessPlayerMoveEvent(event.getPlayer(), event.getTo());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        this.FlightManager.ProcessPlayerQuitEvent(event.getPlayer());
    }

    @Override
    public void onDisable(){
        // Shutdown revokes flight and returns every managed player to their anchor, so no one
        // keeps plugin-granted flight after the plugin stops.
        this.FlightManager.removeAllPlayerRegion();
        this.getLogger().info("LetsFly! 关闭!");
    }
}
