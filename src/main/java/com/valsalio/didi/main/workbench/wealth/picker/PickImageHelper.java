package com.valsalio.didi.main.workbench.wealth.picker;

/**
 * Options for picking an image from the camera or the album.
 */
public class PickImageHelper {

    public static class PickImageOption {
        /**
         * 选择框的标题
         */
        public int titleResId;
        /**
         * 是否多选
         */
        public boolean multiSelect = true;
        /**
         * 最多选多少张
         */
        public int multiSelectMaxCount = 9;
        /**
         * 是否裁剪（只在单选时有效）
         */
        public boolean crop = false;
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
        /**
         * 拍照或裁剪结果的保存路径
         */
        public String outputPath;
    }
}
