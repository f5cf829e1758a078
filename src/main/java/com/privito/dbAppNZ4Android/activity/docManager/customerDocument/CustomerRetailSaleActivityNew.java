package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemSaleUnit;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/*
 * Activity for retail customer sales. Holds the clock and number-entry
 * runnables and the message handler that applies entered values to prices,
 * quantities, discounts, payment amounts and member details.
 */
public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements View.OnClickListener {
    
	
	private String whnoValue; // 员工仓位值
	private String userCodeValue;
	private String userNameValue;
	private String orgCodeValue;
	private DynamicItemChoose whnoView;
	private TextView nowDate;
	private String orgNameValue;
	private TextView OrgCode;
	private TextView areaName;
	private String docode;
	private TextView qtySku;
	private TextView salesAmt;
	private QueryResultValueObject queryResult;
	private PopupWindow popupWindow;
	private PopupWindow popupNumWindow;
	private Button xiaojiBtn;
	public ImageView finish_SK;
	private ImageView finish_retailsale;
	private Button jiesuanBtn;
	private Button member0;
	private Button member1;
	private Button member2;
	private Button member3;
	private Button member4;
	private MyImageView memberPhotoView;
	public Button saveSubmit;
	private MyEditText keyValue;
	private EditText mobileView;
	private EditText introView;
	private MyEditText searchSku;
	private Button search_icon;
	private ImageView nodate;
	private LinearLayout giftLayoutView;
	private LinearLayout li_type_item;
	private TextView giftTextView;
	public MySimpleAdapter giftPopAdapter;
	private View oldProductorItemView;
	private View oldGridItemView;
	private View oldListItemView;
	// 商品子类
	private ListView fatherListView;
	private MySimpleAdapter fatherAdapter;
	private MyImageView skuImage;
	private TextView skuName;
	private TextView skuNo;
	private TextView skuSpec;
	private TextView skuModel;
	private TextView skuBcd;
	private TextView skuPrice;
	private TextView skuQty;
	private TextView skuTotalAmt;
	private TextView skuUnitDesc;
	private DynamicItemSaleUnit skuSaleUnit;
	public TextView txtQty;
	private TextView skuMaterialInfo; // 原材料
	private TextView skuToxiCity; // 毒性
	private TextView skuEffectInfo; // 功效
	private TextView skuFinQty; // 库存
	private TextView skuNotes; // 禁忌
	// 数据源
	private List<Map<String, Object>> fatherList = new ArrayList<Map<String, Object>>();
	private String cateCodeValue;
	private GridView gridView;
	private MySimpleAdapter gridAdapter;
	// 商品
	private String subCateCodeValue;
	private List<Map<String, Object>> gridList = new ArrayList<Map<String, Object>>();
	// 商品规格
	private ListView productorListView;

	private MySimpleAdapter productorAdapter;
	private ArrayList<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
	private HorizontalScrollView scroll_view;
	private boolean clientChangeGift=false;//手动修改明细 时间
	private boolean clientChangePrice=false;
	private int memberPointRate=0;//积分兑换比例

	private List<Map<String, Object>> productorList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> giftLists = new ArrayList<Map<String, Object>>();

	private String[] searchkey = { "skuno", "skuname", "unitdesc", "spec", "model", "unitid", "salunit", "bcd","packageqty", "imageurl","price","finqty", "brandno", "brandname", "toxicity", "materialinfo","effectinfo", "skunotes" };

	private int[] memberIcon ={R.id.memberone,R.id.membertwo,R.id.memberthree,R.id.memberfour,R.id.memberfive};
	private MemberValueObject memberInfo=new MemberValueObject();
	private int nowMemberNo=0;//当前用的哪个会员
	public int numNowIndex;
	private String mobil;
	public TextView popYSView;
	public TextView popYSJView;
	public TextView popYSJYView;
	public TextView popYSJEView;
	public TextView popXJView;
	public TextView popDJQView;
	public TextView popJFView;
	public TextView popQTView;
	public TextView popSHView;
	public TextView popdisAmtView;
	public TextView poptotalAmtView;
	public TextView popJFYView;
	public TextView popQKView;
	public TextView popQKYView;
	public TextView popSyJF;
	public TextView popJF2RMB;

	public Double numValue=0.0d;
	
	public Object voValue;

	Runnable run = new Runnable() {
		@Override
		public void run() {
			try {
				while (true) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String str = sdf.format(new Date());
					timeHandler.sendMessage(timeHandler.obtainMessage(100, str));
					Thread.sleep(1000);
				}
			} catch (Exception e) {
			}
		}
	};

	Handler timeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			nowDate.setText((String) msg.obj);
		};
	};
	/**
	 * 输入后的值
	 */
	public StringBuffer editValue;

	Runnable runNum = new Runnable() {
		@Override
		public void run() {
			if(numNowIndex > 11)
				mobil = editValue.toString().trim();
			else
				numValue=Double.parseDouble(ToolUtil.changeObject2String(editValue));
			Message msg = new Message();
			msg.arg1 = numNowIndex;
			msg.obj=voValue;
			
			restart.sendMessage(msg);
		}
	};

	/**
	 * 0改价格 ， 1改数量 ， 2改大礼包数量 3 改折扣 4 改原价 5改订单折扣 ， 6 改现金 ， 7 改代金券 ，8 改其他 ，9
	 * 改银商券 ，10 改积分 ， 11 改赠礼数量 ，12改当前会员号码 13.改介绍销售员
	 */
	Handler restart = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0://改 商品单价
				RelateItemValueObject rivo = (RelateItemValueObject) msg.obj;
				rivo.setPrice(numValue);
				skuPrice.setText(chang2BigDecimal(rivo.getPrice()));
				skuTotalAmt.setText(chang2BigDecimal(rivo.getPrice() * rivo.getQty()));
				break;
			case 1://改数量
				rivo = (RelateItemValueObject) msg.obj;
				rivo.setQty(numValue);
				BigDecimal bc = new BigDecimal(rivo.getQty().toString());
				skuQty.setText(bc.setScale(3, BigDecimal.ROUND_HALF_UP).toString());
				skuTotalAmt.setText(chang2BigDecimal(rivo.getPrice() * rivo.getQty()));
				break;
			case 2://改 大礼包数量
				CustomerSaleItemValueObjectForAndroid csVo = (CustomerSaleItemValueObjectForAndroid) msg.obj;
				csVo.setQty(numValue);
				getAdapter(2).notifyDataSetChanged();
				break;
			case 3:
				csVo = (CustomerSaleItemValueObjectForAndroid) msg.obj;
				csVo.setDisAmt(numValue);
				getAdapter(2).notifyDataSetChanged();
				break;
			case 4:
				csVo = (CustomerSaleItemValueObjectForAndroid) msg.obj;
				csVo.setOriSalesPrice(numValue);
				getAdapter(2).notifyDataSetChanged();
				break;

			case 5:
				CustomerSaleValueObjectForAndroid obj = (CustomerSaleValueObjectForAndroid) msg.obj;
				popdisAmtView.setText(chang2BigDecimal(numValue));
				popYSView.setText(chang2BigDecimal(getNowSalesAmt() - numValue));
				getNowSaleVO().setDisAmt(numValue);
				setYSAndQKView();
				break;
			case 6:
				popXJView.setText(chang2BigDecimal(numValue));
				addPayfinItem("0000100003");//修改现金时添加 支付明细
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+(getValue(popJFView)/memberPointRate)));  //修改了实收
				setYSAndQKView();
				break;
			case 7:
				popDJQView.setText(chang2BigDecimal(numValue));
				addPayfinItem("008");//代金券 添加 支付明细
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+(getValue(popJFView)/memberPointRate)));  //修改了实收
				setYSAndQKView();
				break;
			case 8:
				popQTView.setText(chang2BigDecimal(numValue));
				addPayfinItem("000010000400005");//其他 添加 支付明细
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+(getValue(popJFView)/memberPointRate)));  //修改了实收
				setYSAndQKView();
				break;
			case 9:
				popYSJView.setText(chang2BigDecimal(numValue));
				addPayfinItem("0000200005");//银商 添加 支付明细
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+(getValue(popJFView)/memberPointRate)));  //修改了实收
				setYSAndQKView();
				break;
			case 10:
				popJFView.setText(numValue.intValue()+"");
				popSHView.setText(chang2BigDecimal(getValue(popXJView)+getValue(popYSJView)+getValue(popDJQView)+getValue(popQTView)+(getValue(popJFView)/memberPointRate)));  //修改了实收
				System.out.println(memberPointRate+"积分兑换比例");
				popJF2RMB.setText((getValue(popJFView)/memberPointRate)+"");//积分折现
				popSyJF.setText(getValue(popJFView)+"");
				setYSAndQKView();
				
				break;
			case 11:
				csVo = (CustomerSaleItemValueObjectForAndroid) msg.obj;
				csVo.setQty(numValue);
				giftPopAdapter.notifyDataSetChanged();
				break;
			case 12:
				MemberValueObject mVo=(MemberValueObject) msg.obj;
				mVo.setMobile(mobil);
				System.out.println(mobil+"当前号码");
				mobileView.setText(mVo.getMobile());
				break;
			case 13:
				mVo=(MemberValueObject) msg.obj;
				mVo.setIntroMember(mobil);
				System.out.println(mobil+"当前号码");
				introView.setText(mVo.getIntroMember());
				break;
				
			}

		};
	};
	/**
	 * 支付信息
	 */
	public ArrayList<DocumentFinValueObject> payFins=null;
}
