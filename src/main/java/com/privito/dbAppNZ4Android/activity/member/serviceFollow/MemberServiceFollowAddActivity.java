/*
 * Lets the user write a service follow-up description and attach up to nine photos, then returns
 * the filled CrmTaskDescValueObject to the calling activity. The grid is backed by listPhoto, a
 * list of maps whose "photoAddr" is empty for an open slot. Tapping an open slot starts gallery or
 * camera selection through ImageUtil. onActivityResult then hands the compressed image address to
 * updatePhotoHandler, which fills the slot and the matching photo URL. chooseIndex is shared
 * state: grid taps set it, and the handler and the delete action read it to know which slot and
 * which photoUrl field to change.
 */
package com.privito.dbAppNZ4Android.activity.member.serviceFollow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.member.plant.PlantPhotoAdapter;
import com.privito.dbAppNZ4Android.activity.photoShow.PhotoShowActivity;
import com.privito.dbAppNZ4Android.util.ImageUtil;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.crmDocumentValueObject.crmTaskValueObject.CrmTaskDescValueObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会员服务跟踪新增
 */
public class MemberServiceFollowAddActivity extends Activity {

	private TextView titleView;
	private EditText describeView;
	private Button saveButton;
	private GridView gridView;
	
	/**
	 * Zero-based grid slot being filled or deleted; its value plus one picks the photoUrl setter
	 * in updatePhotoList, and the handler advances it after each added photo.
	 */
	private int chooseIndex;
	
	private CrmTaskDescValueObject crmTaskDesc = new CrmTaskDescValueObject();
	/**
	 * Grid model: each map has a "photoAddr" string, empty for an open slot, and entries built
	 * after a tap also carry "sno" with their slot index.
	 */
	private List<Map<String, Object>> listPhoto = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// receiveInfo must run before bindInfoAndListener so the adapter starts with one open
		// slot; bindComponent sets the layout and finds the views that the listeners use, so it
		// must come before them too.
		receiveInfo();
		bindComponent();
		bindInfoAndListener();
	}

	@SuppressWarnings("unchecked")
	protected void bindInfoAndListener() {
		titleView.setText("服务跟踪记录新增");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		
		PlantPhotoAdapter adapter = new PlantPhotoAdapter(getApplicationContext(), listPhoto);
		gridView.setAdapter(adapter);
		describeView.setText(crmTaskDesc.getDsc());
		
		//保存按钮事件
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				crmTaskDesc.setDsc(describeView.getText().toString());
				
				//提交更新
				onSave(crmTaskDesc);
			}
		});
		
		//对GridView设置监听事件
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressWarnings("rawtypes")
			@Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	// A long press on an open slot returns false, so nothing happens and the press is
            	// not consumed.
            	final String photoAddr = listPhoto.get(position).get("photoAddr").toString();
            	if(photoAddr == null || photoAddr.trim().length() == 0){
		        	return false;
            	}
            	
            	// Only non-empty addresses are collected, trimmed, so the viewer gets the photos
            	// without gaps; the pressed photo's index in this list, not its grid position, is
            	// passed as showIndex.
            	final ArrayList<String> photoAddrs = new ArrayList<String>();
            	for (Iterator iterator = listPhoto.iterator(); iterator.hasNext();) {
                	Map map = (Map) iterator.next();
                	String addr = map.get("photoAddr").toString();
                	
                	if(addr != null && addr.trim().length() != 0){
                		photoAddrs.add(addr.trim());
                	}
				}
            	
            	chooseIndex = position;
            	Dialog dialog = new AlertDialog.Builder(parent.getContext())
		    		.setItems(new String[]{"查看","删除"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(which == 0){
								int showIndex = photoAddrs.indexOf(photoAddr.trim());
								Intent intent = new Intent(getApplicationContext(), PhotoShowActivity.class);
								Bundle bundle = new Bundle();
								
								// If the pressed address is not found among the collected ones,
								// the viewer opens at the first photo.
								if(showIndex != -1)
									bundle.putInt("showIndex", showIndex);
								else
									bundle.putInt("showIndex", 0);
								
								bundle.putSerializable("photos", photoAddrs);
							    intent.putExtras(bundle);
							    startActivity(intent);
							}else if(which == 1){
								// Deleting clears the photoUrl field for chooseIndex and swaps the
								// grid entry for an empty slot instead of removing it, so later
								// slots keep their positions and stay aligned with their photoUrl
								// numbers.
								updatePhotoList(null);
								
								Map<String, Object> map = new HashMap<String, Object>();
						    	map.put("sno", chooseIndex);
								map.put("photoAddr","");
								listPhoto.remove(chooseIndex);
								listPhoto.add(chooseIndex,map);

								((PlantPhotoAdapter) gridView.getAdapter()).notifyDataSetChanged();
							}
						}
		    		}).create();
		    	dialog.show();
            	
                return true;
            }
        });
		
		
		// 对GridView设置监听事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String photoAddr = listPhoto.get(position).get("photoAddr").toString();
				if(photoAddr == null || photoAddr.trim().length() == 0){
					// Remember the tapped open slot; the handler fills this slot when the chosen
					// image comes back.
					chooseIndex = position;
					Dialog dialog = new AlertDialog.Builder(parent.getContext())
							.setItems(new String[]{"相册选取","拍照"}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										ImageUtil.chooseImage(MemberServiceFollowAddActivity.this);
									} else if (which == 1) {
										ImageUtil.photoImage(MemberServiceFollowAddActivity.this);
									}
								}
							}).create();
					dialog.show();
					
					return;
				}else{
					// A filled slot opens the viewer directly, with the same gap-free list and
					// start index as the long-press view action.
					ArrayList<String> photoAddrs = new ArrayList<String>();
					
					for (Iterator iterator = listPhoto.iterator(); iterator.hasNext();) {
						Map map = (Map) iterator.next();
						String addr = map.get("photoAddr").toString();
						
						if(addr != null && addr.trim().length() != 0){
							photoAddrs.add(addr.trim());
						}
					}
					
					int showIndex = photoAddrs.indexOf(photoAddr.trim());
					Intent intent = new Intent(getApplicationContext(), PhotoShowActivity.class);
					Bundle bundle = new Bundle();
				
					if(showIndex != -1)
						bundle.putInt("showIndex",showIndex);
					else
						bundle.putInt("showIndex",0);
					bundle.putSerializable("photos", photoAddrs);
					intent.putExtras(bundle);
					startActivity(intent);
				}
	    	}
	    });
	}

	protected void bindComponent() {
		setContentView(R.layout.member_service_follow_add_layout);
		titleView = (TextView) findViewById(R.id.headerbar_title);
		saveButton = (Button) findViewById(R.id.btn_right);
		describeView = (EditText) findViewById(R.id.describe);
		gridView = (GridView) findViewById(R.id.gridview);
	}

	/*获取传递的参数*/
	private void receiveInfo() {
		//收到的数据情况
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("photoAddr", "");
		listPhoto.add(map);
	}
	
	
	/**
	 * Created as a field with no explicit Looper, so it handles messages on the thread that built
	 * the activity, where the grid adapter may be notified.
	 */
	private Handler updatePhotoHandler = new Handler(){
		public void handleMessage(Message msg) {
        	/*显示压缩图*/
        	String saveImageAddr = msg.getData().getString("saveImageAddr");
        	
            /*更新显示*/
			updatePhotoList(saveImageAddr);
        	Map<String, Object> map = new HashMap<String, Object>();
            map.put("sno", chooseIndex);
    		map.put("photoAddr","remoteImage://"+saveImageAddr);
    		// Example: starting from [open], chooseIndex 0 is not below size-1 = 0, so the photo
    		// is inserted at 0, giving [photo, open] with the open slot pushed to the end; a slot
    		// before the last one is replaced in place instead.
    		if(chooseIndex < listPhoto.size()-1) listPhoto.set(chooseIndex,map); else listPhoto.add(chooseIndex,map);
    		// This caps the grid at nine photos. With eight photos, the open slot is at index 8;
    		// inserting at 8 pushes it to index 9, where it is removed, so no slot remains to add
    		// more.
    		if(chooseIndex >= 8){
				listPhoto.remove(chooseIndex+1);
    		}
    		chooseIndex++;
    		((PlantPhotoAdapter) gridView.getAdapter()).notifyDataSetChanged();
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result goes to ImageUtil.returnImage first; only a result with request code 100
		// that carries a non-empty "saveImageAddr" reaches the handler, and its whole extras
		// bundle becomes the message data.
		ImageUtil.returnImage(this, requestCode, resultCode, intent);
		
		/*获取压缩图地址后处理*/
		if(requestCode == 100 && resultCode == RESULT_OK && intent != null){
			Bundle extras = intent.getExtras();
			if(extras != null){
				String saveImageAddr = extras.getString("saveImageAddr");
				
				if(saveImageAddr != null && saveImageAddr.trim().length() != 0){
					Message message = Message.obtain(updatePhotoHandler);
					message.setData(extras);
					updatePhotoHandler.sendMessage(message);
				}
			}
		}
	}
	
	/**
	 * 更新PhotoList
	 * @param saveImageAddr
	 */
	private void updatePhotoList(String saveImageAddr){
		//更新当前选项
		switch (chooseIndex+1){
		case 1:crmTaskDesc.setPhotoUrl1(saveImageAddr);break;
		case 2:crmTaskDesc.setPhotoUrl2(saveImageAddr);break;
		case 3:crmTaskDesc.setPhotoUrl3(saveImageAddr);break;
		case 4:crmTaskDesc.setPhotoUrl4(saveImageAddr);break;
		case 5:crmTaskDesc.setPhotoUrl5(saveImageAddr);break;
		case 6:crmTaskDesc.setPhotoUrl6(saveImageAddr);break;
		case 7:crmTaskDesc.setPhotoUrl7(saveImageAddr);break;
		case 8:crmTaskDesc.setPhotoUrl8(saveImageAddr);break;
		case 9:crmTaskDesc.setPhotoUrl9(saveImageAddr);break;
		}
	}

	/**
	 * 保存
	 */
	private void onSave(CrmTaskDescValueObject crmTaskDesc) {
		//返回结果
		Intent intent = new Intent(this, MemberServiceFollowActivity.class);
		Bundle bundle = new Bundle();
		
		// The caller receives the object, with the description and the photo URLs set here, as the
		// serializable "result" extra together with RESULT_OK.
		bundle.putSerializable("result", crmTaskDesc);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		
		finish();
	}
}
