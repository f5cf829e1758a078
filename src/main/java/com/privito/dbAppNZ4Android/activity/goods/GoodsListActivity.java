/*
 * Shows a paged, filterable list of goods records on top of PageQueryActivity and runs single or
 * batch enable/stop/delete requests on them. onCreate lays out the screen and sliding menu,
 * registers the list with its column-to-view mapping, wires the listeners, then runs an unfiltered
 * query. Each later query is rebuilt by getUiParams from the top search box plus the menu filters
 * and handed to the adapter through loadData. A row tap opens the detail screen, and a long press
 * offers one action for that row. An options-menu choice is stored in multiOperator and switches
 * to multi-select, where the footer confirm button sends that action for every selected row, then
 * leaves multi-select and reloads.
 */
package com.privito.dbAppNZ4Android.activity.goods;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.PageQueryActivity;
import com.privito.dbAppNZ4Android.activity.PageQueryAdapter;
import com.privito.dbAppNZ4Android.model.MyCollectionInfo;
import com.privito.dbAppNZ4Android.model.basis.product.DocSkuChooseInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppNZ4Android.util.ToolUtil;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestRecord;
import com.privito.dbAppNZ4Android.util.batchRequestUtil.BatchRequestUtil;
import com.privito.dbAppNZ4Android.widget.staticItem.LoginUserOrgsChoose;
import com.privito.dbAppNZ4Android.widget.staticItem.StaticItemChoose;
import com.privito.dbAppNZ4Android.widget.viewBinder.ShowViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends PageQueryActivity {

    private static String permissionCode = "query_skumain_base";// 访问控制权限code,为null则表示不进行权限校验
    // Activity 基本组件
    private TextView titleView;// 标题
    private Button menuButton;// 菜单按
    private EditText searchEdit;// 搜索编辑框
    private ImageView searchDeleteView;// 搜索删除按钮
    private Button searchButton;// 搜索按钮
    
    private LinearLayout footerLayout;// 底部栏（批量操作按钮）
    /**
     * Holds the id of the options item last chosen, which is an R.string operator id because
     * onCreateOptionsMenu uses those ids as item ids, so getOperatorAction can map it straight to
     * an action. It is 0 until an item is chosen.
     */
    private int multiOperator;// 多记录选择操作类型
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the content view and sliding menu exist before createPageQuery looks up
        // R.id.listview and before any findViewById in the listener setup. fromIndexs and toIds
        // are instance field initializers, so they are already filled here even though they are
        // declared further down.
        bindComponent();
        // Rows come from the query result: fromIndexs[i] names the result column shown in view
        // toIds[i]. The ShowViewBinder built here is the one getViewBinder() later toggles and
        // switches into and out of multi-select.
        createPageQuery(permissionCode, R.id.listview, R.layout.sku_list_item, fromIndexs, toIds,
                new ShowViewBinder(new int[] { R.id.checkStatus }, new int[] { R.id.itemArrow }));
        bindInfoAndListener();
        // A null map becomes an empty parameter map in loadData, so the first load applies no
        // search or menu filter.
        loadData(null);//查询数据
    }
    
    /**
     * 重写抽象方法:
     * 返回本页面的刷新handler（本页面不需要）
     */
    @Override
    protected Handler getRefreashHandler() {
        // No refresh handler is supplied to the base class for this screen.
        return null;
    }

    /**
     * 绑定相关组件
     */
    private void bindComponent() {
        setContentView(R.layout.sku_list);
        createLeftMenu();//创建左边菜单
        titleView = (TextView) findViewById(R.id.headerbar_title);
        menuButton = (Button) findViewById(R.id.btn_menu);
        searchEdit = (EditText) findViewById(R.id.searchtext_content);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchDeleteView = (ImageView) findViewById(R.id.searchtext_delete);
        footerLayout = (LinearLayout) findViewById(R.id.footer_bar);
    }
    
    /**
     * 逻辑处理:
     * 1、给对应的控件或变量赋值
     * 2、绑定相应的监听器
     */
    private void bindInfoAndListener() {
        // 界面标题
        titleView.setText(getString(R.string.goods_list));
        // The hint is the search_hint pattern filled with the alias label, with every ":" removed
        // from that label.
        searchEdit.setHint(String.format(getString(R.string.search_hint),
        		getString(R.string.alias_label_text).replace(":", "")));
        
        // 点击标题时切换列表的显示状态
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinder().toggle();
            }
        });
        
        // 监听适配器，进行适配器数据控件的扩展
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(Map<Integer, Object> objectMap, View view, ViewGroup parent, int index) {
            }
        });

        // 监听适配器，进行适配器数据控件的扩展
        getAdapter().setViewListener(new PageQueryAdapter.ViewListener() {
            @Override
            public void callBackViewListener(Map<Integer, Object> objectMap, View view, ViewGroup parent, int index) {
                // Binds a collect click on each row view as it is built, capturing that row's
                // value map so the button collects the row it sits in.
                view.findViewById(R.id.collectButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCollection(objectMap);
                    }
                });
            }
        });
        
        // 照片采用远程加载方式（界面加载时，指定前缀为：remoteImage://）
        getAdapter().addFormat(R.id.skuPhoto, new PageQueryAdapter.ResultFormat() {
            @Override
            public Object formatResult(Object o, int i, List data) {
                String result = "";
                if (o != null) {
                    result = o.toString().trim().length() > 0 ? "remoteImage://" + o : null;
                }
                return result;
            }
        });
        
        // 按搜索条件查询
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches with the search text and the current menu filters together, not with
                // the text alone.
                loadData(getUiParams());
            }
        });
        
        // 清空搜索Edit内容
        searchDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText(null);
                // Clearing the text also closes the keyboard if a view holds focus.
                hideSoftInput();
            }
        });
        
        // 菜单按钮更改sliding选择状态
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getMenu().toggle();// 开启或隐藏菜单栏
            	hideSoftInput();
            }
        });
        
        // 批量取消按钮
        footerLayout.findViewById(R.id.btn_left2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The footer is visible only in multi-select mode, so this does nothing outside
            	// it.
            	if(footerLayout.getVisibility() == View.VISIBLE){
            		//取消批量处理状态
            		disableMultiStatus();
            	}
            }
        });
        
        // 批量处理按钮
        footerLayout.findViewById(R.id.btn_right2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//调用批量操作，并处理返回结果
            	String action = getOperatorAction(multiOperator);
            	// Sends the stored action for the rows selected in the adapter. The handler runs
            	// once the batch finishes, leaves multi-select and reloads with the current
            	// filters so changed records show their new state.
            	doMultiRequest(action, getAdapter().getChooseDatas(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                    	disableMultiStatus();//退出多选状态
                		loadData(getUiParams());//刷新页面数据
                    }
            	});
            }
        });
    	
    }
    
    /**
     * 收藏当前商品
     * 
     * @param data
     */
    private void addCollection(Map<Integer, Object> data) {
    	
        // Builds the collection entry from the row's value map, which is keyed by view ids. Each
        // value is converted by ToolUtil to the type its setter takes. The entry is added to the
        // MyCollectionInfo singleton, and the confirmation is shown through the error-toast
        // service.
        DocSkuChooseInfo skuMain = new DocSkuChooseInfo();
        skuMain.setSkuno(ToolUtil.changeObject2String(data.get(R.id.skuno)));
        skuMain.setSkuName(ToolUtil.changeObject2String(data.get(R.id.skuName)));
        skuMain.setSkuTypeDisplay(ToolUtil.changeObject2String(data.get(R.id.skuType)));
        skuMain.setBcd(ToolUtil.changeObject2String(data.get(R.id.bcd)));
        skuMain.setSpec(ToolUtil.changeObject2String(data.get(R.id.spec)));
        skuMain.setModel(ToolUtil.changeObject2String(data.get(R.id.model)));
        skuMain.setSalUnit(ToolUtil.changeObject2String(data.get(R.id.salUnit)));
        skuMain.setUnitDesc(ToolUtil.changeObject2String(data.get(R.id.unitdesc)));
        skuMain.setFinQty(ToolUtil.changeObject2Double(data.get(R.id.finQty)));
        skuMain.setInTax(ToolUtil.changeObject2Double(data.get(R.id.inTax)));
        skuMain.setOutTax(ToolUtil.changeObject2Double(data.get(R.id.outTax)));
        skuMain.setShelfLife(ToolUtil.changeObject2Integer(data.get(R.id.shelfLife)));
        skuMain.setUnitid(ToolUtil.changeObject2String(data.get(R.id.maxUnitid)));
        MyCollectionInfo.getInstance().addCollect(skuMain);
        // String.valueOf turns a null name into the text "null" instead of failing.
        ToastRequestErrorInfoService.showErrorMessage(GoodsListActivity.this,
                String.valueOf(skuMain.getSkuName()) + " 收藏成功！！！");
    }
    
    /**
     * 左边菜单栏创建与绑定
     */
    private void createLeftMenu() {
        // The menu must be created before getMenu() is used below and before getUiParams reads its
        // filter widgets.
        createMenu(R.layout.sku_list_menu);// 创建当前页面的sliding菜单栏
        // 设置sliding菜单栏显示位置及偏移
        getMenu().setMode(0);
        getMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 菜单栏查询按钮Click
        getMenu().findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMenu().toggle();// 开启或隐藏菜单栏
                // Closes the menu, then queries with its filters and the search text.
                loadData(getUiParams());//加载查询的数据
            }
        });
        
        // 特殊选择控件的清空设置，如：orgs/house/checkBox等等
        ((LoginUserOrgsChoose) getMenu().findViewById(R.id.orgCode)).clearValue();
    }
    
    /**
     * 获取查询界面中的查询条件值
     * @return
     */
    private Map<String, Object> getUiParams() {
    	// 查询条件
        Map<String, Object> params = new HashMap<String, Object>();
        // 顶部搜索界面和菜单栏查询条件同时起作用
        if(getMenu() != null) {
	        // 搜索条件
	        params.put("pycode", searchEdit.getText().toString().trim());// 输入匹配条件
	        // 以下是Menu界面的过滤条件
	        params.put("skuno", ((EditText) getMenu().findViewById(R.id.skuno)).getText().toString().trim());// 编码
	        params.put("skuname", ((EditText) getMenu().findViewById(R.id.skuName)).getText().toString().trim());// 名称
	        params.put("orgcode", ((LoginUserOrgsChoose) getMenu().findViewById(R.id.orgCode)).getValue().trim());// 所属机构
	        params.put("skutype", ((StaticItemChoose) getMenu().findViewById(R.id.skuType)).getValue().trim());// 商品类型
	        params.put("valid", ((StaticItemChoose) getMenu().findViewById(R.id.valid)).getValue().trim());// 是否有效
	        params.put("ispur", ((StaticItemChoose) getMenu().findViewById(R.id.isPur)).getValue().trim());// 是否采购
	        params.put("issales", ((StaticItemChoose) getMenu().findViewById(R.id.isSales)).getValue().trim());// 是否销售
        }
        // Values are trimmed, and empty ones stay in the map as "" rather than being left out. If
        // getMenu() returns null, the map is empty and even the search text is dropped.
        return params;
    }

    /**
     * 查询数据
     */
    private void loadData(Map<String, Object> params) {
        // Copies into a new map so a null argument is accepted and the adapter never holds the
        // caller's map.
        Map<String, Object> _params = new HashMap<String, Object>();
        if(params != null) {
        	_params.putAll(params);
        }
        getAdapter().query(_params);
    }
    
    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            // HIDE_NOT_ALWAYS is passed, and nothing happens when no view has focus, since there
            // is no window token to use.
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * 允许选中项目
     */
    private void enableMultiStatus(){
    	getViewBinder().enableMulti();
    	// Showing the footer is what marks multi-select as active for the footer buttons and the
    	// back key.
    	footerLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 禁用选中项目（清空标志和全部)
     */
    private void disableMultiStatus(){
    	// Hiding the footer ends multi-select as far as the back key and the cancel button are
    	// concerned.
    	getViewBinder().disabledMulti();//VIEW端清空该项标志位和全选
    	footerLayout.setVisibility(View.GONE);
    }
    
    /**
     * 根据操作类型--返回对应的操作类型及其Action
     */
    private String getOperatorAction(int multiOperator) {
		String result = null;
		// Cases are R.string ids, shared with the options menu and the long-press dialog; for
		// example R.string.operator_delete gives "skuDelete.action", and any other value,
		// including 0, gives null.
		switch (multiOperator) {
		case R.string.operator_stop:// 停用
			result = "skuStop.action";
			break;
		case R.string.operator_delete:// 删除
			result = "skuDelete.action";
			break;
		case R.string.operator_enable:// 启用
			result = "skuEnable.action";
			break;
		default:
			break;
		}
		return result;
	}
    
    /**
     * 封装单记录请求
     * @param singleAction
     *          请求路径（不含server name）
     * @param data
     * 			该行数据
     * @param resultHandler
     * 			response处理
     */
    private void doSingleRequest(String singleAction, Map<Integer, Object> data, Handler resultHandler) {
		List<Map<Integer, Object>> chooseDatas = new ArrayList<Map<Integer, Object>>();
		chooseDatas.add(data);
		// Wraps the one row in a one-element list so single and batch actions share the same
		// request path.
		doMultiRequest(singleAction, chooseDatas, resultHandler);
	}
    
    /**
     * 封装单&多记录请求
     * @param singleAction
     *          请求路径（不含server name）
     * @param chooseDatas
     * 			所有有关的行数据
     * @param resultHandler
     * 			response处理
     */
    private void doMultiRequest(String singleAction, List<Map<Integer, Object>> chooseDatas, Handler resultHandler) {
		List<BatchRequestRecord> params = new ArrayList<BatchRequestRecord>();
		getAdapter().getChooseDatas();
		// One record per row, each with the same action URL and the row's skuno as its only
		// parameter; two selected rows give two records.
		for (Map<Integer, Object> map : chooseDatas) {
			BatchRequestRecord bRecord = new BatchRequestRecord();
			bRecord.setUrl(singleAction);// 服务action
			bRecord.addParam("skuno", map.get(R.id.skuno));// 添加参数(主键)
			params.add(bRecord);
		}
		// The whole list goes out as a single batch, and resultHandler is passed on to receive the
		// outcome.
		BatchRequestUtil.build(GoodsListActivity.this, params, resultHandler).batchRequest();
	}
    
	// 查询结果列索引与界面控件ID的对应关系
    private int[] fromIndexs = new int[] { 0, 1, 5, 7, 16, 17, 38, 33, 0 };
    /**
     * Both arrays must have the same length (9) and pair by position; column 0 feeds both skuno
     * and itemArrow.
     */
    private int[] toIds = new int[] { R.id.skuno, R.id.skuName, R.id.cate, R.id.brand, R.id.spec, R.id.model, R.id.salesPrice, R.id.skuPhoto, R.id.itemArrow};

    @Override
    protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> adapterView, View view, int position) {
    	Intent goodsIntent = new Intent(this, GoodsViewActivity.class);//前往具体商品页面
    	// The row must carry a skuno value, because toString is called on it; GoodsViewActivity
    	// reads it back under the same "skuno" key.
    	goodsIntent.putExtra("skuno", data.get(R.id.skuno).toString());//Skuno作为key
    	startActivity(goodsIntent);
    }

    @Override
    protected boolean onListItemLongClick(final Map<Integer, Object> data, AdapterView<?> adapterView, View view, int position) {
    	//弹出操作选择框
    	String childName = data.get(R.id.skuName).toString();
    	showListItemLongClickDialog(childName, data);
        // Returning true consumes the long press.
        return true;
    }
    
    /**
     * 操作选择对话框
     * @param title  标题
     * @param data   数据data
     */
    private void showListItemLongClickDialog(String title, final Map<Integer, Object> data) {
    	final String[] items = { getString(R.string.operator_enable),			// 启用
				getString(R.string.operator_stop), getString(R.string.operator_delete) };// 操作对象
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title);

		// Parallel to items, so the tapped index picks the operator id; for example which = 1
		// gives operator_stop and therefore "skuStop.action".
		final int[] itemIds = { R.string.operator_enable, R.string.operator_stop, R.string.operator_delete };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 根据操作类型--返回对应的操作类型及其Action
				String action = getOperatorAction(itemIds[which]);
				// 单记录请求
				doSingleRequest(action, data, new Handler() {
					public void handleMessage(Message msg) {
						// Runs after the single-row request as well, so any multi-select state is
						// cleared before the reload.
						disableMultiStatus();// 清空全选，并返回到非多选状态
						loadData(getUiParams());//加载并刷新界面数据
					};
				});
			}
		}).create().show();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are the operator string ids, which lets onOptionsItemSelected store them
		// directly for getOperatorAction.
		menu.add(Menu.NONE, R.string.operator_enable, 1, getString(R.string.operator_enable));//启用
		menu.add(Menu.NONE, R.string.operator_stop, 2, getString(R.string.operator_stop));//停用
		menu.add(Menu.NONE, R.string.operator_delete, 3, getString(R.string.operator_delete));//删除
		return true;
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only records the action here; nothing is sent until the footer confirm button is
		// pressed.
		multiOperator = item.getItemId();// 记录批量操作类型
		enableMultiStatus();//打开选项框
		return true;
	}
	
	/**
	 * 按键事件重写
	 */
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first leaves multi-select, then closes an open menu, and only when neither applies
		// falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(footerLayout.getVisibility() == View.VISIBLE){
        		//取消批量处理状态
        		disableMultiStatus();
        		return true;// 不执行父类点击事件
            }else if (getMenu().isMenuShowing()) {
                //判断左边菜单栏开启状态是否开启
                getMenu().toggle();// 开启或隐藏菜单栏
                return true;// 不执行父类点击事件，则不会退到主界面
            }
		}
		return super.onKeyUp(keyCode, event);// 继续执行父类其他点击事件
	}
	

}
