package com.zalroro.qyxh.task;

import android.webkit.WebView;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Flushes after 15 pending items, or after 2000 ms with no new item.
 */
class UploadPicAssist extends UpdateDeleteHandlerPool<String>{

	
	/**缓存中item的最大数目,达到之后立即处理. <br/>**/
	private static final int NUMBER_CATCH_CAPACITY=15;
	
	/**当handler中的执行最大的相隔时间, 类似于view中的scrollby的顺滑效果.<br/>**/
	private static final int TIME_CATCH_EXPIRE=2000;
	
	private static final String TAG="message.db.assist"; 

	private WebView mWebview;	
	
	UploadPicAssist(WebView webview){
		super(NUMBER_CATCH_CAPACITY,TIME_CATCH_EXPIRE);
		mWebview= webview;
	}
	@Override
	protected void onDoUpdateDeleteItems(HashSet<String> updateItems, HashSet<String> deleteItems) {
		// Delete items are dropped. With no updates, no script is loaded.
		if(updateItems.size()>0){	
			Iterator<String> iterator=updateItems.iterator();
			JSONArray arr=new JSONArray();
			while(iterator.hasNext()){
				arr.put(iterator.next());
			}
			// 以转义后的JS字符串字面量传入,避免内容中的引号破坏脚本
			mWebview.loadUrl("javascript:receiveUpload("+JSONObject.quote(arr.toString())+")");
		}
	}
	
	
}
