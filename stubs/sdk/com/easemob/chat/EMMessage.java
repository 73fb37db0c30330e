/*
 * Plain stand-in for the Easemob chat SDK's EMMessage: a message type, a sender and a body. No
 * chat service sends or receives them.
 */
package com.easemob.chat;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	private Type type;
	private String from;
	private MessageBody body;

	public Type getType() {
		return type;
	}

	public String getFrom() {
		return from;
	}

	public MessageBody getBody() {
		return body;
	}
}
