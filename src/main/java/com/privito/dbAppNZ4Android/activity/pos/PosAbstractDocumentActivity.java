/*
 * Runs the shared screen logic for point-of-sale documents. It binds the common widgets, keeps
 * running totals, the chosen member and a queue of SKU texts, and leaves item display, dialogs,
 * payload building and printing to subclasses. A product lookup goes out through getProduct and
 * comes back on queryRefreashHandler, which appends to infos and calls addBatchItem. Saving is a
 * chain of Handler messages: sendInfo gets a new document code when one is needed, saveOrEditInfo
 * posts the document, and the flow then goes to a force-pass confirmation, validation, an optional
 * retail out-stock request and finally showSuccessHandler. onCreate fixes the setup order: content
 * view, bindComponent, bindInfoAndListener, then initChanged.
 */
package com.privito.dbAppNZ4Android.activity.pos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.posin.device.CashDrawer;
import com.posin.device.SDK;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.docManager.DocumentChangedActivity;
import com.privito.dbAppNZ4Android.activity.notice.NoticeQueryActivity;
import com.privito.dbAppNZ4Android.callback.MyLoginResultCallback;
import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.service.moduleService.ModuleFactory;
import com.privito.dbAppNZ4Android.service.moduleService.exception.NotSupportException;
import com.privito.dbAppNZ4Android.service.moduleService.operator.AddOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.EditOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;
import com.privito.dbAppNZ4Android.service.moduleService.operator.PrintOperator;
import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;
import com.privito.dbAppNZ4Android.util.FastDoubleClickUtil;
import com.privito.dbAppNZ4Android.util.I18nUtil;
import com.privito.dbAppNZ4Android.util.MyLocationInstance;
import com.privito.dbAppNZ4Android.util.RequestUtil;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.widget.adapter.MySimpleAdapter;
import com.privito.dbAppNZ4Android.widget.dialog.PromptCheckMessageBuilder;
import com.privito.dbAppNZ4Android.widget.dynamicItem.DynamicItemChoose;
import com.privito.dbAppNZ4Android.widget.editText.MyEditText;
import com.privito.dbAppNZ4Android.widget.numberText.NumberEditText;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.MemberValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.queryValueObject.QueryResultValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SystemUserLocationValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 *Description: POS单据抽象类.<br>
 */
public abstract class PosAbstractDocumentActivity extends DocumentChangedActivity
{
    //折扣
    protected double disAmt = 0.0;

    //商品总数量
    protected double numCount = 0.0;

    //商品总金额
    protected double amtCount = 0.0;
    
    //选中项索引
    protected int choosePosition = -1;
    
    //会员
    protected MemberValueObject memberInfo = new MemberValueObject();
    
    /**
     * Products picked so far. queryRefreashHandler appends one entry for each successful lookup
     * and passes the index of the new last entry to addBatchItem. clearData empties the list.
     */
    protected ArrayList<DocSkuChooseInfo> infos = new ArrayList<DocSkuChooseInfo>();
    
    //单据支付信息
    protected ArrayList<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();
    
    //商品列表显示
    protected List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
    
    //空白项显示
    protected List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
    
    //业务员主键
    protected String busPsnCode;
    
    //业务员姓名
    protected String busPsnName;

    //商品sku主键集合
    protected ArrayList<String> skunoList = new ArrayList<String>();

    //当前序列
    protected int skunoIndex = -1;
    
    /**
     * Shows the list1 rows. The adapter callback paints the row at choosePosition pale green and
     * every other row white.
     */
    protected ListView listView1;
    
    /**
     * Shows the list2 rows through a blank-row layout that binds only the sno field.
     */
    protected ListView listView2;
    
    //商品sku主键
    protected MyEditText skunoView;
    
    /**
     * Shows disAmt as written by setAmtViewData. Its input type is set to TYPE_NULL in
     * bindInfoAndListener, so the soft keyboard does not open for it.
     */
    protected NumberEditText disAmtView;
    
    /**
     * Shows numCount as written by setAmtViewData.
     */
    protected TextView numCountView;
    
    /**
     * Shows the net total, amtCount minus disAmt, as written by setAmtViewData.
     */
    protected TextView amtCountView;
    
    /**
     * Shows busPsnCode. dataChanged rewrites it.
     */
    protected TextView userCodeView;
    
    /**
     * Shows busPsnName. dataChanged rewrites it.
     */
    protected TextView userNameView;

    //业务部门主键
    protected String orgCode;
    
    /**
     * Filled with the organisation name when the login-organisation callback in
     * setDefaultFirstData fires.
     */
    protected TextView orgNameView;
    
    //仓库
    protected TextView wareHouseView;
    
    /**
     * Warehouse picker. setDefaultFirstData gives it the orgcode basic parameter and makes it
     * non-focusable, so the SKU field keeps focus.
     */
    protected DynamicItemChoose whnoView;
    
    //会员档案主键
    protected MyEditText connoView;
    
    //单据日期
    protected Date docDate;
    
    //单据主键
    protected String doCode;
    
    /*--------------------------------获取相关信息---------------------------*/
    protected abstract ArrayList<AbstractDocumentItemValueObject> getProductList();
    
    protected abstract int getProductListSize();
    
    /**
     * Called by showSuccessHandler instead of the module print operator when isPrint returns true.
     */
    protected abstract void getPrintValue();
    
    /**
     * Key passed to ModuleFactory to look up the add, edit, valid, forcePass, findNewDocode and
     * print operators. Every operator URL used in the save chain depends on it.
     */
    protected abstract String getModuleName();
    /*--------------------------------创建相关信息---------------------------*/
    protected abstract AbstractDocumentValueObject createSubmitInfo();

    /*--------------------------------显示相关信息---------------------------*/
    protected abstract int getDocumentContentView();
    
    /**
     * Called by queryRefreashHandler after a lookup finds a row. It receives the whole infos list
     * and the index of the entry just appended.
     */
    protected abstract void addBatchItem(ArrayList<DocSkuChooseInfo> infos,int position);
    
    /**
     * Called once at the end of bindInfoAndListener, after both list adapters are attached and
     * sized.
     */
    protected abstract void resetItems();
    
    /**
     * Opened by a tap on disAmtLayout. That listener has no double-click guard.
     */
    protected abstract void showDisAmtDialog();
    
    /**
     * Opened from delLayout behind the FastDoubleClickUtil guard.
     */
    protected abstract void deleteItemDialog();
    
    /**
     * Opened from discountDisplay behind the double-click guard.
     */
    protected abstract void productAllDiscountDialog();
    
    /**
     * Opened from the skuQty view behind the double-click guard.
     */
    protected abstract void productQtyDialog();
    
    /**
     * Opened from the discount view behind the double-click guard.
     */
    protected abstract void productDiscountDialog();
    
    /**
     * Opened from the give view behind the double-click guard.
     */
    protected abstract void productGiveDialog();
    
    /**
     * Opened from skuSalesPrice behind the double-click guard.
     */
    protected abstract void unitPriceDialog();
    
    /**
     * Receives the typed SKU text when a single-entry lookup finds nothing, or an empty string
     * when opened from editButton2.
     */
    protected abstract void showProductChooseDialog(String phoneticCode);
    
    /**
     * Opened by saveButton behind the double-click guard.
     */
    protected abstract void showPayDialog();
    /*---------------------------相关Handler-----------------------------*/
    //商品查询
    protected Handler queryProductHandler = new Handler()
    {
        // Starts a lookup at a chosen position in the SKU queue, taken from the message's index
        // extra.
        @Override
        public void handleMessage(Message msg)
        {
            // The index is stored before the lookup. queryRefreashHandler treats skunoIndex of 0
            // or more as batch mode and then does not open the chooser on a miss.
            skunoIndex = msg.getData().getInt("index");
            
            if(skunoList != null)
            {
                getProduct(skunoList.get(skunoIndex));
            }
        }
    };
    
    //商品查询后刷新
    protected Handler queryRefreashHandler = new Handler()
    {
        // Receives the QueryResultValueObject that getProduct put under the result key. Only the
        // first row of the result is used, and any further rows are ignored.
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void handleMessage(Message msg)
        {
            QueryResultValueObject queryResult = (QueryResultValueObject)msg.getData().getSerializable("result");
            
            // isSuccess decides two later steps: whether the chooser opens in single-entry mode,
            // and whether the batch queue advances.
            boolean isSuccess = true;
            if(queryResult != null)
            {
                // Each row is a positional list of columns. The indexes read below set the
                // expected layout: 0 SKU, 1 name, 2 sales unit, 3 barcode, 4 spec, 5 model, 6 unit
                // description, 8 and 9 the two tax values, 11 shelf life.
                Iterator<List> ita = queryResult.getResult().iterator();
                
                if(ita.hasNext())
                {
                    List result = ita.next();
                    
                    DocSkuChooseInfo info = new DocSkuChooseInfo();
                    info.setSkuno(ToolUtil.changeObject2String(result.get(0)));
                    info.setSkuName(ToolUtil.changeObject2String(result.get(1)));
                    info.setSalUnit(ToolUtil.changeObject2String(result.get(2)));
                    info.setBcd(ToolUtil.changeObject2String(result.get(3)));

                    info.setSpec(ToolUtil.changeObject2String(result.get(4)));
                    info.setModel(ToolUtil.changeObject2String(result.get(5)));
                    info.setUnitDesc(ToolUtil.changeObject2String(result.get(6)));
                    // Each product found starts with a quantity of 1, whatever the row holds.
                    info.setQty(ToolUtil.changeObject2Double(new Double(1)));

                    info.setInTax(ToolUtil.changeObject2Double(result.get(8)));
                    info.setOutTax(ToolUtil.changeObject2Double(result.get(9)));
                    info.setShelfLife(ToolUtil.changeObject2Integer(result.get(11)));
                    // The new entry is always last, so infos.size()-1 is the index passed to
                    // addBatchItem.
                    infos.add(info);
                    System.out.println("   info    ");
                    //如果查找到数持
                    addBatchItem(infos,infos.size()-1);
                }
                else
                {
                    // An empty result and a null result both count as a miss and show the same
                    // toast.
                    isSuccess = false;
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "本次查找商品信息不存在！！！");
                }
            }
            else
            {
                isSuccess = false;
                ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "本次查找商品信息不存在！！！");
            }
            
            //非批量输入时查找失败，打开商品选择
            if(skunoIndex < 0 && !isSuccess)
            {
                // Single-entry mode (skunoIndex is -1) with no match: the SKU field is refocused
                // and the chooser opens pre-filled with the typed text. This must run before the
                // field is cleared below.
                skunoView.requestFocus();
                skunoView.findFocus();
                
                showProductChooseDialog(ToolUtil.changeObject2String(skunoView.getValue()));
            }
            
            //继续查找商品信息
            if(!isSuccess)
            {
                // Only a miss advances the queue here. With three queued SKUs and skunoIndex 1, a
                // miss moves it to 2 and requests the third SKU. In single-entry mode the index
                // goes from -1 to 0, so a non-empty queue would be read from its start.
                getNextProduceSkuno();
            }
            // The SKU field is emptied after every result, hit or miss, once its text has been
            // handed to the chooser.
            skunoView.setValue("");
            
        }
    };
    
    //保存
    protected Handler saveInfoHandler = new Handler()
    {
        // Receives a document that has just been given a new code and always posts it to the
        // module's add operator URL. When the sender did not put retail, Bundle.getBoolean returns
        // false.
        public void handleMessage(final Message msg)
        {
            Bundle bundle = msg.getData();
            AbstractDocumentValueObject params = (AbstractDocumentValueObject)bundle.getSerializable("valueObject");
            boolean needValid = bundle.getBoolean("needValid");
            boolean retail = bundle.getBoolean("retail");
            
            saveOrEditInfo(params, ModuleFactory.getInstance().getModuleOperator(getModuleName(), OperatorEnum.add, AddOperator.class).getUrl(), needValid, retail);
        }
    };
    
    //设置单据编号
    protected Handler setDocodeViewValueHandler = new Handler()
    {
        // Stores the code the server accepted in doCode. The next getSubmitInfo then carries it,
        // so sendInfo takes the edit path instead of asking for a new code.
        public void handleMessage(Message msg)
        {
            Bundle bundle = msg.getData();
            
            doCode = bundle.getString("docode");
        }
    };

    //已成功消息提示
    protected Handler showSuccessHandler = new Handler()
    {
        // Final step of every save path. When isPrint succeeds, printing is left to getPrintValue.
        // Otherwise the module's print operator is asked to print docode, and clearData runs when
        // that operator reports back through its handler.
        public void handleMessage(Message msg)
        {
            Bundle bundle = msg.getData();
            String successMessage = bundle.getString("successMessage");
            String docode = bundle.getString("docode");
            
            // isPrint runs again on every successful save, and each call that gets far enough
            // calls kickOutPin2 on the cash drawer.
            if(isPrint())
            {
                getPrintValue();
            }
            else
            {
                // docode is the only parameter passed to the print operator.
                Map<String, Serializable> params = new HashMap<String, Serializable>();
                params.put("docode", docode);
                
                // Checking hasModuleOperator first means a module with no print operator gets the
                // unsupported toast rather than reaching the lookup.
                if(ModuleFactory.getInstance().hasModuleOperator(getModuleName(), OperatorEnum.print, PrintOperator.class))
                {
                    try
                    {
                        ModuleFactory.getInstance().getModuleOperator(getModuleName(), OperatorEnum.print, PrintOperator.class).
                        print(PosAbstractDocumentActivity.this, params, new Handler(){
                            @Override
                            public void handleMessage(Message msg)
                            {
                                // clearData runs only in this branch, after the print operator's
                                // handler fires. The getPrintValue branch does not clear anything
                                // here.
                                clearData();
                            }
                        });
                    }
                    catch (NotSupportException e)
                    {
                        // A NotSupportException from the lookup or from the print call gives the
                        // same unsupported toast.
                        ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
                    }
                }
                else
                {
                    ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), "暂不支持此功能");
                } 
            }
        }
    };
    
    //验证
    protected Handler validHandler = new Handler()
    {
        // Posts docode to the module's valid operator. The retail flag then chooses between the
        // out-stock request and the success step.
        public void handleMessage(final Message msg)
        {
            Bundle bundle = msg.getData();
            final String docode = bundle.getString("docode");
            final boolean retail = bundle.getBoolean("retail");
            
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put("docode", docode);
            
            RequestUtil.sendRequestInfo(PosAbstractDocumentActivity.this,
                    ModuleFactory.getInstance().getModuleOperator(getModuleName(), OperatorEnum.valid, ValidOperator.class).getUrl(), params,
                    new MyLoginResultCallback(PosAbstractDocumentActivity.this)
                    {
                        @Override
                        protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject)
                        {
                            JsonObject jo = (JsonObject)resultObject;
                            
                            // Both branches end at showSuccessHandler. The retail branch first
                            // goes through retailHandler, which posts there when its own request
                            // succeeds.
                            if(retail)
                            {
                                Message message = Message.obtain(retailHandler);
                                Bundle bundle = new Bundle(2);
                                bundle.putString("docode", docode);
                                message.setData(bundle);
                                retailHandler.sendMessage(message);
                            }
                            else
                            {
                                Message message = Message.obtain(showSuccessHandler);
                                Bundle bundle = new Bundle(2);
                                // The success text is the server's simple_success_information
                                // value.
                                bundle.putString("successMessage", jo.getString("simple_success_information"));
                                bundle.putString("docode", docode);
                                message.setData(bundle);
                                showSuccessHandler.sendMessage(message);
                            }
                        }
                    });
        }
    };
    
    //零售
    private Handler retailHandler = new Handler()
    {
        // Retail step: posts docode to customerOrderOutStock.action, then hands off to
        // showSuccessHandler with the reply's success text. Being private, it is reached only from
        // validHandler.
        public void handleMessage(final Message msg)
        {
            final String docode = msg.getData().getString("docode");
            
            Map<String, Object> params = new HashMap<String, Object>();
            
            params.put("docode", docode);
            
            RequestUtil.sendRequestInfo(PosAbstractDocumentActivity.this,
                    "customerOrderOutStock.action", params,
                    new MyLoginResultCallback(PosAbstractDocumentActivity.this)
                    {
                        @Override
                        protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject)
                        {
                            JsonObject jo = (JsonObject)resultObject;
                            
                            Message message = Message.obtain(showSuccessHandler);
                            Bundle bundle = new Bundle(2);
                            bundle.putString("successMessage", jo.getString("simple_success_information"));
                            bundle.putString("docode", docode);
                            message.setData(bundle);
                            showSuccessHandler.sendMessage(message);
                        }
                    });
        }
    };
    
    //确认信息
    protected Handler sureCheckMessageHandler = new Handler()
    {
        // Reached when the save reply has checkSuccess false. It shows the server's check message
        // and waits for the user before going on.
        public void handleMessage(final Message msg)
        {
            Bundle bundle = msg.getData();
            final boolean needValid = bundle.getBoolean("needValid");
            final boolean retail = bundle.getBoolean("retail");
            // The message comes from the save reply's checkMessage key and is passed through
            // I18nUtil before display.
            String checkMessage = I18nUtil.getInstance().analysisI18nString(bundle.getString("checkMessage"));
            final String docode = bundle.getString("docode");
            
            PromptCheckMessageBuilder builder = new PromptCheckMessageBuilder(PosAbstractDocumentActivity.this,
                    checkMessage);
            
            // Confirming calls the forcePass operator for docode. On success the chain carries on
            // as a passing save would: validation when needValid is true, otherwise the success
            // step.
            builder.setOnPositiveListener(new PromptCheckMessageBuilder.OnPositiveListener()
            {
                @Override
                public void next()
                {
                     Map<String, Object> params = new HashMap<String, Object>();
                    
                    params.put("docode", docode);
                    RequestUtil.sendRequestInfo(PosAbstractDocumentActivity.this,
                                        ModuleFactory.getInstance().getModuleOperator(getModuleName(), OperatorEnum.forcePass, ForcePassOperator.class).getUrl(),
                                        params,
                                new MyLoginResultCallback(PosAbstractDocumentActivity.this)
                                {
                                    @Override
                                    protected void onSuccessComplete(RequestInfo requestInfo,
                                            TransportResult result,
                                            Object resultObject)
                                    {
                                        JsonObject jo = (JsonObject)resultObject;

                                        // needValid and retail were captured from the bundle, so
                                        // the resumed chain keeps the choices made at save time.
                                        if(needValid)
                                        {
                                            Message message = Message.obtain(validHandler);
                                            Bundle bundle = new Bundle(1);
                                            bundle.putString("docode", docode);
                                            bundle.putBoolean("retail", retail);
                                            message.setData(bundle);
                                            validHandler.sendMessage(message);
                                        }
                                        else
                                        {
                                            Message message = Message.obtain(showSuccessHandler);
                                            Bundle bundle = new Bundle(2);
                                            bundle.putString("docode", docode);
                                            bundle.putString("successMessage", jo.getString("simple_success_information"));
                                            message.setData(bundle);
                                            showSuccessHandler.sendMessage(message);
                                        }
                                    }
                                });
                }
            });
            
            // Declining or cancelling just ends the chain. doCode already holds the saved code, so
            // the next save goes through the edit operator.
            builder.setOnNegativeListener(new PromptCheckMessageBuilder.OnNegativeListener()
            {
                @Override
                public void next()
                {
                }
            });
            
            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    
                }
            });
            
            builder.show();
        }
    };

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set first. bindComponent looks up the views with findViewById, which
        // needs the content view in place.
        setContentView(getDocumentContentView());
        
        bindComponent();

        // Relies on every view bound above, including whnoView and orgNameView used by
        // setDefaultFirstData.
        bindInfoAndListener();
        
        // initChanged is inherited from DocumentChangedActivity and runs after all setup writes.
        // saveOrEditInfo calls it again after each successful save.
        initChanged();
    }
    
    /**
     * setContentView后调用
     *
     */
    protected void bindComponent()
    {
        // Every id looked up here must exist in the layout from getDocumentContentView with the
        // cast type. Otherwise the field is null or the cast throws.
        listView1 = (ListView)findViewById(R.id.listView1);
        listView2 = (ListView)findViewById(R.id.listView2);
        
        skunoView = (MyEditText)findViewById(R.id.skuno);
        disAmtView = (NumberEditText)findViewById(R.id.disAmt);
        numCountView = (TextView)findViewById(R.id.numCount);
        amtCountView = (TextView)findViewById(R.id.amtCount);
        
        userCodeView = (TextView)findViewById(R.id.userCode);
        userNameView = (TextView)findViewById(R.id.userName);

        orgNameView = (TextView)findViewById(R.id.orgName);
        
        wareHouseView = (TextView)findViewById(R.id.wareHouse);
        whnoView = (DynamicItemChoose)findViewById(R.id.whno);
        
        connoView = (MyEditText)findViewById(R.id.conno);
    }
    
    /**
     * bindComponent后调用
     *
     */
    protected void bindInfoAndListener()
    {
        //初始化数据
        setDefaultFirstData();
        
        //填充List
        MySimpleAdapter adapter1 = new MySimpleAdapter(getApplicationContext(), list1, R.layout.pos_product_item,
                new String[]{"sno","skuName","bcd","salUnit","spec","oriPrice","skuQty","amt","discount","salesCnt"},
                new int[]{R.id.sno,R.id.skuName,R.id.bcd,R.id.salUnit,R.id.spec,R.id.oriPrice,R.id.skuQty,R.id.amt,R.id.discount,R.id.salesCnt}, 
                new MySimpleAdapter.ViewListener()
                {
                    @Override
                    public void callBackViewListener(Map<String, ?> data, View view,
                            ViewGroup parent, int position)
                    {
                        // The row at choosePosition is highlighted. With the starting value of -1,
                        // no row is highlighted.
                        if(position == choosePosition)
                        {
                            view.setBackgroundResource(R.color.palegreen);
                        }
                        else
                        {
                            view.setBackgroundResource(R.color.white);
                        }
                    }
                });
        
        listView1.setAdapter(adapter1);
        // autoListHeight sizes the list to its rows. It is called again after each selection
        // change.
        ToolUtil.autoListHeight(listView1);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent,View view,int position,long id)
            {
                // Tapping a row selects it. notifyDataSetChanged then redraws all rows, so the old
                // highlight turns white and the new row turns pale green.
                choosePosition = position;
                
                ((MySimpleAdapter)listView1.getAdapter()).notifyDataSetChanged();
                ToolUtil.autoListHeight(listView1);
            }
        });

        // The second list uses the blank-row layout and binds only sno.
        MySimpleAdapter adapter2 = new MySimpleAdapter(getApplicationContext(), list2, R.layout.pos_product_item_blank,
                new String[]{"sno"},
                new int[]{R.id.sno});
        
        listView2.setAdapter(adapter2);
        ToolUtil.autoListHeight(listView2);
        
        //重置
        resetItems();
        
        //增加点击事件
        findViewById(R.id.delLayout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // FastDoubleClickUtil stops a quick second tap from opening the action twice.
                // editButton2 and disAmtLayout do not use this guard.
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    deleteItemDialog();
                }
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    // The back key reaches the same confirmation through onKeyUp.
                    exitDialogShow();
                }
            }
        });

        findViewById(R.id.noticeTitle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    // Opens the notice query screen on top of this one, leaving the document state
                    // in place.
                    Intent intent = new Intent(PosAbstractDocumentActivity.this,NoticeQueryActivity.class);
                    
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.skuSalesPrice).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    unitPriceDialog();
                }
            }
        });

        findViewById(R.id.skuQty).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    productQtyDialog();
                }
            }
        });

        findViewById(R.id.discount).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    productDiscountDialog();
                }
            }
        });

        findViewById(R.id.discountDisplay).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    productAllDiscountDialog();
                }
            }
        });

        findViewById(R.id.give).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    productGiveDialog();
                }
            }
        });

        findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    showPayDialog();
                }
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!FastDoubleClickUtil.isFastDoubleClick() )
                {
                    clearDataDialog();
                }
            }
        });

        findViewById(R.id.editButton1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!FastDoubleClickUtil.isFastDoubleClick())
                {
                    // true is passed as the dialog's cancle flag. A dialog opened with false could
                    // end the activity through onFinish.
                    showMemberSelectDialog(true);
                }
            }
        });

        findViewById(R.id.editButton2).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty filter opens the chooser without any preset text.
                showProductChooseDialog("");
            }
        });

        // TYPE_NULL stops the soft keyboard from opening for these three fields. Their text then
        // comes from key events or from code.
        connoView.setInputType(InputType.TYPE_NULL);
        disAmtView.setInputType(InputType.TYPE_NULL);
        skunoView.setInputType(InputType.TYPE_NULL);

        // The SKU field takes focus at start-up, so key input goes to it.
        skunoView.setFocusable(true);
        skunoView.setFocusableInTouchMode(true);
        skunoView.requestFocus();
        skunoView.findFocus();
        final InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
     
        // The keyboard is hidden only when the input method reports itself active, using the SKU
        // field's window token.
        boolean isOpen = imm.isActive();
        if (isOpen)
        {
            imm.hideSoftInputFromWindow(skunoView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
        //设置监听
        skunoView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The keyboard is hidden again on every focus change of the SKU field.
                if (imm.isActive())
                {
                    imm.hideSoftInputFromWindow(skunoView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                
                // Both branches ask for focus again, so losing focus at once triggers a request to
                // take it back.
                if(hasFocus)
                {

                    skunoView.setFocusable(true);
                    skunoView.setFocusableInTouchMode(true);
                    skunoView.requestFocus();
                    skunoView.findFocus();
                }
                else
                {
                    //重新获取焦点
                    skunoView.setFocusable(true);
                    skunoView.setFocusableInTouchMode(true);
                    skunoView.requestFocus();
                    skunoView.findFocus();
                }
            }
        });
        
        // whnoView was made non-focusable in setDefaultFirstData. Clearing its focus leaves the
        // SKU field as the only holder.
        whnoView.clearFocus();
        
        findViewById(R.id.disAmtLayout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the whole-document discount dialog. This tap is not guarded against double
                // clicks.
                showDisAmtDialog();
            }
        });
    }
    
    /*--------------------------------创建事件-----------------------------------*/

    protected void setDefaultFirstData()
    {
        // The logged-in user becomes the default salesperson, shown by dataChanged below.
        busPsnCode = LoginUserInfo.getInstance().getUserInfo().getUserCode();
        busPsnName = LoginUserInfo.getInstance().getUserInfo().getUserName();
        
        //设置登录部门
        LoginUserInfo.getInstance().getLoginOrg(this, new FindLoginOrgCallback()
        {
            @Override
            public void callback(OrganizationValueObject organizationValueObject)
            {
                // Sets orgCode and the department label from the organisation the callback
                // receives. checkOrgCode reads orgCode.
                orgCode = organizationValueObject.getOrgCode();
                orgNameView.setText(organizationValueObject.getOrgName());
            }
        });
        
        //会员
        memberInfo.setMemberno("000000000");
        // Default member used until the user picks one. Its number is not blank, so checkConno
        // passes with it.
        memberInfo.setMemberName("零售会员");

        // Warehouse choices are filtered by orgCode as it stands when this line runs.
        whnoView.addBasicParam("orgcode", orgCode);
        whnoView.setFocusable(false);
        whnoView.setFocusableInTouchMode(false);
        // The document date is set to now, so checkDocDate passes unless docDate is later cleared.
        docDate = new Date();
        // Writes the salesperson and member into the header views.
        dataChanged();
    }
    
    /**
     * 查找会员
     */
    protected void showMemberSelectDialog(boolean cancle)
    {
        // onResult replaces the member and refreshes the header. onFinish(true) closes the whole
        // activity, not just the dialog.
        new PosMemberSelectDialog(this, cancle, new PosMemberSelectDialog.OnResultListener()
        {
            @Override
            public void onResult(String memberNo, String memberName)
            {
                memberInfo.setMemberno(memberNo);
                memberInfo.setMemberName(memberName);
                
                dataChanged();
            }

            @Override
            public void onFinish(boolean flag)
            {
                if(flag)
                {
                    finish();
                }
            }
        }).show();
    }

    /**
     * 退出提示框
     * 
     */
    protected void exitDialogShow()
    {
        // Confirming finishes the activity without saving anything. Cancelling only dismisses the
        // dialog.
        new AlertDialog.Builder(this).setTitle("提示")
            .setMessage("现在处于POS系统，退出会删除修改数据，是否确认退出?")
            .setPositiveButton("确认", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }).show();
    }
    
    protected void clearDataDialog()
    {
        // Only the positive button clears the data. The negative button passes a null listener, so
        // it only dismisses.
        new AlertDialog.Builder(this).setTitle("提示")
        .setMessage("确定要清楚所有数据吧吗？")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() 
        {
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                clearData();
            }
        }).show();
    }
    
    protected void getProduct(String all)
    {
        // The all value carries the SKU text, and dyndic_skumain_batch names the dynamic item
        // queried at loadDynamicItems.action.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("all", all);
        params.put("dynamicItemCode", "dyndic_skumain_batch");
        
        RequestUtil.sendRequestInfo(this,
                "loadDynamicItems.action",params,
                new MyLoginResultCallback(this)
                {
                    protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject)
                    {
                        JsonObject jo = (JsonObject)resultObject;
                        // The reply is converted into a QueryResultValueObject and sent to
                        // queryRefreashHandler under the result key, which is where rows become
                        // products.
                        QueryResultValueObject queryResult = jo.toBean(QueryResultValueObject.class);
                        
                        Message msg = Message.obtain(queryRefreashHandler);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("result", queryResult);
                        msg.setData(bundle);
                        queryRefreashHandler.sendMessage(msg);
                    }
                });
    }
    
    //获取数据
    protected void getNextProduceSkuno()
    {
        // The index is moved on before the size check. With a queue of two and skunoIndex 0, it
        // becomes 1 and the second SKU is requested. With skunoIndex 1 it becomes 2, and the else
        // branch runs.
        ++skunoIndex;
         
        if(skunoList.size() > skunoIndex)
        {
            System.out.println("skunoIndex     "+skunoIndex);
            getProduct(skunoList.get(skunoIndex));
        }
        else
        {
            // When the queue runs out, it is emptied and the index reset to -1, which puts the
            // screen back in single-entry mode.
            skunoList.clear();
            skunoIndex = -1;
        }
    }
    
    protected void setAmtViewData()
    {
        // The total shown is net of the discount. For example, amtCount 120.0 with disAmt 20.0
        // shows 100.0, while the discount field shows 20.0.
        disAmtView.setText(ToolUtil.changeObject2String(disAmt));
        amtCountView.setText(ToolUtil.changeObject2String(amtCount - disAmt));
        numCountView.setText(ToolUtil.changeObject2String(numCount));
    }
    
    protected void dataChanged()
    {
        userCodeView.setText(busPsnCode);
        userNameView.setText(busPsnName);
        // The member number is shown inside 【】 brackets followed by the name. For member A1 named
        // Lee it reads 【A1】Lee.
        connoView.setText("【" + memberInfo.getMemberno() + "】" + memberInfo.getMemberName());
    }
    
    //清楚数据
    protected void clearData()
    {
        // Resets the totals, the doCode (so the next save asks for a new code), the SKU queue and
        // index, the selection and the picked products. The member and salesperson stay as they
        // are.
        amtCount = 0.0;
        numCount = 0.0;
        disAmt = 0.0;
        doCode = null;
        skunoView.setValue("");
        skunoIndex = -1;
        choosePosition = -1;
        skunoList.clear();
        
        infos.clear();
    }
    
    protected AbstractDocumentValueObject getSubmitInfo()
    {
        AbstractDocumentValueObject result = null;
        
        // Returns null with a toast when docDate is missing, or null when createSubmitInfo returns
        // null. Both sendInfo forms send nothing on null.
        if(!checkDocDate())
        {
            result = null;
        }
        else
        {
            result = createSubmitInfo();
            
            if(result != null)
            {
                // The common header fields overwrite whatever createSubmitInfo set. docode is null
                // for an unsaved document, and notes are always set to an empty string.
                result.setDocode(doCode);
                result.setDocDate(docDate);
                result.setBusPsn(busPsnCode);
                result.setNotes("");
            }
        }
        
        return result;
    }
    
    protected void sendLocation()
    {
        // Asks for one location fix. The listener stops location updates on the first fix or
        // failure and posts the result to systemUserLocationSave.action.
        MyLocationInstance.getInstance().requestLocation(PosAbstractDocumentActivity.this, 
                new MyLocationInstance.MyLocationListener()
        {
            @Override
            public void onReceiveLocation(double longitude, double latitude,
                    BDLocation location)
            {
                // Updates are stopped before the upload, so only this single result is sent.
                MyLocationInstance.getInstance().stopLocation();
                SystemUserLocationValueObject param = new SystemUserLocationValueObject();
                param.setGis_lat(latitude);
                param.setGis_lng(longitude);
                sendLocationInfo(param);
            }
            
            @Override
            public void onFaultReceiveLocation(BDLocation location)
            {
                MyLocationInstance.getInstance().stopLocation();
                // On failure an empty location object is still posted, so an upload is sent either
                // way.
                sendLocationInfo(new SystemUserLocationValueObject());
            }
            
            protected void sendLocationInfo(SystemUserLocationValueObject param)
            {
                // The upload uses the application context, and its success callback does nothing.
                RequestUtil.sendRequestInfo(getApplicationContext(), "systemUserLocationSave.action",
                        param, 
                        new MyLoginResultCallback(getApplicationContext())
                        {

                            @Override
                            protected void onSuccessComplete(RequestInfo requestInfo,
                                    TransportResult result, Object resultObject)
                            {
                                
                            }
                        }); 
            }
        });
    }
    
    /**
     * Form without a retail flag. A new document reaches saveInfoHandler with no retail value,
     * which reads as false, and an existing one is saved with retail false, so this form never
     * reaches the out-stock step.
     */
    protected void sendInfo(boolean copyAdd,final boolean needValid)
    {
        final AbstractDocumentValueObject params = getSubmitInfo();
        
        if(params != null)
        {
            //如果是复制增加
            if(params.getDocode() == null || params.getDocode().trim().length() == 0 || copyAdd)
            {
                // A missing or blank code, or copyAdd, first asks the findNewDocode operator for a
                // fresh code. The save then runs through saveInfoHandler and the add operator.
                // Otherwise the existing code is saved at once through the edit operator.
                RequestUtil.sendRequestInfo(this, 
                        ModuleFactory.getInstance().getModuleOperator(getModuleName(), OperatorEnum.findNewDocode, FindNewDocodeOperator.class).getUrl(),
                        null, 
                        new MyLoginResultCallback(this)
                        {
                            @SuppressWarnings("synthetic-access")
                            protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject)
                            {
                                JsonObject jo = (JsonObject)resultObject;
                                
                                // The new code is written into the same params object before that
                                // object is put into the bundle.
                                params.setDocode(jo.getString("newDocode"));
                                
                                Message message = Message.obtain(saveInfoHandler);
                                Bundle bundle = new Bundle(2);
                                bundle.putSerializable("valueObject", params);
                                bundle.putBoolean("needValid", needValid);
                                message.setData(bundle);
                                saveInfoHandler.sendMessage(message);
                            }
                        });
            }
            else
            {
                saveOrEditInfo(params, ModuleFactory.getInstance().getModuleOperator(getModuleName(), OperatorEnum.edit, EditOperator.class).getUrl(), needValid,false);
            }

            // Runs once for each submit that produced a document, whichever branch was taken.
            sendLocation();
        }
    }
    
    /**
     * Same branching as the two-argument form, but retail is carried through both the add and edit
     * paths. A validated retail document therefore also gets the out-stock request.
     */
    protected void sendInfo(boolean copyAdd, final boolean needValid,final boolean retail)
    {
        final AbstractDocumentValueObject params = getSubmitInfo();
        
        if(params != null)
        {
            //如果是复制增加
            if(params.getDocode() == null || params.getDocode().trim().length() == 0 || copyAdd)
            {
                RequestUtil.sendRequestInfo(this, 
                        ModuleFactory.getInstance().getModuleOperator(getModuleName(), OperatorEnum.findNewDocode, FindNewDocodeOperator.class).getUrl(),
                        null, 
                        new MyLoginResultCallback(this)
                        {
                            @SuppressWarnings("synthetic-access")
                            protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject)
                            {
                                JsonObject jo = (JsonObject)resultObject;
                                
                                params.setDocode(jo.getString("newDocode"));
                                
                                Message message = Message.obtain(saveInfoHandler);
                                Bundle bundle = new Bundle(2);
                                bundle.putSerializable("valueObject", params);
                                bundle.putBoolean("needValid", needValid);
                                bundle.putBoolean("retail",retail);
                                message.setData(bundle);
                                saveInfoHandler.sendMessage(message);
                            }
                        });
            }
            else
            {
                saveOrEditInfo(params, ModuleFactory.getInstance().getModuleOperator(getModuleName(), OperatorEnum.edit, EditOperator.class).getUrl(), needValid,retail);
            }

            sendLocation();
        }
    }
    
    //重写发送信息
    @SuppressWarnings("synthetic-access")
    protected void saveOrEditInfo(final AbstractDocumentValueObject params,String url,final boolean needValid,final boolean retail)
    {
        // The listed names match the document's collection properties (items, fees, payFins and
        // others) and are passed to RequestUtil together with params and the target URL.
        RequestUtil.sendRequestInfo(this,
                url,params,
                Arrays.asList(new String[]{"items","exts","fees","payFins","fins","operatorLogs"}),
                new MyLoginResultCallback(this)
                {
                    @SuppressWarnings("synthetic-access")
                    protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject)
                    {
                        JsonObject jo = (JsonObject)resultObject;
                        
                        // The accepted code is stored before the reply is branched on. Even when
                        // the check fails, doCode is set and a later save takes the edit path.
                        Message setDocodeMessage = Message.obtain(setDocodeViewValueHandler);
                        Bundle setDocodeBundle = new Bundle(1);
                        setDocodeBundle.putString("docode", params.getDocode());
                        setDocodeMessage.setData(setDocodeBundle);
                        setDocodeViewValueHandler.sendMessage(setDocodeMessage);
                        
                        // Called after every successful reply, whatever checkSuccess says.
                        initChanged();
                        
                        // checkSuccess true leads to validation when needValid is true, otherwise
                        // to the success step. False asks the user to force-pass, carrying
                        // needValid and retail so the chain can resume.
                        if(jo.getBoolean("checkSuccess"))
                        {
                            if(needValid)
                            {
                                Message message = Message.obtain(validHandler);
                                Bundle bundle = new Bundle(1);
                                bundle.putString("docode", params.getDocode());
                                bundle.putBoolean("retail",retail);
                                message.setData(bundle);
                                validHandler.sendMessage(message);
                            }
                            else
                            {
                                Message message = Message.obtain(showSuccessHandler);
                                Bundle bundle = new Bundle(2);
                                // Here the success text is the reply's checkMessage, not
                                // simple_success_information as on the other paths.
                                bundle.putString("successMessage", jo.getString("checkMessage"));
                                bundle.putString("docode", params.getDocode());
                                message.setData(bundle);
                                showSuccessHandler.sendMessage(message);
                            }
                        }
                        else
                        {
                            Message message = Message.obtain(sureCheckMessageHandler);
                            Bundle bundle = new Bundle(3);
                            bundle.putBoolean("needValid", needValid);
                            bundle.putBoolean("retail", retail);
                            bundle.putString("checkMessage", jo.getString("checkMessage"));
                            bundle.putString("docode", params.getDocode());
                            message.setData(bundle);
                            sureCheckMessageHandler.sendMessage(message);
                        }
                    }
                }, true,null,null);
    }
    
    /**
     * 检测是否能打印,并获得权柄
     */
    private CashDrawer cashDrawer = null;
    /**
     * Works only when ToolUtil.isTablet is true. A failure to start the device SDK, create the
     * drawer or call kickOutPin2 returns false, and only a kickOutPin2(100) call that returns
     * normally gives true.
     */
    private boolean isPrint()
    {
        boolean printed = false;
        
        if (ToolUtil.isTablet(this))
        {
            try
            {
                SDK.init(this);
            }
            catch (Throwable e1)
            {
                e1.printStackTrace();
                return printed;
            }
            
            try
            {
                // cashDrawer is kept in a field and replaced on each call that gets this far.
                cashDrawer = CashDrawer.newInstance();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                return printed;
            }

            // 判定是否能使用錢箱
            try
            {
                cashDrawer.kickOutPin2(100);
                
                printed = true;
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        return printed;
    }
    
    /**
     * 检测会员信息
     * @return boolean 是否正确
     */
    protected boolean checkConno()
    {
        boolean result = true;
        
        // A null number, or one that is blank after trim, fails with the connoNullError toast.
        if(memberInfo.getMemberno() == null || memberInfo.getMemberno().trim().length() <= 0)
        {
            result = false;
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources()
                    .getText(R.string.connoNullError));
        }
        
        return result;
    }
    
    /**
     * 检测业务部门信息
     * @return boolean 是否正确
     */
    protected boolean checkOrgCode()
    {
        boolean result = true;
        
        // A null orgCode, or one that is blank after trim, fails with the orgCodeNullError toast.
        if(orgCode == null || orgCode.trim().length() <= 0)
        {
            result = false;
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources()
                    .getText(R.string.orgCodeNullError));
        }
        
        return result;
    }
    
    protected boolean checkDocDate()
    {
        boolean result = true;
        
        // Only a null date fails. Any non-null date, past or future, passes.
        if(docDate == null)
        {       
            result = false;
            ToastRequestErrorInfoService.showErrorMessage(getApplicationContext(), getResources()
                    .getText(R.string.docDateNullError));
        }
        
        return result;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean returnValue = false;
        // The back key is consumed and sent to the exit confirmation instead of closing the screen
        // at once. Other keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitDialogShow();
            returnValue = true;
        }
        else
        {
            returnValue = super.onKeyUp(keyCode, event);
        }
        
        return returnValue;
    }
}
