/*
 * Plain holder for the message list built by BroadcastDeserializer; the list stays null until
 * setMessages is called.
 */
package app.broadcast;

import com.valmeza.android.selnevio.data.entities.BroadcastMessage;

import java.util.ArrayList;

public class BroadcastResponse {
	
	ArrayList<BroadcastMessage> messages;
	
	public ArrayList<BroadcastMessage> getMessages() {
		return messages;
	}
	
	public void setMessages(final ArrayList<BroadcastMessage> messages) {
		this.messages = messages;
	}
}
