// Stand-in for CityPicker's HotCity: a city offered in the hot list.
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province) {
        super(name, province);
    }
}
