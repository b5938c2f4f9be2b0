/*
 * Records one offline sale. The screen lists the goods held in the shared
 * BaseApplication.offlineSaveList, which it reads but never adds to; it opens goods-selection and
 * scanning screens with an "offline" flag of 1. The user sets a date, buyer, remark, total and
 * delivery way, and the save button validates these and posts a hand-built JSON string. The HTTP
 * callback turns the response's data.code into a Message, and the handler shows a toast and closes
 * the progress dialog; on success it also finishes the screen. onResume rebuilds the list adapter
 * from the shared list each time the screen returns, and onDestroy swaps in a new empty list so
 * the next sale starts empty.
 */
package cn.quasavex.zhaideshuang.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quasavex.zhaideshuang.BaseApplication;
import cn.quasavex.zhaideshuang.R;
import cn.quasavex.zhaideshuang.adapter.BusinessSelectAdapter;
import cn.quasavex.zhaideshuang.adapter.OfflineSaleAdapter;
import cn.quasavex.zhaideshuang.cityselect.wheelcity.AddressData;
import cn.quasavex.zhaideshuang.cityselect.wheelcity.MyAlertDialog;
import cn.quasavex.zhaideshuang.cityselect.wheelcity.OnWheelChangedListener;
import cn.quasavex.zhaideshuang.cityselect.wheelcity.WheelView;
import cn.quasavex.zhaideshuang.model.OffLinePrice;
import cn.quasavex.zhaideshuang.model.Root;

import com.mitevel.zds.base.BaseActivity;
import com.mitevel.zds.config.AppActivityManager;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.ToastUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下销售记录
 */
public class OfflineSaleActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
	public static final String DATEPICKER_TAG = "datepicker";
	OfflineSaleAdapter adapter;
	private EditText ed_offline_business;
	private ListView lv_offline_business;
	EditText ed_offline_remark;
	/**
	 * Captures the list object that BaseApplication.offlineSaveList pointed to when this activity
	 * was built. The save checks read this field, but the quantity total reads the static field
	 * directly, so both see the same goods only while that static field is not reassigned.
	 */
	private List<Root.Info> infos = BaseApplication.offlineSaveList;
	TextView purchase_date;
	private String uid;
	public static final int REQUESTCOD = 0;
	public TextView money_get, money_sum;
	private TextView tv_deliver_way;
	/**
	 * Written only by the wheel's changing listener in dialog(); the dialog's save button copies
	 * whatever value that listener last stored.
	 */
	String choose;
	private Toolbar toolbar;//工具栏
	private ImageView iv_back_to_before;//返回上一级
	private FrameLayout fl_back_to_before;
	private ProgressDialog progressDialog;
	public View divider;
	/**
	 * Every message first closes the progress dialog. what 0 shows a success toast and finishes
	 * the screen, 1 reports a failure, and any other value (the callback uses 100) reports that
	 * the server gave no answer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closerogressDialog();
			switch (msg.what) {
				case 0:
					ToastUtils.showMessage("保存商品成功！");
					finish();
					break;
				case 1:
					ToastUtils.showMessage("保存商品失败！");
					break;
			
				default:
					ToastUtils.showMessage("服务器无反馈！");
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_business);
		AppActivityManager.getInstance().addActivity(this);
		Calendar calendar = Calendar.getInstance();//获取日历
		//获取登录ID
		SharedPreferencesUtils sharedPreferencesUtil = new SharedPreferencesUtils(getApplicationContext());
		// The shop id read here is sent as seller_id in the save request.
		uid = sharedPreferencesUtil.getShopId();
		toolbar = (Toolbar) findViewById(R.id.tb_pos_system_toolbar);
		iv_back_to_before = (ImageView) findViewById(R.id.iv_back_to_before);
		fl_back_to_before = (FrameLayout) findViewById(R.id.fl_back_to_before);
		// 标题
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		// 返回上一个界面
		fl_back_to_before.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_offline_business = (TextView) findViewById(R.id.tv_offline_business);
		tv_offline_business.setText("线下销售记录");
		// Starts the picker at today. The month argument is zero-based as Calendar returns it, and
		// onDateSet adds 1 back.
		final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(OfflineSaleActivity.this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), false);
		LinearLayout ll_purchase_choose = (LinearLayout) findViewById(R.id.ll_purchase_choose);
		ll_purchase_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OfflineSaleActivity.this, SelectGoodsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("offline", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//二维码
		LinearLayout lly_zxing = (LinearLayout) findViewById(R.id.right_tv_ll);
		lly_zxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OfflineSaleActivity.this, CaptureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("offline", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		purchase_date = (TextView) findViewById(R.id.purchase_date);
		// 获取当前的时间作为默认时间
		purchase_date.setText(getDate());
		purchase_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置年份范围
				datePickerDialog.setYearRange(1985, 2028);
				datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
			}
		});
		lv_offline_business = (ListView) findViewById(R.id.lv_offline_business);
		// The total is read from this view as text, so it is cast to EditText even though the
		// field is declared as a TextView.
		money_get = (EditText) findViewById(R.id.money_get);
		money_sum = (TextView) findViewById(R.id.money_sum);
		ed_offline_business = (EditText) findViewById(R.id.ed_offline_business);
		ed_offline_remark = (EditText) findViewById(R.id.ed_offline_remark);
		divider = (View) findViewById(R.id.divider);
		// No adapter has been set yet here, so the list has no children and the divider starts
		// hidden; onResume sets it again from the list size.
		if(lv_offline_business.getChildCount() == 0){
			divider.setVisibility(View.GONE);
		}else {
			divider.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn_offline_business_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: buyer name over 20 characters, empty goods list, empty
				// total, total out of range, then each item's price. A 21-character name is
				// rejected before anything else is looked at. If infos is null, no branch matches
				// and nothing happens.
				if (ed_offline_business.getText().length() > 20) {
					ToastUtils.showMessage("客户名称不能超过20个字符！");
				} else if (infos != null && infos.size() == 0) {
					ToastUtils.showMessage("请选择商品！");
				} else if (TextUtils.isEmpty(money_get.getText().toString())) {
					ToastUtils.showMessage("您输入的合计金额必须在0~999999之间！");

				} else if (!verificationPrice(money_get.getText().toString(), 1)) {
				} else if (infos != null && infos.size() > 0) {

					Gson gson = new Gson();
					String json = gson.toJson(infos);
					ArrayList<Send> sends = new ArrayList<>();
					for (int i = 0; i < infos.size(); i++) {
						// One item with a bad price stops the whole save before any request is
						// built or sent. The toast comes from verificationPrice.
						if (!verificationPrice(infos.get(i).getMarket_price(), 2)) {
							return;
						}
						Send send = new Send();
						send.goods_id = infos.get(i).getId();
						send.num = infos.get(i).getExp();
						send.price = infos.get(i).getMarket_price();
						send.goods_name = infos.get(i).getName();
						send.img = infos.get(i).getImg();
						sends.add(send);
					}
					// Sums each item's exp as an integer, so exp values "2" and "3" give nums "5".
					// A non-numeric exp makes Integer.valueOf throw NumberFormatException.
					int all_nums = 0;
					for (Root.Info info : BaseApplication.offlineSaveList) {
						all_nums += Integer.valueOf(info.getExp());
					}
					String childCarListJson = gson.toJson(sends);
					long currentTimeMillis = System.currentTimeMillis();
					// Appends the current clock time to the picked day after turning "/" into "-".
					// For example, "Y/M/D" becomes "Y-M-D HH:mm:ss".
					SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss");
					String newData2 = format2.format(currentTimeMillis);
					String s1 = purchase_date.getText().toString();
					String replace = s1.replace("/", "-");
					String datetime = replace + " " + newData2;

					// remark and buyer are free text, so they go through JSONObject.quote, which
					// adds the quotes and escaping. seller_id, create_time, nums and sum_money sit
					// between literal quotes, so they also reach the server as strings. goods_arr
					// is the Gson array of Send objects, keyed by their field names.
					String sendToServer = "{\"seller_id\":\"" + uid + "\"" + "," +
							"\"create_time\"" + ":" + "\"" + datetime + "\"" + "," +
							"\"nums\"" + ":" + "\"" + all_nums + "\"" + "," +
							"\"sum_money\"" + ":" + "\"" + money_get.getText().toString().trim() + "\"" + "," +
							"\"remark\"" + ":" + JSONObject.quote(ed_offline_remark.getText().toString().trim()) + "," +
							"\"buyer\"" + ":" + JSONObject.quote(ed_offline_business.getText().toString().trim()) + ","
							+ "\"goods_arr\"" + ":" + childCarListJson
							+ "}";
					// The request runs asynchronously, and the progress dialog is shown right
					// after it is sent; the handler or onFailure closes it.
					connectionServerToSave(sendToServer);
					showProgressDialog();
					//友盟
					Map<String, String> pos_map_value = new HashMap<>();
					pos_map_value.put("type", "pos");
					pos_map_value.put("pos", "offline_marketing");
					MobclickAgent.onEvent(OfflineSaleActivity.this, "pos_offline_submit", pos_map_value);

				}

			}
		});
		tv_deliver_way = (TextView) findViewById(R.id.tv_deliver_way);
		tv_deliver_way.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click inflates a new wheel, but choose keeps its value across dialogs.
				View view = dialog();
				MyAlertDialog dialog = new MyAlertDialog(OfflineSaleActivity.this).builder()
						.setTitle("发货方式")
						.setView(view)
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
				dialog.setPositiveButton("保存", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_deliver_way.setText(choose);
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	protected void initViewById() {

	}

	@Override
	protected void initTitle() {

	}


	private boolean verificationPrice(String text, int i) {
		boolean isVerification = true;
		BigDecimal commodityPriceBg = new BigDecimal("0");
		BigDecimal commodityPriceBgs = new BigDecimal("1000000");
		// Text that is not numeric is treated as out of range. The accepted range is 0 to 1000000
		// inclusive.
		BigDecimal commodityPriceBg2;
		// A non-numeric string such as "abc" is caught and treated as out of range. A null text
		// makes the BigDecimal constructor throw NullPointerException, which is not caught here.
		// "12.5" passes, while "-1" and "1000000.01" fail.
		try {
			commodityPriceBg2 = new BigDecimal(text);
		} catch (NumberFormatException e) {
			commodityPriceBg2 = null;
		}
		if (commodityPriceBg2 == null || commodityPriceBg2.compareTo(commodityPriceBg) < 0 || commodityPriceBg2.compareTo(commodityPriceBgs) > 0) {
			// i selects the toast: 1 for the order total, any other value for an item's sale
			// price.
			if (i == 1) {
				ToastUtils.showMessage("您输入的合计金额必须在0~999999之间！");
			} else {
				ToastUtils.showMessage("您输入的销售价格必须在0~999999之间！");
			}
			isVerification = false;
		}
		return isVerification;
	}

	/**
	 * 获取当前的时间
	 *
	 * @return 年/月/日
	 */
	private String getDate() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		return dateFormat.format(date);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// A new adapter is built only when the list has items; when the list is empty, any adapter
		// already set stays in place.
		if (BaseApplication.offlineSaveList.size() > 0) {
			adapter = new OfflineSaleAdapter(this, BaseApplication.offlineSaveList, createRealPrice());
			lv_offline_business.setAdapter(adapter);
		}
		if (BaseApplication.offlineSaveList.size() == 0) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		// 友盟
		MobclickAgent.onPause(this);
	}

	/**
	 * Copies market_price and store_nums item by item, in order, so price entry i matches item i
	 * in the list passed alongside it.
	 */
	private ArrayList<OffLinePrice> createRealPrice() {
		ArrayList<OffLinePrice> offLinePrices = new ArrayList<>();
		for (int i = 0; i < BaseApplication.offlineSaveList.size(); i++) {
			OffLinePrice offLinePrice = new OffLinePrice();
			offLinePrice.setMarket_price(BaseApplication.offlineSaveList.get(i).getMarket_price());
			offLinePrice.setStore_num(BaseApplication.offlineSaveList.get(i).getStore_nums());
			offLinePrices.add(offLinePrice);
		}
		return offLinePrices;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assigns a new list instead of clearing the old one. Any other reference to the old list
		// object, such as infos, keeps the old goods.
		BaseApplication.offlineSaveList = new ArrayList<>();
	}

	/**
	 * Gson serializes these fields under their own names as the entries of goods_arr.
	 */
	public class Send {
		String goods_id = null;
		String num = null;
		String price = null;
		String goods_name = null;
		String img = null;
	}

	/**
	 * Fills the wheel from AddressData.DELVERWAY, showing four rows and starting at index 1.
	 */
	private View dialog() {
		//显示一个滚轮
		View view = LayoutInflater.from(this).inflate(R.layout.wheel_bussies, null);
		final WheelView wheel_deliver = (WheelView) view.findViewById(R.id.wheel_bussiness);
		wheel_deliver.setVisibleItems(4);
		wheel_deliver.setViewAdapter(new BusinessSelectAdapter(this, AddressData.DELVERWAY));
		wheel_deliver.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				//得到了选择的发货方式
				choose = AddressData.DELVERWAY[wheel_deliver
						.getCurrentItem()];
			}
		});
		wheel_deliver.setCurrentItem(1);
		return view;
	}


	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		// Picker months are zero-based, so month 0 and day 5 display as "/1/5", without zero
		// padding.
		purchase_date.setText(year + "/" + (month + 1) + "/" + day);
	}

	/**************连接服务器***********************/
	private void connectionServerToSave(String str) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// The same JSON string is posted under three body parameters: sell, buyer and nums.
		requestParams.addBodyParameter("sell", str);
		requestParams.addBodyParameter("buyer", str);
		requestParams.addBodyParameter("nums", str);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://shop.example/api1/Public/demo/?service=User.salesAccount", requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int code;
				Message message = handler.obtainMessage();
				JSONObject json = null;
				try {
					json = new JSONObject(responseInfo.result);
					// A missing "data" object or "msg" key throws JSONException, which the catch
					// sends on as message 100. The msg value is not used after this.
					String msg = json.getJSONObject("data").getString("msg");
					// A null or absent code becomes 100 and falls into the default branch.
					if (json.getJSONObject("data").isNull("code")) {
						code = 100;
					} else {
						code = json.getJSONObject("data").getInt("code");
					}

					switch (code) {
					//保存商品成功
					case 0:
						message.what = 0;
						handler.sendMessage(message);
						break;
					//保存商品失败
					case 1:
						message.what = 1;
						handler.sendMessage(message);
						break;
					//服务器无反馈
					default:
						message.what = 100;
						handler.sendMessage(message);
						break;

					}

				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 100;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A network failure skips the handler: the dialog is closed and a toast is shown
				// here, and the screen stays open.
				closerogressDialog();
				ToastUtils.showMessage("网络不稳定！");
			}
		});
	}

	public void showProgressDialog() {
		// The dialog is created once and then reused. Touching outside it only hides it; the
		// request keeps running.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在处理，请稍后···");
			progressDialog.setCanceledOnTouchOutside(true);
		}
		progressDialog.show();
	}

	public void closerogressDialog() {
		// Does nothing if showProgressDialog has never run, because the dialog is created lazily.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}
}
