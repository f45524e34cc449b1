package com.bravalia;

import org.bukkit.Location;

/**
 * The region is a square column centred on the set-off block, in its world. Height is ignored.
 */
public final class FlyRegion {

    //玩家开始启用飞行的位置，用于飞出可飞行区域后传送回原处。
    public final Location SetOffLocation;

    private  final int SetOffLocationX;
    private  final int SetOffLocationZ;
    private  final int Distance;

    public FlyRegion (Location setOffLocation, int distance){
        this.SetOffLocation = setOffLocation;
        this.SetOffLocationX = SetOffLocation.getBlockX();
        this.SetOffLocationZ = SetOffLocation.getBlockZ();
        this.Distance = distance;
    }

    //判断一个位置是否处于可飞行区域
    public boolean InRegion(Location location_Moved){
        int DeltaX = Math.abs(location_Moved.getBlockX() - SetOffLocationX);
        int DeltaZ = Math.abs(location_Moved.getBlockZ() - SetOffLocationZ);
        // Both bounds are inclusive. With distance 50 from X=100, X may range from 50 to 150,
        // which is 101 blocks.
        return DeltaX <= Distance && DeltaZ <= Distance && location_Moved.getWorld().equals(SetOffLocation.getWorld());
    }
}
