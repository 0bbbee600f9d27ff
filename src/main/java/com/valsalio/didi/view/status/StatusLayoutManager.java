/*
 * Immutable settings for the empty and error status pages of one content view. The Builder starts
 * from the content view, collects text, visibility, background, color and the click listener
 * through chained setters, and build copies them into a new manager. The manager keeps these
 * values in private final fields, so they cannot change after build.
 */
package com.valsalio.didi.view.status;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Holds the status-page settings (empty and error layouts) for a content view. Built with
 * {@link Builder}.
 */
public class StatusLayoutManager {

    /**
     * All set once from the Builder; fields never set keep null, 0 or the Builder's true defaults.
     */
    private final View contentLayout;
    private final String emptyTextDescribe;
    private final boolean emptyClickViewVisible;
    private final int emptyBackGround;
    private final String errorText;
    private final boolean errorClickViewVisible;
    private final String errorClickViewText;
    private final int errorClickViewTextColor;
    private final OnStatusChildClickListener onStatusChildClickListener;

    /**
     * Copies each Builder field, so later changes to the Builder do not reach a manager already
     * built.
     */
    private StatusLayoutManager(Builder builder) {
        this.contentLayout = builder.contentLayout;
        this.emptyTextDescribe = builder.emptyTextDescribe;
        this.emptyClickViewVisible = builder.emptyClickViewVisible;
        this.emptyBackGround = builder.emptyBackGround;
        this.errorText = builder.errorText;
        this.errorClickViewVisible = builder.errorClickViewVisible;
        this.errorClickViewText = builder.errorClickViewText;
        this.errorClickViewTextColor = builder.errorClickViewTextColor;
        this.onStatusChildClickListener = builder.onStatusChildClickListener;
    }

    /**
     * Only contentLayout is required. Every setter returns this so calls can be chained, and a
     * setter called twice keeps the last value.
     */
    public static class Builder {
        private final View contentLayout;
        private String emptyTextDescribe;
        /**
         * Both click views start visible; they are hidden only by passing false.
         */
        private boolean emptyClickViewVisible = true;
        private int emptyBackGround;
        private String errorText;
        private boolean errorClickViewVisible = true;
        private String errorClickViewText;
        /**
         * An unset background resource and text color stay 0, and unset texts and listener stay
         * null.
         */
        private int errorClickViewTextColor;
        private OnStatusChildClickListener onStatusChildClickListener;

        /**
         * contentLayout is the view whose place the status layouts take.
         */
        public Builder(View contentLayout) {
            this.contentLayout = contentLayout;
        }

        public Builder setDefaultEmptyTextDescribe(String describe) {
            this.emptyTextDescribe = describe;
            return this;
        }

        public Builder setDefaultEmptyClickViewVisible(boolean visible) {
            this.emptyClickViewVisible = visible;
            return this;
        }

        public Builder setDefaultEmptyBackGround(@DrawableRes int backGround) {
            this.emptyBackGround = backGround;
            return this;
        }

        public Builder setDefaultErrorText(String text) {
            this.errorText = text;
            return this;
        }

        public Builder setDefaultErrorClickViewVisible(boolean visible) {
            this.errorClickViewVisible = visible;
            return this;
        }

        public Builder setDefaultErrorClickViewText(String text) {
            this.errorClickViewText = text;
            return this;
        }

        public Builder setDefaultErrorClickViewTextColor(@ColorInt int color) {
            this.errorClickViewTextColor = color;
            return this;
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            this.onStatusChildClickListener = listener;
            return this;
        }

        /**
         * Each call makes a new manager from the current values, so one Builder can produce
         * several differing managers.
         */
        public StatusLayoutManager build() {
            return new StatusLayoutManager(this);
        }
    }
}
