/*
 * Maps the two message directions to the ints 0 (Send) and 1 (Receive) and back; direction(int)
 * throws IllegalArgumentException for any other int.
 */
package com.valsalio.didi.main.im.message;

public enum MessageDirection {
    Send(0), Receive(1);
    private int value;

    private MessageDirection(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static MessageDirection direction(int direction) {
        switch (direction) {
            case 0:
                return Send;
            case 1:
                return Receive;
            default:
                throw new IllegalArgumentException("direction " + direction + " is invalid");
        }
    }

    /**
     * true maps to 0, which is Send; false maps to 1, which is Receive.
     */
    public static MessageDirection direction(boolean direction) {
        return direction(!direction ? 1 : 0);
    }
}
