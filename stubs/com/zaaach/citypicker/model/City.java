// Stand-in for CityPicker's City model: a city by name and province.
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String province;

    public City(String name, String province) {
        this.name = name;
        this.province = province;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
