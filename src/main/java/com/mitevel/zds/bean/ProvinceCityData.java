package com.mitevel.zds.bean;

import java.util.List;

/**
 * One province with its cities.
 */
public class ProvinceCityData {
    public String province;
    public List<City> cityList;

    public static class City {
    }
}
