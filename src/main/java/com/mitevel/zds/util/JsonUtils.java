/*
 * Converts server response strings into the app's bean objects and lists, and builds two JSON
 * request bodies from ModuleData lists. Small readers pull one top-level field with org.json and
 * fall back to 0, an empty string or null. Most bean parsers hand the string to a new Gson along
 * with a TypeToken for the target type. No state is shared, since each call builds its own parser.
 * Caught parse exceptions are printed and swallowed, so callers get a default or the object they
 * passed in rather than an error.
 */
package com.mitevel.zds.util;

import com.mitevel.zds.bean.AddressDatas;
import com.mitevel.zds.bean.ApprovalData;
import com.mitevel.zds.bean.BannerData;
import com.mitevel.zds.bean.DelayData;
import com.mitevel.zds.bean.GoodData;
import com.mitevel.zds.bean.HomeTopNum;
import com.mitevel.zds.bean.IndustryData;
import com.mitevel.zds.bean.LocationAddress;
import com.mitevel.zds.bean.LogisticsCompany;
import com.mitevel.zds.bean.LogisticsData;
import com.mitevel.zds.bean.MallCategoryData;
import com.mitevel.zds.bean.MessageData;
import com.mitevel.zds.bean.ModuleData;
import com.mitevel.zds.bean.OrderData;
import com.mitevel.zds.bean.PersonalData;
import com.mitevel.zds.bean.ProvinceCityData;
import com.mitevel.zds.bean.ShopCategoryData;
import com.mitevel.zds.bean.ShopInfoData;
import com.mitevel.zds.bean.UpdateInfo;
import com.mitevel.zds.bean.UserData;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	
	/**
	 * Returns the top-level "code" as an int. optInt gives 0 when the key is missing or not
	 * numeric, and unparseable input also ends at 0, so a 0 does not tell a failure from a real
	 * code 0.
	 */
	public static int getCode(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject != null) {
				return jsonObject.optInt("code");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * A missing "msg" and malformed input both yield an empty string.
	 */
	public static String getMsg(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (result != null) {
				return jsonObject.optString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Generic string reader: optString turns the value under key into text, so a number 5 comes
	 * back as "5". getBannerList calls this once for each banner field.
	 */
	public static String getInfo(String result,String key) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (result != null) {
				return jsonObject.optString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Like getCode but for any key; a missing key, a non-numeric value or a parse failure all
	 * return 0.
	 */
	public static int getInt(String result, String key) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (result != null) {
				return jsonObject.optInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns null both when parsing fails and when the key is absent or not an array, so callers
	 * must null-check the result.
	 */
	public static JSONArray getJSONArray(String result, String key) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (result != null) {
				return jsonObject.optJSONArray(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads key from the nested "info" object, not the top level. If "info" is absent or not an
	 * object, or the input does not parse, the result is an empty string.
	 */
	public static String getJpushAndSellerId(String result, String key) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (result != null) {
				JSONObject infoObj = jsonObject.optJSONObject("info");
				if (infoObj != null) {
					return infoObj.optString(key);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 解析用户信息
	 * @param result
	 * @return
	 */
	public static UserData getUserData(UserData data, String result) {
		// The passed-in object is only a fallback. On success Gson builds a new UserData and
		// returns it, so fields set on the argument are not kept. On a JsonSyntaxException the
		// argument comes back, or a fresh UserData if it was null. Gson returns null for null or
		// empty input, so the result can be null.
		if (data == null) {
			data = new UserData();
		}
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<UserData>() {
			}.getType();
			data = gson.fromJson(result, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 解析APP版本信息
	 * @param data
	 * @param result
	 * @return
	 */
	public static UpdateInfo getUpdateInfo(UpdateInfo data, String result) {
		// Same replace-on-success rule as getUserData, for UpdateInfo.
		if (data == null) {
			data = new UpdateInfo();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<UpdateInfo>() {
			}.getType();
			data = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 解析首页顶部数据
	 * @param data
	 * @param result
	 * @return
	 */
	public static HomeTopNum getHomeTop(HomeTopNum data, String result) {
		// Same replace-on-success rule as getUserData, for HomeTopNum.
		if (data == null) {
			data = new HomeTopNum();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<HomeTopNum>() {
			}.getType();
			data = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Always appends exactly three entries to the given list, in order banner1, banner2, banner3.
	 * Each takes its image from "bannerN" and its link from "bannerN_url". A missing key leaves
	 * that field as an empty string rather than skipping the banner. Example: {"banner1":"a.jpg"}
	 * gives three entries with url "a.jpg", "" and "". The input text is parsed again for every
	 * one of the six fields.
	 */
	public static List<BannerData> getBannerList(List<BannerData> bannerDataList, String result) {
		if (bannerDataList == null) {
			bannerDataList = new ArrayList<BannerData>();
		}
		try {
			BannerData banner1 = new BannerData();
			banner1.url = JsonUtils.getInfo(result, "banner1");
			banner1.detailLink = JsonUtils.getInfo(result, "banner1_url");
			bannerDataList.add(banner1);

			BannerData banner2 = new BannerData();
			banner2.url = JsonUtils.getInfo(result, "banner2");
			banner2.detailLink = JsonUtils.getInfo(result, "banner2_url");
			bannerDataList.add(banner2);

			BannerData banner3 = new BannerData();
			banner3.url = JsonUtils.getInfo(result, "banner3");
			banner3.detailLink = JsonUtils.getInfo(result, "banner3_url");
			bannerDataList.add(banner3);

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return bannerDataList;
	}

	/**
	 * Unlike the string-based parsers, this takes an already parsed array. It appends one
	 * ProvinceCityData per object element to the given list and skips non-object elements. Each
	 * "city" array is serialised back to text and parsed by Gson as a list of City. A null array
	 * leaves the list unchanged.
	 */
	public static List<ProvinceCityData> getProvinceCity(List<ProvinceCityData> list,
														 JSONArray result) {
		if (list == null) {
			list = new ArrayList<>();
		}
		if (result != null) {
			try {
				// This list is reset for each province. A province with no "city" array gets an
				// empty list.
				List<ProvinceCityData.City> cityList = new ArrayList<ProvinceCityData.City>();
				for (int i = 0; i < result.length(); i++) {
					JSONObject jsonObject = result.optJSONObject(i);
					if (jsonObject != null) {
						ProvinceCityData data = new ProvinceCityData();
						cityList = new ArrayList<ProvinceCityData.City>();
						data.province = (jsonObject.optString("province"));
						JSONArray array = (jsonObject.optJSONArray("city"));
						if (array != null) {
							String jsonString = (array.toString());
							Gson gson = new Gson();
							//将json字符串变成实体对象
							Type typeToken = new TypeToken<List<ProvinceCityData.City>>() {
							}.getType();
							cityList = gson.fromJson(jsonString, typeToken);
						}
						data.cityList = cityList;
						list.add(data);
					}
				}
			} catch (Exception e) {
				// Any exception is caught here, so a failure part-way keeps the provinces already
				// added.
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Replaces the list rather than filling it: on success the Gson result is returned and the
	 * argument is dropped. On a syntax error the argument comes back, or a new empty list if it
	 * was null.
	 */
	public static List<AddressDatas> getProvinceList(List<AddressDatas> list, String result) {
		if (list == null) {
			list = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<AddressDatas>>() {
			}.getType();
			list = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same parsing, type and fallback as getProvinceList.
	 */
	public static List<AddressDatas> getCityList(List<AddressDatas> list, String result) {
		if (list == null) {
			list = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<AddressDatas>>() {
			}.getType();
			list = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Expects the payload under a top-level "result" object, which is serialised back to text and
	 * parsed by Gson. A null response, a missing "result" or malformed outer JSON returns the
	 * argument, or a new LocationAddress if it was null.
	 */
	public static LocationAddress getLocationAddress(LocationAddress locationAddress,
													 String response) {
		if (locationAddress == null) {
			locationAddress = new LocationAddress();
		}
		try {
			if (response != null) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject != null) {
					JSONObject resultObj = jsonObject.optJSONObject("result");
					if (resultObj != null) {
						String jsonStr = resultObj.toString();
						Gson gson = new Gson();
						Type type = new TypeToken<LocationAddress>() {
						}.getType();
						locationAddress = gson.fromJson(jsonStr, type);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return locationAddress;
	}

	/**
	 * Same replace-on-success rule as getUserData, for ShopInfoData.
	 */
	public static ShopInfoData getShopInfoData(ShopInfoData data ,String result) {
		if (data == null) {
			data = new ShopInfoData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<ShopInfoData>() {
			}.getType();
			data = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Replaces the list with the Gson result, with the same fallback as getProvinceList.
	 */
	public static List<IndustryData> getIndustryList(List<IndustryData> list, String info) {
		if (list == null) {
			list = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<IndustryData>>() {
			}.getType();
			list = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses a list of ModuleData. getAdjustCustomSortList parses the same type in the same way.
	 */
	public static List<ModuleData> getModuleSetList(List<ModuleData> list, String info) {
		if (list == null) {
			list = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<ModuleData>>() {
			}.getType();
			list = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Single-object counterpart of getModuleSetList: parses one ModuleData and replaces the
	 * argument on success.
	 */
	public static ModuleData getGoodsSet(ModuleData data ,String result) {
		if (data == null) {
			data = new ModuleData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<ModuleData>() {
			}.getType();
			data = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static List<ModuleData> getAdjustCustomSortList(List<ModuleData> list, String result) {
		if (list == null) {
			list = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<ModuleData>>() {
			}.getType();
			list = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Replaces the list with the Gson-parsed OrderData list, as in getProvinceList.
	 */
	public static List<OrderData> getOrderRefoundList(List<OrderData> datas, String result) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<OrderData>>() {
			}.getType();
			datas = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * Parses one OrderData. getOrderDelivery does exactly the same.
	 */
	public static OrderData getOrderDetail(OrderData data, String info) {
		if (data == null) {
			data = new OrderData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<OrderData>() {
			}.getType();
			data = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Same replace-on-success rule as getUserData, for ApprovalData.
	 */
	public static ApprovalData getApprovalData(ApprovalData data, String result) {
		if (data == null) {
			data = new ApprovalData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<ApprovalData>() {
			}.getType();
			data = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static OrderData getOrderDelivery(OrderData data, String info) {
		if (data == null) {
			data = new OrderData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<OrderData>() {
			}.getType();
			data = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * List parse with the same replace-or-fallback rule as getProvinceList, for LogisticsCompany.
	 */
	public static List<LogisticsCompany> getLogisticsCmpany(List<LogisticsCompany> datas, String info) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<LogisticsCompany>>() {
			}.getType();
			datas = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * List parse with the same replace-or-fallback rule, for DelayData.
	 */
	public static List<DelayData> getDelayDays(List<DelayData> datas, String info) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<DelayData>>() {
			}.getType();
			datas = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Same replace-on-success rule as getUserData, for LogisticsData.
	 */
	public static LogisticsData getLogisticsInfo(LogisticsData data, String info) {
		if (data == null) {
			data = new LogisticsData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<LogisticsData>() {
			}.getType();
			data = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Same replace-on-success rule, for PersonalData.
	 */
	public static PersonalData getPersonalData(PersonalData data, String info) {
		if (data == null) {
			data = new PersonalData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<PersonalData>() {
			}.getType();
			data = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Same replace-on-success rule, for GoodData.
	 */
	public static GoodData getGoodData(GoodData data, String info) {
		if (data == null) {
			data = new GoodData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<GoodData>() {
			}.getType();
			data = gson.fromJson(info, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * List parse with the same replace-or-fallback rule, for MessageData.
	 */
	public static List<MessageData> getMessageList(List<MessageData> datas, String result) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<MessageData>>() {
			}.getType();
			datas = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Gson list parse of GoodData that replaces the argument. getSelfGoodsList reads the same type
	 * by hand instead.
	 */
	public static List<GoodData> getCloudGoodsList(List<GoodData> datas, String result) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<GoodData>>() {
			}.getType();
			datas = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Builds each GoodData by hand and appends it to the given list instead of replacing the list,
	 * so calling twice on one list doubles the entries. Only the twelve fields below are read:
	 * missing string fields become empty strings, missing int fields become 0, and any other JSON
	 * fields are ignored.
	 */
	public static List<GoodData> getSelfGoodsList(List<GoodData> datas, String result) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		try {
			// If the text is not a JSON array this throws before anything is added, so the list
			// comes back unchanged.
			JSONArray jsonArray = new JSONArray(result);
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					GoodData goodData = new GoodData();
					// Non-object elements are skipped, so the output can be shorter than the
					// array.
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (jsonObject != null) {
						goodData.id = jsonObject.optString("id");
						goodData.one_category = jsonObject.optString("one_category");
						goodData.two_category = jsonObject.optString("two_category");
						goodData.name = jsonObject.optString("name");
						goodData.img = jsonObject.optString("img");
						goodData.store_nums = jsonObject.optString("store_nums");
						goodData.pre_sell = jsonObject.optString("pre_sell");
						goodData.seller_cid = jsonObject.optString("seller_cid");
						goodData.sell_price = jsonObject.optString("sell_price");
						goodData.wechat_sort = jsonObject.optInt("wechat_sort");
						goodData.is_del = jsonObject.optInt("is_del");
						goodData.is_dis = jsonObject.optInt("is_dis");

						// Every parsed item starts unselected.
						goodData.isSelect = false;
						datas.add(goodData);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Same replace-on-success rule as getUserData, for a single MessageData.
	 */
	public static MessageData getMessageDetail(MessageData data, String result) {
		if (data == null) {
			data = new MessageData();
		}
		try {
			Gson gson = new Gson();
			Type typeToken = new TypeToken<MessageData>() {
			}.getType();
			data = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * List parse with the same replace-or-fallback rule, for MallCategoryData.
	 */
	public static List<MallCategoryData> getMallCategory(List<MallCategoryData> datas, String result) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<MallCategoryData>>() {
			}.getType();
			datas = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * List parse with the same replace-or-fallback rule, for ShopCategoryData.
	 */
	public static List<ShopCategoryData> getShopCategory(List<ShopCategoryData> datas, String result) {
		if (datas == null) {
			datas = new ArrayList<>();
		}
		try {
			Gson gson = new Gson();
			//将json字符串变成实体对象
			Type typeToken = new TypeToken<List<ShopCategoryData>>() {
			}.getType();
			datas = gson.fromJson(result, typeToken);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return datas;
	}

	// 将商品排序列表封装为jsonobject字符串
	public static String changeGoodsSortToJson(List<ModuleData> moduleDataList,
			String seller_id) {
		// Builds {"goods_sort":[{"goods_id":...,"sort_num":...}],"seller_id":...}, where sort_num
		// is the 1-based list position, so list order is the sort order. Example: ids "7" then "3"
		// give sort_num 1 for "7" and 2 for "3". The list must not be null, since that case is not
		// caught. Returns null only after a JSONException.
		String jsonStrGoods = null;
		try {
			JSONArray itemJSONArrays = new JSONArray();
			JSONObject container = new JSONObject();
			int size = moduleDataList.size();
			for (int i = 0; i < size; i++) {
				ModuleData moduleData = moduleDataList.get(i);
				String goods_id = moduleData.id;
				int sort_num = i + 1;

				JSONObject item = new JSONObject();
				item.put("goods_id", goods_id);
				item.put("sort_num", sort_num);
				itemJSONArrays.put(item);
			}

			container.put("goods_sort", itemJSONArrays);
			container.put("seller_id", seller_id);
			jsonStrGoods = container.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStrGoods;
	}
	// 将模块列表封装为jsonobject字符串
	public static String changeArrayDateToJson(List<ModuleData> moduleDataList,
			String seller_id) {
		// Same shape as changeGoodsSortToJson but under "moduleData". Each entry copies
		// module_type and is_show from the item and adds location, its 1-based position. Example:
		// two modules get locations 1 and 2 in list order.
		String jsonStrModule = null;
		try {
			JSONArray itemJSONArrays = new JSONArray();
			JSONObject container = new JSONObject();
			int size = moduleDataList.size();
			for (int i = 0; i < size; i++) {
				ModuleData moduleData = moduleDataList.get(i);
				int module_type = moduleData.module_type;
				int is_show = moduleData.is_show;
				int location = i + 1;

				JSONObject item = new JSONObject();
				item.put("module_type", module_type);
				item.put("is_show", is_show);
				item.put("location", location);
				itemJSONArrays.put(item);
			}

			container.put("moduleData", itemJSONArrays);
			container.put("seller_id", seller_id);
			jsonStrModule = container.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStrModule;
	}




}
