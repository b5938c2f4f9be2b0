package com.mitevel.zds.bean;

/**
 * Type constants below are plain ints; the fields are not checked against them.
 */
public class ModuleData {
    public String id;// 模块id
    public String module_name;// 模块名称
    public int module_type;// 模块样式
    public int location;// 模块位置
    public int sort_type;// 模块排序
    /**
     * Show_num is a string while the other mode fields are ints.
     */
    public String show_num;// 模块显示的商品数量
    public int show_type; // 模块商品分类显示
    public String name;// 商品名称
    public String sell_price;// 商品售价
    public String thumb;// 缩略图
    public String recommend_name;// 推荐标签名称
    public int is_set; // 是否设定商品的推荐标签0：否，1：是
    public int is_show; // 是否显示商品的推荐标签0：否，1：是
    public int show_num_type; //0：默认 1：自定义

    /**
     * 模块样式 module_type
     */
    public static final int RECOMMEND = 1;
    public static final int SALES_VOLUME = 2;
    public static final int TIME_SHELVES = 3;
    public static final int CAROUSEL_SHOW = 4;

    /**
     * 商品排序 sort_type
     */
    public static final int CUSTOM_SORT = 1;
    /**
     * Values 1 to 3 and 4 to 5 below share the sort_type field, so they must stay distinct.
     */
    public static final int CLOUND = 2;
    public static final int ALL = 3;

    /**商品分类显示 show_type */
    public static final int SINGLE_SHOW = 2;
    public static final int DOUBLE_SHOW = 1;
    public static final int THREE_SHOW = 3;

    /**
     * 商品显示数量 show_num_type
     */
    public static final int SHOW_ALL = 1;
    public static final int LIMIT_NUM = 2;

    /**
     * 商品排序 sort_type
     * 价格从高到低4，价格从低到高5
     */
    public static final int PRICE_HIGN2LOW = 4;
    public static final int PRICE_LOW2HIGH = 5;
}
