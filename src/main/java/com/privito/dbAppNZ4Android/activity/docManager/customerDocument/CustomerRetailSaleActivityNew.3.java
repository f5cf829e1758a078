package com.privito.dbAppNZ4Android.activity.docManager.customerDocument;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleItemValueObjectForAndroid;
import com.privito.dbAppNZ4Android.model.document.customer.CustomerSaleValueObjectForAndroid;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.imageView.MyImageView;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerRetailSaleActivityNew extends DocumentChangedActivity implements View.OnClickListener {
	private TextView salesAmt,qtySku,areaName,OrgCode;
	private ListView fatherListView;//左侧ListView
	private GridView gridView;//商品列表
	private Button search_icon,xiaojiBtn,jiesuanBtn;
	private ImageView nodate;
	private MyEditText searchSku;//商品搜索
	private String orgCodeValue,userNameValue,whnoValue,orgNameValue;//机构号
	private boolean clientChangeGift = false;//客户端控制修改折扣价格
	private boolean clientChangePrice = false;//客户端控制是否能修改价格
	private Button member0;
	private Button member1;
	private Button member2;
	private Button member3;
	private Button member4;
	private ImageView finish_retailsale;
	private int nowMemberNo = 0;
	private View oldListItemView;
	private View oldGridItemView;
	private MyEditText keyValue;
	private String cateCodeValue;
	private int[] memberIcon = new int[]{R.id.memberone,R.id.membertwo,R.id.memberthree,R.id.memberfour,R.id.memberfive};
	private List<Map<String, Object>> gridList = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> productorList = new ArrayList<Map<String, Object>>();

	//初始化组件
	private void bindInfoAndListener(){
		getLoginDate();
		salesAmt.setText("0.0");
		qtySku.setText("共 "+productorList.size()+"件");
		checkDate(new ArrayList<RelateItemValueObject>());
		OrgCode.setText(orgNameValue);
		areaName.setText(userNameValue);
		member0.setOnClickListener(this);
		member1.setOnClickListener(this);
		member2.setOnClickListener(this);
		member3.setOnClickListener(this);
		member4.setOnClickListener(this);
		finish_retailsale.setOnClickListener(this);
		search_icon.setOnClickListener(this);
		jiesuanBtn.setOnClickListener(this);
		xiaojiBtn.setOnClickListener(this);
		findViewById(R.id.delete_sales).setOnClickListener(this);
		findViewById(R.id.search_member).setOnClickListener(this);
		findViewById(R.id.addMember).setOnClickListener(this);
		findViewById(R.id.delete_sale_value).setOnClickListener(this);
		findViewById(R.id.delete_member_value).setOnClickListener(this);
		//商品搜索框
		searchSku.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before,int count){
				//有内容时显示清除按钮，否则隐藏
				if(s.toString().trim().length() != 0){
					findViewById(R.id.delete_sale_value).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.delete_sale_value).setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after){

			}
			public void afterTextChanged(Editable s){

			}
		});
		//抬头输入框
		keyValue.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before,int count){
				//有内容时显示清除按钮，否则隐藏
				if(s.toString().trim().length() != 0){
					findViewById(R.id.delete_member_value).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.delete_member_value).setVisibility(View.GONE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after){

			}
			public void afterTextChanged(Editable s){
			}
		});
		//left侧分类的点击
		fatherListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				//点击了，则先把原来改之
				if(oldListItemView != null){
					((TextView)oldListItemView.findViewById(R.id.type)).setTextColor(getResources().getColor(R.color.typeitemblack));
				}
				//点击项目变色
				((TextView)view.findViewById(R.id.type)).setTextColor(getResources().getColor(R.color.typeitempress));
				oldListItemView = view;
				HashMap<String,Object> map = new HashMap<String,Object>();
				//点击了某一项，则得到这项商品小类的号
				TextView txt = ((TextView)view.findViewById(R.id.type_value));
				cateCodeValue = txt.getText().toString().trim();
				map.put("cateCode",cateCodeValue);
				map.put("orgCode",orgCodeValue);
				//根据传递过来的cateCode去查出商品列表
				getChildData(map);
				gridList.clear();
				searchSku.setText("");//清空搜索框
				getAdapter(1).notifyDataSetChanged();
				nodate.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
			}
		});
		//商品列表的点击
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					if(oldGridItemView != null){
						oldGridItemView.setBackgroundResource(R.drawable.product_selector_bg);
					}
					view.setBackgroundResource(R.drawable.product_selector_bg_press);
					oldGridItemView = view;
					RelateItemValueObject value = (RelateItemValueObject)gridList.get(position).get("value");
					RelateItemValueObject vo = new RelateItemValueObject();
					vo.setBcd(value.getBcd());
					vo.setBrandName(value.getBrandName());
					vo.setBrandno(value.getBrandno());
					vo.setEffectInfo(value.getEffectInfo());
					vo.setFinQty(value.getFinQty());
					vo.setImageUrl(value.getImageUrl());
					vo.setMaterialInfo(value.getMaterialInfo());
					vo.setModel(value.getModel());
					vo.setNotes(value.getNotes());
					vo.setPackageQty(value.getPackageQty());
					vo.setPkuid(value.getPkuid());
					vo.setPrice(value.getPrice());
					vo.setQty(value.getQty());
					vo.setSalUnit(value.getSalUnit());
					vo.setSkuName(value.getSkuName());
					vo.setSkuno(value.getSkuno());
					vo.setSkuNotes(value.getSkuNotes());
					vo.setSno(value.getSno());
					vo.setSpec(value.getSpec());
					vo.setToxiCity(value.getToxiCity());
					vo.setUnitDesc(value.getUnitDesc());
					vo.setUnitid(value.getUnitid());
					getPrictDada(vo);
				}
			}
		});
		/**商品列表的填充*/
		((MySimpleAdapter)getAdapter(1)).setViewListener(new MySimpleAdapter.ViewListener(){
			public void callBackViewListener(Map<String,?> data,View view,ViewGroup parent,int position){
				MyImageView pImg = (MyImageView)view.findViewById(R.id.imageUrl);
				if(data.get("imageUrl").toString().trim().length() != 0 && !data.get("imageUrl").toString().trim().equals("")){
					pImg.setImageURI(Uri.parse("remoteImage://"+data.get("imageUrl").toString()));
				}else{
					pImg.setImageURI(null);
				}
			}
		});

		/**中间商品列表的填充*/
		((MySimpleAdapter)getAdapter(2)).setViewListener(new MySimpleAdapter.ViewListener(){
			public void callBackViewListener(Map<String,?> data,final View view,ViewGroup parent,final int position){
				final CustomerSaleItemValueObjectForAndroid value = (CustomerSaleItemValueObjectForAndroid)data.get("sale");
				((DynamicItemChoose)view.findViewById(R.id.saleUnit)).addBasicParam("skuno",value.getSkuno());
				((DynamicItemChoose)view.findViewById(R.id.saleUnit)).setValue(value.getUnitid(),value.getSalUnit());
				checkIsGift(value.getDisAmt(),view,value.getDiscountCode());
				final TextView disAmtView = (TextView)view.findViewById(R.id.disAmt);//折扣
				final TextView priceView = (TextView)view.findViewById(R.id.price);//实售
				final TextView totalAmtView = (TextView)view.findViewById(R.id.totalAmt);//原售金额
				final TextView qtyView = (TextView)view.findViewById(R.id.qty);//数量
				/**点父布局，或许其他组件点击则关闭*/
				view.findViewById(R.id.father_layout).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
					}
				});
				//选择单位
				((DynamicItemChoose)view.findViewById(R.id.saleUnit)).setChooseListener(new DynamicItemChoose.OnChooseListener(){
					public void onChoose(Map<Integer, Object> data){
						value.setUnitid(data.get(R.id.unitid).toString());
						value.setSalUnit(data.get(R.id.salUnit).toString());
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("orgCode",orgCodeValue);
						params.put("whno",whnoValue);
						params.put("skuno",value.getSkuno());
						params.put("unitid",value.getUnitid());
						if(getNowSaleVO().getConno() != null){
							params.put("conno",getNowSaleVO().getConno());
						}else{
							params.put("conno","999999");
						}
						getPriceForUnitid(params,null,value);
					}
				});
				/**点击数量弹出对话框*/
				qtyView.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
						showNumPop(view, value.getSkuName(), "数量", 0.001, -1, getValue(qtyView), 2, value, 3);
					}
				});
				/**点击折扣额弹出对话框*/
				disAmtView.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
						if(clientChangeGift){
							showNumPop(view, value.getSkuName(), "折扣额", 0.0, value.getQty()*value.getOriSalesPrice(), value.getDisAmt(), 3, value, 2);
						}
					}
				});
				/**点击单价弹出对话框*/
				priceView.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
						if(clientChangePrice){
							showNumPop(view, value.getSkuName(), "单价", 0.0, -1, value.getOriSalesPrice(), 4, value, 2);
						}
					}
				});
				//点加号数量+1
				view.findViewById(R.id.numAddLayout).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
						value.setQty(value.getQty()+1);
						if(value.getDisAmt() > value.getQty()*value.getOriSalesPrice()){
							value.setDisAmt(value.getQty()*value.getOriSalesPrice());
						}
						value.setOriSalesAmt(value.getQty()*value.getOriSalesPrice() -value.getDisAmt());
						disAmtView.setText(chang2BigDecimal(value.getDisAmt()));
						totalAmtView.setText(chang2BigDecimal(value.getQty()*value.getOriSalesPrice() -value.getDisAmt()));
						BigDecimal bc = new  BigDecimal(value.getQty()); 
						qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
					}
				});
				//点减号数量-1
				view.findViewById(R.id.numSubLayout).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
						if(value.getQty() > 1){
							value.setQty(value.getQty()-1);
						}
						if(value.getDisAmt() > value.getQty()*value.getOriSalesPrice()){
							value.setDisAmt(value.getQty()*value.getOriSalesPrice());
						}
						value.setOriSalesAmt(value.getQty()*value.getOriSalesPrice() -value.getDisAmt());
						disAmtView.setText(chang2BigDecimal(value.getDisAmt()));
						totalAmtView.setText(chang2BigDecimal(value.getQty()*value.getOriSalesPrice() -value.getDisAmt()));
						BigDecimal bc = new  BigDecimal(value.getQty()); 
						qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
					}
				});
				/**赠品的点击*/
				((CheckBox)view.findViewById(R.id.check_agreement)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
						if(isChecked){
							priceView.setEnabled(false);
							disAmtView.setEnabled(false);
							getSaleList().get(position).setGift(1);
							priceView.setText("0.0");
							disAmtView.setText("0.0");
							totalAmtView.setText("0.0");
							BigDecimal bc = new  BigDecimal(value.getQty()); 
							qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
						}else{
							priceView.setEnabled(true);
							disAmtView.setEnabled(true);
							getSaleList().get(position).setGift(0);
							value.setOriSalesAmt(value.getQty()*value.getOriSalesPrice());
							priceView.setText(chang2BigDecimal(value.getOriSalesPrice()));
							disAmtView.setText(chang2BigDecimal(value.getDisAmt()));
							totalAmtView.setText(chang2BigDecimal(value.getQty()*value.getOriSalesPrice() -value.getDisAmt()));
							BigDecimal bc = new  BigDecimal(value.getQty()); 
							qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
						}

					}
				});
				/**删除当前项*/
				view.findViewById(R.id.delete_sale_item).setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						setSaleItemState(view);
						showMyDialog("温馨提示","确定要删除 "+value.getSkuName()+" 商品吗？","确定","取消",0,position);
					}
				});
				/**刷新总数量和总金额**/
				BigDecimal bc1 = new  BigDecimal(getNowSalesTotal()); 
				qtySku.setText("共 "+bc1.setScale(3,BigDecimal.ROUND_HALF_UP)+" 件");
				salesAmt.setText(chang2BigDecimal(getNowSalesAmt())+"");
				if(getSaleList().get(position).getGift().intValue() == 0){
					//不是赠品
					((CheckBox)view.findViewById(R.id.check_agreement)).setChecked(false);
					priceView.setEnabled(true);
					disAmtView.setEnabled(true);
					priceView.setText(chang2BigDecimal(value.getOriSalesPrice()));
					disAmtView.setText(chang2BigDecimal(value.getDisAmt()));
					totalAmtView.setText(chang2BigDecimal(value.getQty()*value.getOriSalesPrice() -value.getDisAmt()));
					BigDecimal bc = new  BigDecimal(value.getQty()); 
					qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
				}else{
					((CheckBox)view.findViewById(R.id.check_agreement)).setChecked(true);
					priceView.setEnabled(false);
					disAmtView.setEnabled(false);
					priceView.setText("0.0");
					disAmtView.setText("0.0");
					totalAmtView.setText("0.0");
					BigDecimal bc = new  BigDecimal(value.getQty()); 
					qtyView.setText(""+bc.setScale(3,BigDecimal.ROUND_HALF_UP)+"");
				}
				if(value.getDisAmt() > value.getQty()*value.getOriSalesPrice()){
					value.setDisAmt(value.getQty()*value.getOriSalesPrice());
					getAdapter(2).notifyDataSetChanged();
				}
			}
		});
	}
	//格式化金额
	public String chang2BigDecimal(Object value){
		BigDecimal bc = new  BigDecimal(value.toString()); 
		bc = bc.setScale(2,BigDecimal.ROUND_HALF_UP);
		return bc+"";
	}
	//获取当前销售总金额
	public double getNowSalesAmt(){
		double aml = 0.0;
		for(CustomerSaleItemValueObjectForAndroid value : getSaleList()){
			if(value.getGift().intValue() == 0){
				aml+=(value.getQty()*value.getOriSalesPrice() -value.getDisAmt());
			}			
		}
		return aml;
	}
	//获取当前数量总数
	public double getNowSalesTotal(){
		double total = 0.0;
		for(CustomerSaleItemValueObjectForAndroid value : getSaleList()){
			total+= value.getQty();
		}
		return total;
	}
	/**显示自定义弹框*/
	public void showMyDialog(String title,String msg,String positive,String negative,final int id,final int location){
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).
		setNegativeButton(negative,null).setPositiveButton(positive,new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				switch (id){
				case 0:
					productorList.remove(location);
					getSaleList().remove(location);
					setMemberIconViewAndFreshData(nowMemberNo,1);
					getSaleGiftList().clear();
					giftViewShowOrGone();
					break;
				case 1:
					getSaleList().clear();
					productorList.clear();
					getSaleList();
					getSaleGiftList().clear();
					giftViewShowOrGone();
					putInnerState("member_"+nowMemberNo, new CustomerSaleValueObjectForAndroid());
					((TextView)findViewById(memberIcon[nowMemberNo])).setText("");
					setMemberIconViewAndFreshData(nowMemberNo,0);
					break;
				case 2:
					setBtnState(true);
					showMemberSelectDialog(true,((MyEditText)findViewById(R.id.keyValue)).getValue().toString().trim());
					break;
				case 3:
					setBtnState(true);
					showAddMemberPop(findViewById(R.id.addMember));
					break;	
				case 4:
					submitforcePass(getNowSaleVO().getDocode());
					break;
				default:
					finish();
					break;				
				}
			}
		}).show().setCancelable(false);
	}
}
