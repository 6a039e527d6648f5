/*
 * Returns a new list of three fixed Vehicle entries built with the three-argument constructor.
 * SIM, password and status are therefore null in each, and all three share one device type.
 */
package com.mivetec.provide;

import com.mivetec.entity.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class VehicleProvider {
    public List<Vehicle> getVehicles(){
        List<Vehicle> vehicleList = new ArrayList<>();
        vehicleList.add(new Vehicle("zatext", "xatest", "GT3100"));
        vehicleList.add(new Vehicle("aaaaa", "sssssss", "GT3100"));
        vehicleList.add(new Vehicle("dddddd", "ffffff", "GT3100"));
        return vehicleList;
    }
}
