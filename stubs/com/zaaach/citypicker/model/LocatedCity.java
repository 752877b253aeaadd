// Stand-in for CityPicker's LocatedCity: the city the app located, shown first.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province) {
        super(name, province);
    }
}
