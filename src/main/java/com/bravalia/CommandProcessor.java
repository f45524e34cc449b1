/*
 * Turns the arguments of the letsfly command into a typed result without touching any flight
 * state. It checks the argument count, that the sender is a player, and the permission for each
 * subcommand. On each rejection it messages the sender and returns an Unknown result, which the
 * caller ignores. Valid input gives EnableFlight or DisableFlight with the sender as target,
 * ChangeDistance with the parsed distance, or Reload.
 */
package com.bravalia;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public final class CommandProcessor {

    public CommandProcessResult ProcessCommand(CommandSender sender, String[] args){
        // Only changedistance uses a second argument, so on, off and reload accept and ignore a
        // stray second value.
        if(args.length < 1 || args.length > 2){
            sender.sendPlainMessage("§c参数错误！");
            return new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
        }

        // The player check runs before any subcommand, so changedistance and reload are refused
        // from the console even though they need no target.
        if(!(sender instanceof Player)){
            sender.sendPlainMessage("§c只有玩家才能执行此命令！");
            return new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
        }

        Player targetPlayer = (Player)sender;

        // Lower-casing lets "changeDistance", as offered by tab completion, match the
        // "changedistance" case.
        return switch(args[0].toLowerCase()){
            case "on":{
                if(!sender.hasPermission("letsfly.fly")){
                    sender.sendPlainMessage("§c您没有权限执行此命令");
                    yield new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
                }

                yield new CommandProcessResult(CommandProcessResultType.EnableFlight, targetPlayer, 0);
            }

            case "off":{
                //关闭飞行的时候不判断权限
                yield new CommandProcessResult(CommandProcessResultType.DisableFlight, targetPlayer, 0);
            }

            case "changedistance":{
                if (!sender.hasPermission("letsfly.change_distance")) {
                    sender.sendPlainMessage("§c您没有进行修改飞行限制距离的权限");
                    yield new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
                }

                // A missing distance returns Unknown without any message to the sender.
                if(args.length != 2){
                    yield new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
                }

                try {
                    // Both bounds are inclusive: "120" passes, "4" and "501" are rejected below,
                    // and "abc" throws NumberFormatException, which the catch turns into the same
                    // message.
                    int distance = Integer.parseInt(args[1]);
                    if (distance < 5 || distance > 500) {
                        //有必要判断合理性
                        sender.sendPlainMessage("§c参数错误:请输入纯数字（5~500）");
                        yield new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
                    }
                    sender.sendPlainMessage("参数验证通过，正在设置");

                    // The target is null because the distance is a shared config value, not a
                    // per-player setting.
                    yield new CommandProcessResult(CommandProcessResultType.ChangeDistance, null, distance);
                } catch (Exception ex) {
                    sender.sendPlainMessage("§c参数错误:请输入纯数字（5~500）");
                    yield new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
                }
            }

            case "reload":{
                if (!sender.hasPermission("letsfly.reload")) {
                    sender.sendPlainMessage("§c您没有执行重载的权限");
                    yield new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
                }

                sender.sendPlainMessage("重载中...");
                yield new CommandProcessResult(CommandProcessResultType.Reload, null, 0);
            }

            default:{
                sender.sendPlainMessage("§c参数错误！");
                yield new CommandProcessResult(CommandProcessResultType.Unknown, null, 0);
            }
        };
    }

    /**
     * targetPlayer is set only for EnableFlight and DisableFlight, and distance is meaningful only
     * for ChangeDistance; every other result carries zero.
     */
    public record CommandProcessResult(@NonNull CommandProcessResultType type, @Nullable Player targetPlayer, int distance){}

    public enum CommandProcessResultType{
        EnableFlight,
        DisableFlight,
        ChangeDistance,

        Reload,
        Unknown,
    }
}
