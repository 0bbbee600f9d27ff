/*
 * Describes one vote option with its text, id, order, percentage, choice count and the users who
 * chose it, and carries it between Android components as a Parcelable. The Parcel constructor is
 * the only constructor, so instances come from CREATOR or from subclass and package code that
 * calls it. isChoose is not written to the parcel, so an object rebuilt from a parcel always
 * starts with it false.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VoteOptionMsgBean  implements Parcelable {

    private String optionContent;
    private String optionId;
    private int sequence;
    /**
     * Kept as a string that starts as "0". The Parcel constructor overwrites it with whatever
     * string was written, which may be null.
     */
    private String percentage = "0";
    private int chooseNum;
    private List<VoteOptionUserBean> chooseList = new ArrayList<>();
    private boolean isChoose = false;

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    protected VoteOptionMsgBean(Parcel in) {
        optionContent = in.readString();
        optionId = in.readString();
        sequence = in.readInt();
        percentage = in.readString();
        chooseNum = in.readInt();
        // Reads the typed list written by writeTypedList. If a null list was written, this gives
        // null and replaces the empty default list.
        chooseList = in.createTypedArrayList(VoteOptionUserBean.CREATOR);
    }

    public static final Creator<VoteOptionMsgBean> CREATOR = new Creator<VoteOptionMsgBean>() {
        @Override
        public VoteOptionMsgBean createFromParcel(Parcel in) {
            return new VoteOptionMsgBean(in);
        }

        @Override
        public VoteOptionMsgBean[] newArray(int size) {
            return new VoteOptionMsgBean[size];
        }
    };

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getChooseNum() {
        return chooseNum;
    }

    public void setChooseNum(int chooseNum) {
        this.chooseNum = chooseNum;
    }

    public List<VoteOptionUserBean> getChooseList() {
        return chooseList;
    }

    public void setChooseList(List<VoteOptionUserBean> chooseList) {
        this.chooseList = chooseList;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them; changing one side alone
     * misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionContent);
        dest.writeString(optionId);
        dest.writeInt(sequence);
        dest.writeString(percentage);
        dest.writeInt(chooseNum);
        dest.writeTypedList(chooseList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
