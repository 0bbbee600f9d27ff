package com.valsalio.didi.model.bookkeeping;

/**
 * The payment codes of a signed user (/api/life/bookkeeping/code): the text drawn as the QR code and as the barcode.
 */
public class bookkeepingCodeBean {
    private String qrCode;
    private String barCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
