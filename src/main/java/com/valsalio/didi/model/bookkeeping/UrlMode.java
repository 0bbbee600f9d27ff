/*
 * Wraps a list of UrlAuthMode entries, stored as given and null until set.
 */
package com.valsalio.didi.model.bookkeeping;

import java.util.List;

public class UrlMode {
    private List<UrlAuthMode> urlAuthMode;

    public void setUrlAuthMode(List<UrlAuthMode> urlAuthMode) {
        this.urlAuthMode = urlAuthMode;
    }

    public List<UrlAuthMode> getUrlAuthMode() {
        return urlAuthMode;
    }


}
