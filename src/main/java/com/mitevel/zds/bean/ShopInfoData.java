/*
 * Holds shop profile strings plus city and province, each a nested holder of area_id and
 * area_name.
 */
package com.mitevel.zds.bean;

public class ShopInfoData {

    public String logo;
    public String shop_name;
    public City city;
    public Province province;
    public String address;
    public String summary;
    public String welcome_photo;
    public String welcome_title;
    public String group_id;

    /**
     * City and Province are distinct types even though their fields are the same.
     */
    public class City {
        public String area_id;
        public String area_name;
    }

    public class Province {
        public String area_id;
        public String area_name;
    }
}
