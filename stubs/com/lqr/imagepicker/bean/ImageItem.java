// Stand-in for the LQR imagepicker library (not served): one picked image, returned in the result Intent.
package com.lqr.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** File path of the image. */
    public String path;
}
