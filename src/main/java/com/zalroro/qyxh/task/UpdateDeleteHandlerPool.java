/*
 * Gathers items in an update set and a delete set and hands both to a subclass in batches on the
 * shared light-work thread. Every put counts the items across both sets and replaces the one
 * pending flush message: it is sent at once when the count reaches mNumber, otherwise after mTime
 * ms. A burst of puts keeps pushing a delayed flush back. The flush copies and empties both sets
 * under the object lock and passes the copies to onDoUpdateDeleteItems.
 */
package com.zalroro.qyxh.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashSet;

/**
 * ClassName: UpdateDeleteHandlerPool <br/>
 * Function: 用于记录增量变化的工具类.  <br/>
 * Reason: 用于缓存高频的操作,达到数量或超时后统一处理。 <br/>
 */
public abstract class UpdateDeleteHandlerPool<T> {

	/**
	 * 当handler中的执行最大的相隔时间, 类似于view中的scrollby的顺滑效果.<br/>
	 */
	private final int mTime;
	
	/**
	 * Function: UpdateDeleteHandlerPool <br/>
	 * 含有最大缓存容量 和最大相隔时间的构造函数.<br/>
	 * :@param number
	 * :@param time
	 */
	public UpdateDeleteHandlerPool(int number,int time){
		this.mNumber=number;
		this.mTime=time;
		// Needs the looper of the already-started light-work thread, so every subclass hook runs
		// there and not on the thread that calls a put.
		mHandler=new WorkHandler(this,UnreadAppState.getLightWorkHandlerThread().getLooper());
	}
	
	/**
	 * Function: onDoUpdateDeleteItems <br/>
	 * 从缓存池中取出更新或者删除缓存后的处理.<br/>
	 * :@param updateItems:要更新的items
	 * :@param deleteItems:要删除的items
	 */
	protected abstract void onDoUpdateDeleteItems(HashSet<T> updateItems, HashSet<T> deleteItems);

	private static final boolean DEBUG=true;
	
	private static final String TAG="update.handler.pool";
	
	private static final int MSG_CACHE_DB=0x0100;

	/**
	 * 
	 * <p>
	 * 缓存中item的最大数目,达到了之后立即处理. <br/>
	 */
	private final int mNumber;
	
	/**
	 * <p>在子线程中处理缓存数据的更新或者删除.<br/>
	 */
	private final WorkHandler mHandler;
	
	/**
	 * 要更新的集合
	 */
	private HashSet<T> mUpdateSet=new HashSet<T>();
	/**
	 * 要删除的集合
	 */
	private HashSet<T> mDeleteSet=new HashSet<T>();
	
	/**
	 * Function: putUpdateItem <br/>
	 * 向更新的set中插入一个元素,如果达到最大容量就立即发消息处理.<br/>
	 * :@param updateSetItem
	 */
	public void putUpdateItem(T updateSetItem){
		if(DEBUG){
			Log.d(TAG, "putUpdateItem "+" updateSetItem="+updateSetItem);
		}
		int size=0;
		// The lock makes the add and the count one step against other puts and the flush. The
		// message is sent after the lock is released.
		synchronized (this) {
			mUpdateSet.add(updateSetItem);
			// The count is taken from sets, so putting an item that is already present does not
			// bring the flush nearer.
			size=mUpdateSet.size()+mDeleteSet.size();
		}
		sendUpdateMsg(size);
	}
	
	/**
	 * Function: putUpdateList <br/>
	 * 向更新的set中添加多个元素. <br/>
	 * :@param list
	 */
	public void putUpdateList(HashSet<T> list){
		if(DEBUG){
			Log.d(TAG, "putUpdateList "+" list="+list);
		}
		int size=0;
		synchronized (this) {
			mUpdateSet.addAll(list);
			size=mUpdateSet.size()+mDeleteSet.size();
		}
		sendUpdateMsg(size);
	}
	
	private void sendUpdateMsg(int size) {

		if(DEBUG){
			Log.d(TAG, "sendUpdateMsg "+" size ="+ size);
		}
		
		// With mNumber 15, the put that brings the count to 15 flushes now. Removing the pending
		// message first keeps at most one flush in the queue.
		if(size>=mNumber){
			mHandler.removeMessages(MSG_CACHE_DB);
			mHandler.sendEmptyMessage(MSG_CACHE_DB);
			if(DEBUG){
				Log.d(TAG, "sendUpdateMsg "+" sendEmptyMessage");
			}
		}else{//延迟发送时间.
			// Each put restarts the mTime timer. Puts that come faster than mTime and stay below
			// mNumber delay the flush until they stop.
			mHandler.removeMessages(MSG_CACHE_DB);
			mHandler.sendEmptyMessageDelayed(MSG_CACHE_DB, mTime);
			if(DEBUG){
				Log.d(TAG, "sendUpdateMsg "+" sendEmptyMessageDelayed");
			}
		}
	
	}

	/**
	 * Function: putDeleteItem <br/>
	 * 删除一个item的 接口.<br/>
	 * :@param item
	 */
	public void putDeleteItem(T item){
		if(DEBUG){
			Log.d(TAG, "putDeleteItem "+" item="+item);
		}
		int size=0;
		synchronized (this) {
			mDeleteSet.add(item);
			size=mUpdateSet.size()+mDeleteSet.size();
		}
		sendUpdateMsg(size);
	}
	
	/**
	 * Function: putDeleteList <br/>
	 * 向删除的set中添加多个元素. <br/>
	 * :@param list
	 */
	public void putDeleteList(HashSet<T> list){
		if(DEBUG){
			Log.d(TAG, "putDeleteList "+" list="+list);
		}
		int size=0;
		synchronized (this) {
			mDeleteSet.addAll(list);
			size=mUpdateSet.size()+mDeleteSet.size();
		}
		sendUpdateMsg(size);
	}
	
	/**
	 * Function: doUpdateDeleteItems <br/>
	 * 取出当前缓存的集合并清空,交给onDoUpdateDeleteItems处理.<br/>
	 */
	private void doUpdateDeleteItems(){
		if(DEBUG){
			Log.d(TAG, "doUpdateDeleteItems");
		}
		synchronized (this) {
			// The hook gets copies, so puts made after the clear go into fresh sets. Since the
			// hook runs inside the lock, puts from other threads wait until it returns.
			HashSet<T> updateItems=new HashSet<T>(mUpdateSet);
			HashSet<T> deleteItems=new HashSet<T>(mDeleteSet);
			mUpdateSet.clear();
			mDeleteSet.clear();
			onDoUpdateDeleteItems(updateItems,deleteItems);
			// The copies are emptied once the hook returns, so a hook that keeps them past its
			// return will find them empty.
			updateItems.clear();
			deleteItems.clear();
		}
	}
	
	/**
	 * ClassName: WorkHandler <br/>
	 * 在子线程中处理缓存的更新,删除 <br/>
	 */
	private  static class WorkHandler extends Handler{
		
		private UpdateDeleteHandlerPool mIoUpdateDeleteCachePool;

		private WorkHandler(UpdateDeleteHandlerPool updatePool,Looper looper) {
			super(looper);
			mIoUpdateDeleteCachePool = updatePool;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the flush message triggers work; any other what value is ignored.
			if(MSG_CACHE_DB==msg.what){
				mIoUpdateDeleteCachePool.doUpdateDeleteItems();
			}
		};
	}
}
