/*
 * Fake SMS connection for tests that serves as connection, closed connection and text message at
 * once, so open and both newMessage overloads return this same object. Callers set address and
 * text on it, and send joins them into the static field sent.
 */
package org.microemu.cldc.paid;

import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

// The test's own paid:// scheme: MicroEmulator's Connector loads it for "paid://..."; every text it sends is paid
public class Connection implements MessageConnection, ClosedConnection, TextMessage {
    /**
     * Static so a test can read it without the instance; it starts as null and each send
     * overwrites it.
     */
    public static String sent;
    private String address;
    private String text;

    public javax.microedition.io.Connection open(String name) {
        return this;
    }

    public Message newMessage(String type) {
        return this;
    }

    public Message newMessage(String type, String address) {
        return this;
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() {
        return null;
    }

    /**
     * Reads this object's own address and text rather than the argument's, which matches because
     * newMessage hands out this object.
     */
    public void send(Message message) {
        sent = address + " " + text;
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    public String getAddress() {
        return address;
    }

    public Date getTimestamp() {
        return null;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayloadText() {
        return text;
    }

    public void setPayloadText(String text) {
        this.text = text;
    }
}
