/*
 * Models a nested message of three optional parts plus an integer id, shaped like the JSON sample
 * in the field comments, and makes the whole tree passable through an Android Parcel. The outer
 * writeToParcel hands each part to writeParcelable, which writes the part's class name and then
 * calls that part's own writeToParcel; the Parcel constructor reads the parts back in the same
 * order with readParcelable. The countdown part wraps a timer holding a count string and a list of
 * entries, and the currency part holds a flag and a list of currency and num pairs. At every level
 * a writeToParcel and a protected Parcel constructor must stay in the same field order.
 */
package com.valsalio.didi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发起交易实体类
 */
public class OtcMsgBean implements Parcelable {

    /**
     * isFinises : {"empty":true,"list":[{"nickName":null,"headImages":""}]}
     * currency : {"empty":true,"list":[{"currency":"USDT","num":"0.1385 M"}]}
     * countDown : {"empty":true,"map":{"count":"0","list":[{"end":"0","orderId":"","startUserId":""}]}}
     * conversionId : 1
     */

    private OtcIsFinisesBean isFinises;
    /**
     * Typed with a class nested in this file, while isFinises uses the separate top-level
     * OtcIsFinisesBean.
     */
    private OtcCurrencyBean currency;
    private OtcCountDownBean countDown;
    /**
     * An int that defaults to 0; it is written last and read last.
     */
    private int conversionId;

    public OtcMsgBean() {
    }

    public OtcIsFinisesBean getIsFinises() {
        return isFinises;
    }

    /**
     * The fully qualified parameter type names the same class as the field's type, so the
     * qualification changes nothing.
     */
    public void setIsFinises(com.valsalio.didi.model.OtcIsFinisesBean isFinises) {
        this.isFinises = isFinises;
    }

    public OtcCurrencyBean getCurrency() {
        return currency;
    }

    public void setCurrency(OtcCurrencyBean currency) {
        this.currency = currency;
    }

    public OtcCountDownBean getCountDown() {
        return countDown;
    }

    public void setCountDown(OtcCountDownBean countDown) {
        this.countDown = countDown;
    }

    public int getConversionId() {
        return conversionId;
    }

    public void setConversionId(int conversionId) {
        this.conversionId = conversionId;
    }

    protected OtcMsgBean(Parcel in) {
        // Each read gets the class loader of the expected type so the class name stored by
        // writeParcelable can be resolved; a part that was null when written comes back null.
        isFinises = in.readParcelable(OtcIsFinisesBean.class.getClassLoader());
        currency = in.readParcelable(OtcCurrencyBean.class.getClassLoader());
        countDown = in.readParcelable(OtcCountDownBean.class.getClassLoader());
        conversionId = in.readInt();
    }

    public static final Creator<OtcMsgBean> CREATOR = new Creator<OtcMsgBean>() {
        @Override
        public OtcMsgBean createFromParcel(Parcel in) {
            return new OtcMsgBean(in);
        }

        @Override
        public OtcMsgBean[] newArray(int size) {
            return new OtcMsgBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on unchanged to each part's own writeToParcel.
        dest.writeParcelable(isFinises, flags);
        dest.writeParcelable(currency, flags);
        dest.writeParcelable(countDown, flags);
        dest.writeInt(conversionId);
    }

    /**
     * Holds one flag and one timer object; the key shown as map in the sample is an object, not a
     * Java Map.
     */
    public static class OtcCountDownBean implements Parcelable{
        /**
         * empty : true
         * map : {"count":"0","list":[{"end":"0","orderId":"","startUserId":""}]}
         */

        private boolean empty;
        /**
         * Holds a single OtcTimerBean, parceled with its class name by writeParcelable.
         */
        private OtcTimerBean map;

        public OtcCountDownBean() {
        }

        protected OtcCountDownBean(Parcel in) {
            // Reads the flag byte first and the timer second, matching writeToParcel below.
            empty = in.readByte() != 0;
            map = in.readParcelable(OtcTimerBean.class.getClassLoader());
        }

        public static final Creator<OtcCountDownBean> CREATOR = new Creator<OtcCountDownBean>() {
            @Override
            public OtcCountDownBean createFromParcel(Parcel in) {
                return new OtcCountDownBean(in);
            }

            @Override
            public OtcCountDownBean[] newArray(int size) {
                return new OtcCountDownBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag is written as 1 or 0 and read back as true for any non-zero byte.
            dest.writeByte((byte) (empty ? 1 : 0));
            dest.writeParcelable(map, flags);
        }

        public OtcTimerBean getMap() {
            return map;
        }

        public void setMap(OtcTimerBean map) {
            this.map = map;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public static class OtcTimerBean implements Parcelable{
            /**
             * count : 0
             * list : [{"end":"0","orderId":"","startUserId":""}]
             */

            private String count;
            /**
             * Rebuilt on read by createTypedArrayList with OtcTimerListBean.CREATOR; a null list
             * comes back null.
             */
            private List<OtcTimerListBean> list;

            public List<OtcTimerListBean> getList() {
                return list;
            }

            public void setList(List<OtcTimerListBean> list) {
                this.list = list;
            }

            public OtcTimerBean() {
            }

            protected OtcTimerBean(Parcel in) {
                // count stays a String and is never parsed here, and it must be read before the
                // list because it is written first.
                count = in.readString();
                list = in.createTypedArrayList(OtcTimerListBean.CREATOR);
            }

            public static final Creator<OtcTimerBean> CREATOR = new Creator<OtcTimerBean>() {
                @Override
                public OtcTimerBean createFromParcel(Parcel in) {
                    return new OtcTimerBean(in);
                }

                @Override
                public OtcTimerBean[] newArray(int size) {
                    return new OtcTimerBean[size];
                }
            };

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(count);
                dest.writeTypedList(list);
            }

            /**
             * Declares only the protected Parcel constructor, so code outside this package and its
             * subclasses can get an instance only through CREATOR.
             */
            public static class OtcTimerListBean implements Parcelable{
                /**
                 * end : 0
                 * orderId :
                 * startUserId :
                 */

                private String end;
                private String orderId;
                private String startUserId;

                public String getStartUserId() {
                    return startUserId;
                }

                public void setStartUserId(String startUserId) {
                    this.startUserId = startUserId;
                }

                public String getEnd() {
                    return end;
                }

                public void setEnd(String end) {
                    this.end = end;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                /**
                 * Reads end, orderId and startUserId in that order, the same order writeToParcel
                 * writes them.
                 */
                protected OtcTimerListBean(Parcel in) {
                    end = in.readString();
                    orderId = in.readString();
                    startUserId = in.readString();
                }

                public static final Creator<OtcTimerListBean> CREATOR = new Creator<OtcTimerListBean>() {
                    @Override
                    public OtcTimerListBean createFromParcel(Parcel in) {
                        return new OtcTimerListBean(in);
                    }

                    @Override
                    public OtcTimerListBean[] newArray(int size) {
                        return new OtcTimerListBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(end);
                    dest.writeString(orderId);
                    dest.writeString(startUserId);
                }
            }

        }

    }

    /**
     * Same layout as OtcIsFinisesBean: a flag byte followed by a typed list, here of currency
     * entries.
     */
    public static class OtcCurrencyBean implements Parcelable{
        /**
         * empty : true
         * list : [{"currency":"USDT","num":"0.1385 M"}]
         */

        private boolean empty;
        /**
         * Nothing here keeps this list consistent with the empty flag; both are parceled as set.
         */
        private List<OtcTradeCurrencyBean> list;

        public OtcCurrencyBean() {
        }

        protected OtcCurrencyBean(Parcel in) {
            empty = in.readByte() != 0;
            // Elements are rebuilt through OtcTradeCurrencyBean.CREATOR, and a list written as
            // null comes back null.
            list = in.createTypedArrayList(OtcTradeCurrencyBean.CREATOR);
        }

        public static final Creator<OtcCurrencyBean> CREATOR = new Creator<OtcCurrencyBean>() {
            @Override
            public OtcCurrencyBean createFromParcel(Parcel in) {
                return new OtcCurrencyBean(in);
            }

            @Override
            public OtcCurrencyBean[] newArray(int size) {
                return new OtcCurrencyBean[size];
            }
        };

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public List<OtcTradeCurrencyBean> getList() {
            return list;
        }

        public void setList(List<OtcTradeCurrencyBean> list) {
            this.list = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the flag before the list, the order the Parcel constructor expects.
            dest.writeByte((byte) (empty ? 1 : 0));
            dest.writeTypedList(list);
        }

        /**
         * Its two fields have no access modifier, so code in this package can reach them directly
         * as well as through the getters; only the protected Parcel constructor is declared.
         */
        public static class OtcTradeCurrencyBean implements Parcelable{
            /**
             * currency : USDT
             * num : 0.1385 M
             */

            String currency;
            /**
             * Kept as text exactly as received, with no parsing or unit handling in this class.
             */
            String num;

            /**
             * Reads currency before num, matching the write order below.
             */
            protected OtcTradeCurrencyBean(Parcel in) {
                currency = in.readString();
                num = in.readString();
            }

            public static final Creator<OtcTradeCurrencyBean> CREATOR = new Creator<OtcTradeCurrencyBean>() {
                @Override
                public OtcTradeCurrencyBean createFromParcel(Parcel in) {
                    return new OtcTradeCurrencyBean(in);
                }

                @Override
                public OtcTradeCurrencyBean[] newArray(int size) {
                    return new OtcTradeCurrencyBean[size];
                }
            };

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(currency);
                dest.writeString(num);
            }
        }


    }
}
