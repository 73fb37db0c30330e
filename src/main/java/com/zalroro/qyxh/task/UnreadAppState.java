/*
 * Starts one HandlerThread named "light-work" when the class loads and hands it out, so its looper
 * can be shared for small background tasks. A lazily made instance is also offered.
 */
package com.zalroro.qyxh.task;

import android.os.HandlerThread;

/**
 * ClassName:UnreadAppState <br/>
 * Function: 提供后台工作线程的单例. <br/>
 */
public class UnreadAppState {

	private static volatile HandlerThread mLightThread; //用于后台轻量工作的handlerthread

	private static volatile UnreadAppState INSTANCE = null;
	
	public static UnreadAppState getInstance() {
		if (INSTANCE == null) {
			synchronized (UnreadAppState.class) {
				if (INSTANCE == null) {
					INSTANCE = new UnreadAppState();
				}
			}
		}
		return INSTANCE;
	}
	
	static{
		// Running in the static initializer means the thread is started before any getter can
		// return it.
		mLightThread = new  HandlerThread("light-work");
		mLightThread.start() ;
	}

	public static synchronized HandlerThread getLightWorkHandlerThread(){
		return mLightThread;
	}
	
}
