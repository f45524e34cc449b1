/*
 * Tracks which players have plugin-granted flight and the square each may fly in. Enabling stores
 * a FlyRegion anchored at the player's current location and allows flight. Each move is checked
 * against that region. Leaving it, quitting, disabling or plugin shutdown teleports the player
 * back to the anchor and revokes flight. Each path that grants or revokes flight also updates the
 * map, which is how the other methods tell who is managed.
 */
package com.bravalia;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class FlightManager {

    //插件的所有玩家飞行区域数据
    private final Map<Player, FlyRegion> ManagingFlyRegions ;

    public FlightManager(){
        this.ManagingFlyRegions = new HashMap<>();
    }

    //玩家退出游戏事件处理
    public void ProcessPlayerQuitEvent(Player quittingPlayer){
        // The containsKey check stops removePlayerRegion from sending "not enabled" to a player
        // who never flew.
        if (this.ManagingFlyRegions.containsKey(quittingPlayer)) {
            // 如果玩家仍在飞行区域内，则将其从管理列表中移除，同时关闭其飞行权限，并给其发送消息
            removePlayerRegion(quittingPlayer);
        }
    }

    //玩家移动事件处理
    public void ProcessPlayerMoveEvent(Player movedPlayer, Location movedLocation){
        // A null result means the player is unmanaged, so their moves cost a single map lookup.
        var movedPlayerFlyRegion = this.ManagingFlyRegions.get(movedPlayer);
        if(movedPlayerFlyRegion != null){
            //正在被管理的玩家移动了
            // This runs on every move. Leaving the square teleports the player back to the set-off
            // point and revokes flight.
            if (!movedPlayerFlyRegion.InRegion(movedLocation)) {
                //玩家飞出范围，不再管理的列表中移除，并发送相关消息
                this.removePlayerRegion(movedPlayer);
            }
        }
    }

    //插件内部使用：主动让玩家开启一个飞行区域
    public void addPlayerRegion(Player player, int distance) {
        // A repeated "on" keeps the original anchor and distance instead of resetting them.
        if (this.ManagingFlyRegions.containsKey(player)) {
            player.sendMessage("已启用飞行，请勿重复开启");
            return;
        }
        //给玩家发送其当前位置消息
        Location setOffLocation = player.getLocation();
        player.sendMessage( String.format("§a你当前的方块坐标：X: %d , Z: %d",
                setOffLocation.getBlockX(),setOffLocation.getBlockZ()));
        //在插件管理的列表中加入该玩家
        this.ManagingFlyRegions.put(player, new FlyRegion(player.getLocation(), distance));
        //打开玩家飞行权限
        player.setAllowFlight(true);
        //给玩家发送飞行信息
        player.sendMessage( String.format("§a以脚下方块开始，切比雪夫距离%d格内可自由飞行",distance));
        player.sendMessage("芜湖起飞");
    }

    //插件内部使用：移除某玩家的飞行区域信息，并关闭其飞行权限，给其发送消息
    public void removePlayerRegion(Player player) {
        // DisableFlight reaches here without any earlier check, so an unmanaged player only gets a
        // message.
        if (!this.ManagingFlyRegions.containsKey(player)) {
            player.sendMessage("尚未启用飞行");
            return;
        }
        //把玩家传送到其开始飞行的位置
        player.teleport(this.ManagingFlyRegions.get(player).SetOffLocation);
        //移除玩家的飞行权限
        player.setAllowFlight(false);
        //在插件管理的列表中移除该玩家
        this.ManagingFlyRegions.remove(player);
        //给玩家发送消息
        player.sendMessage("§a你已离开飞行区域，飞行权限已关闭！");
        player.sendMessage("§a坠机！");
    }

    //插件内部使用：移除插件列表中所有的玩家飞行区域信息，并关闭其飞行权限，给其发送消息
    public void removeAllPlayerRegion(){
        // The loop handles each player inline and clears the map afterwards. Calling
        // removePlayerRegion here would modify the map while its key set is being iterated.
        for(Player player:this.ManagingFlyRegions.keySet()) {
            //把玩家传送到其开始飞行的位置
            player.teleport(this.ManagingFlyRegions.get(player).SetOffLocation);
            //移除玩家的飞行权限
            player.setAllowFlight(false);
            //给玩家发送消息
            player.sendMessage("§a你已离开飞行区域，飞行权限已关闭！");
        }
        //清空所有的玩家飞行区域数据
        this.ManagingFlyRegions.clear();
    }
}
