/*
 * Delivery and interaction states of a message, each tied to a fixed int that value() returns and
 * status() maps back.
 */
package com.valsalio.didi.main.im.message;

public enum MessageStatus {
    /**
     * The numbers run 0 to 8 in declaration order; status() matches on these numbers, not on
     * ordinal().
     */
    Sending(0), Sent(1), Send_Failure(2), Played(3), Recevied(4), Clicked(5), End(6), Expired(7), READ_RECEIPT(8);
    private int value;

    private MessageStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The inverse of value(). Any other number throws IllegalArgumentException.
     */
    public static MessageStatus status(int status) {
        for (MessageStatus s : values()) {
            if (s.value == status) {
                return s;
            }
        }
        throw new IllegalArgumentException("status " + status + " is invalid");
    }
}
