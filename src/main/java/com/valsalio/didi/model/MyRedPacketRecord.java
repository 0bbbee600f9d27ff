/*
 * Holds the user's red-packet history as a list of rows, one per packet. Each row carries its
 * amount and symbol as server text, and an int code for whether it was received or sent.
 */
package com.valsalio.didi.model;

import java.util.ArrayList;
import java.util.List;

/** Server reply of the user's red-packet records (MyRedPacketRecordActivity): one row a packet received or sent. */
public class MyRedPacketRecord {
    /**
     * Starts as an empty list, so a fresh bean returns a non-null list from getRows. setRows can
     * still replace it with null.
     */
    private List<RowsBean> rows = new ArrayList<>();

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private String redPacketId;
        private String sendUserName;
        /**
         * Kept as the server's text, so parse it before any arithmetic. Format it together with
         * symbol for display.
         */
        private String amount;
        private String symbol;
        private String transactionTime;
        /** 1 received (shown with +), 2 sent (shown with -). */
        private int transactionStatus;
        private String redPacketType;

        public String getRedPacketId() {
            return redPacketId;
        }

        public String getSendUserName() {
            return sendUserName;
        }

        public String getAmount() {
            return amount;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTransactionTime() {
            return transactionTime;
        }

        public int getTransactionStatus() {
            return transactionStatus;
        }

        public String getRedPacketType() {
            return redPacketType;
        }
    }
}
