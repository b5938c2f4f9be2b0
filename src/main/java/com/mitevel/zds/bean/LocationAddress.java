package com.mitevel.zds.bean;

/**
 * The "result" object of a reverse location lookup.
 */
public class LocationAddress {
    public AddressComponent addressComponent;

    public static class AddressComponent {
        public String province;
        public String city;
    }
}
