/*
 * Shows the details of one goods record whose skuno arrives in the launching intent. onCreate
 * binds the views, creates viewHandler and the click listeners, then calls viewData, which sends
 * "skuView.action" with that skuno. On success the JSON result becomes a SkuMainValueObject stored
 * in goodsValueObject, and a message to viewHandler makes setData2View fill the views on the
 * thread that created the handler. Five section rows open sub-screens that receive the whole
 * stored object, and the share button opens an SMS draft built from the displayed name and spec.
 */
package com.privito.dbAppNZ4Android.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.StaticItemsInfo;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.widget.imageView.MyRadiusImageView;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.productValueObject.skuValueObject.SkuMainValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class GoodsViewActivity extends Activity {

    // Activity 基本组件
    private TextView titleView;// 标题
    /**
     * Created in bindInfoAndListener during onCreate, so it is bound to the main thread; it must
     * exist before the request result arrives.
     */
    private Handler viewHandler;
    
    
    private TextView skunoView;
    private TextView skuNameView;
    
    private TextView specView;
    private TextView pyCodeView;
    private TextView aliasView;
    
    private TextView isPurView;
    private TextView isSalesView;
    
    private TextView modelView;
    private TextView placeView;
    
    private TextView unitDescView;
    private TextView notesView;
    private TextView userInfoView;
    
    private TextView discountView;
    
    
    private View extensionInfoView;//包装信息
    private View priceInfoView;//价格信息
    private View packagePriceView;//附加价格信息
    private View transInfoView;//物流信息
    private View credentialsInfoView;//实物凭证
    
    private Button sendButton;//分享按钮
    private MyRadiusImageView skuPhotoView;

    
    private String skuno;//要查看的SkuNo
    /**
     * Null until the request succeeds; any section row opened before then passes null as its
     * "valueObject" extra.
     */
    private SkuMainValueObject goodsValueObject;//准备获取数据的ValueObject
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindComponent();
        bindInfoAndListener();
        // Called last because the success callback posts to viewHandler, which bindInfoAndListener
        // has just created.
        viewData();
    }

    /**
     * 绑定相关组件
     */
    private void bindComponent() {
        setContentView(R.layout.sku_view);
        titleView = (TextView) findViewById(R.id.headerbar_title);
        
        //信息控件绑定
        skuPhotoView = (MyRadiusImageView) findViewById(R.id.skuPhoto);
    	skunoView = (TextView)findViewById(R.id.skuno);
    	skuNameView = (TextView)findViewById(R.id.skuName);
    	pyCodeView = (TextView)findViewById(R.id.pyCode);
    	aliasView = (TextView)findViewById(R.id.alias);
    	specView = (TextView)findViewById(R.id.spec);
    	modelView = (TextView)findViewById(R.id.model);
    	placeView = (TextView)findViewById(R.id.place);
    	isPurView = (TextView)findViewById(R.id.isPur);
    	isSalesView = (TextView)findViewById(R.id.isSales);
    	discountView = (TextView)findViewById(R.id.sku_discount);
    	unitDescView = (TextView)findViewById(R.id.unit_desc);
    	userInfoView = (TextView)findViewById(R.id.useInfo);
    	notesView = (TextView)findViewById(R.id.notes);
    	sendButton = (Button)findViewById(R.id.goods_send);//分享
    	extensionInfoView = findViewById(R.id.extensionInfo);//包装信息
    	priceInfoView = findViewById(R.id.priceInfo);//价格信息
    	packagePriceView = findViewById(R.id.packagePrice);//附加价格信息
    	transInfoView = findViewById(R.id.transInfo);//物流信息
    	credentialsInfoView = findViewById(R.id.credentialsInfo);//实物凭证
    	
    	//进一步的item备选项名称也做相应绑定
    	((TextView) extensionInfoView.findViewById(R.id.textView)).setText(R.string.extensionInfo_label_text);
    	((TextView) priceInfoView.findViewById(R.id.textView)).setText(R.string.priceInfo_label_text);
    	((TextView) packagePriceView.findViewById(R.id.textView)).setText(R.string.packagePrice_label_text);
    	((TextView) transInfoView.findViewById(R.id.textView)).setText(R.string.transInfo_label_text);
    	((TextView) credentialsInfoView.findViewById(R.id.textView)).setText(R.string.credentialsInfo_label_text);
    	
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read under the same "skuno" key GoodsListActivity puts. With no extras, skuno stays
            // null and the request is sent with a null value.
            skuno = (String) bundle.get("skuno");
        }
    }
    
    /**
     * 逻辑处理:
     * 1、给对应的控件或变量赋值
     * 2、绑定相应的监听器
     */
    private void bindInfoAndListener() {
        titleView.setText(getString(R.string.goods_detail));
        
        // 分享按钮
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number opens the SMS draft without a recipient, leaving the choice to
                // the user.
                sendMsg("", buildMsgContent());//打开短信客户端
            }
        });
        
        // Handler处理（异步刷新VIEW）
        viewHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the handler's thread, so the views are only touched from there, not from
                // the request callback.
                setData2View(goodsValueObject);//将数据源设置到View显示
            }
        };
        
        // 包装信息
        extensionInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent videoIntent = new Intent(getApplicationContext(), GoodsViewExtensionInfoActivity.class);
            	// The complete value object is passed, so each sub-screen reads its section from
            	// it without another request.
            	videoIntent.putExtra("valueObject", goodsValueObject);
            	startActivity(videoIntent);
            }
        });
        
        // 价格信息
        priceInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent videoIntent = new Intent(getApplicationContext(), GoodsViewPriceInfoActivity.class);
            	videoIntent.putExtra("valueObject", goodsValueObject);
            	startActivity(videoIntent);
            }
        });

        // 附加价格信息
        packagePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent videoIntent = new Intent(getApplicationContext(), GoodsViewPackagePriceActivity.class);
            	videoIntent.putExtra("valueObject", goodsValueObject);
            	startActivity(videoIntent);
            }
        });
        
        // 物流信息
        transInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent videoIntent = new Intent(getApplicationContext(), GoodsViewTransInfoActivity.class);
            	videoIntent.putExtra("valueObject", goodsValueObject);
            	startActivity(videoIntent);
            }
        });
        
        // 实物凭证信息
        credentialsInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent videoIntent = new Intent(getApplicationContext(), GoodsViewCredentialsInfoActivity.class);
            	videoIntent.putExtra("valueObject", goodsValueObject);
            	startActivity(videoIntent);
            }
        });
    }
     
    /**
     * 调用系统默认短信客户端
     * @param phoneNumber
     * @param message
     */
    private void sendMsg(String phoneNumber, String message) {
    	Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
    	intent.putExtra("sms_body", message);
    	// ACTION_SENDTO with an "smsto:" URI targets SMS apps, and "sms_body" pre-fills the text.
    	startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
    }
    
    /**
     * 创建短信内容
     * @return
     */
    private String buildMsgContent() {
    	// Reads the displayed text rather than goodsValueObject, so it works before data arrives
    	// and uses the blank placeholder when spec is empty; for example name label + name + spec
    	// label + spec, with no separators.
    	StringBuilder msgBuilder = new StringBuilder();
    	msgBuilder.append(getString(R.string.skuName_label_text));//名称
    	msgBuilder.append(skuNameView.getText());
    	msgBuilder.append(getString(R.string.spec_label_text));//规格
    	msgBuilder.append(specView.getText());
		return msgBuilder.toString();
    }
    
    /**
     * 商品数据在服务器端转换后，再显示到VIEW上
     * @param valueObject
     */
    private void setData2View(SkuMainValueObject valueObject) {
    	
    	// Reads the goodsValueObject field and not the parameter; the only caller passes that same
    	// field.
    	skunoView.setText(goodsValueObject.getSkuno());
    	skuNameView.setText(goodsValueObject.getSkuName());
    	pyCodeView.setText(goodsValueObject.getPyCode());
    	
    	aliasView.setText(goodsValueObject.getAlias());//别名
        // Spec, model and place fall back to the blank_text string when null or only whitespace;
        // the other text fields are set as they are.
        specView.setText((goodsValueObject.getSpec() != null && !goodsValueObject.getSpec().trim().equals(""))?goodsValueObject.getSpec():getString(R.string.blank_text));//规格
        modelView.setText((goodsValueObject.getModel() != null && !goodsValueObject.getModel().trim().equals(""))?goodsValueObject.getModel():getString(R.string.blank_text));//型号
        placeView.setText((goodsValueObject.getPlace() != null && !goodsValueObject.getPlace().trim().equals(""))?goodsValueObject.getPlace():getString(R.string.blank_text));//产地
        
    	// Integer flags are shown as their whether-table names, and a null flag gives null text.
    	isPurView.setText(getWhetherName(goodsValueObject.getIsPur()));//是否采购
    	isSalesView.setText(getWhetherName(goodsValueObject.getIsSales()));//是否销售
    	

        unitDescView.setText(goodsValueObject.getUnitDesc());//单位描述
        // getSkuExpand() must be non-null here and for the notes below.
        userInfoView.setText(goodsValueObject.getSkuExpand().getUseInfo());//使用说明
    	
    	discountView.setText(getWhetherName(goodsValueObject.getDiscount()));//是否折扣
    	notesView.setText(goodsValueObject.getSkuExpand().getNotes());//备注
    	
        if(goodsValueObject.getSkuPrice() != null) {
        	if(goodsValueObject.getSkuPrice().getImageUrl() != null && goodsValueObject.getSkuPrice().getImageUrl().trim().length() != 0) {
		        // 照片采用远程加载方式（界面加载时，指定前缀为：remoteImage://）
		        skuPhotoView.setImageURI(Uri.parse("remoteImage://" + goodsValueObject.getSkuPrice().getImageUrl()));
        	}
        }
    }
    
    /**
     * 远程取得数据
     */
    private void viewData() {
    	// 传递SkuNo进去取得一个SkuMainValueObject
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("skuno", skuno);

    	//发送请求
    	RequestUtil.sendRequestInfo(this, "skuView.action", params, new MyLoginResultCallback(this) {
			// Only the success path is handled here; on other outcomes goodsValueObject stays as
			// it was and the views are not filled.
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult tranResult, Object resultObject) {
                JsonObject jo = (JsonObject) resultObject;//强制转换为JsonObject
                // The result is converted to a SkuMainValueObject and stored in the field, then an
                // empty message to viewHandler triggers the view update.
                goodsValueObject = jo.toBean(SkuMainValueObject.class);

                // 刷新VIEW，传递数据到VIEW
                viewHandler.sendEmptyMessage(0);
			}
		});
    	
    }
    
    /*
     * 对应值的处理
     */
    /**
     * 根据 integer 类型翻译到字符串
     * @param integer 值
     * @return 字符串翻译
     */
    private String getWhetherName(Integer integer){
    	// Null input gives null; otherwise the integer's string form is looked up under the
    	// whether key in the static item table, so 1 looks up the entry for "1".
    	String result = null;
    	if(integer != null){
    		result = StaticItemsInfo.getInstance().getItemValue(getString(R.string.StaticItemKey_whether), integer.toString());
    	}
    	return result;
    }
    
}
