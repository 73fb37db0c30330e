/*
 * Plain stand-in for the Easemob chat SDK's EMChatManager: a singleton holding the chat options.
 * No chat service is connected.
 */
package com.easemob.chat;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final EMChatOptions chatOptions = new EMChatOptions();

	private EMChatManager() {}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Does nothing: there is no chat service to tell. */
	public void activityResumed() {}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}
}
