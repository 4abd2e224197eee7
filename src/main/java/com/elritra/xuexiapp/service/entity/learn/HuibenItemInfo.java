/*
 * Holds the page list of one item in response order; null if pages is absent.
 */
package com.elritra.xuexiapp.service.entity.learn;

import java.util.List;

public class HuibenItemInfo {
    private List<HuibenItemPageInfo> pages;

    public List<HuibenItemPageInfo> getPages() {
        return pages;
    }
}
