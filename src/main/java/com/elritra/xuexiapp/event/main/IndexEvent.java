/*
 * Holds a list of IndexInfo.DataBean.RecomandCatsBean items; the constructor, getter and setter
 * pass the list reference itself, not a copy, so a change made through any holder is visible to
 * all of them.
 */
package com.elritra.xuexiapp.event.main;

import com.elritra.xuexiapp.service.entity.learn.IndexInfo;

import java.util.List;

public class IndexEvent {
    List<IndexInfo.DataBean.RecomandCatsBean> recomand_cats;

    public IndexEvent(List<IndexInfo.DataBean.RecomandCatsBean> recomand_cats) {
        this.recomand_cats = recomand_cats;
    }

    public List<IndexInfo.DataBean.RecomandCatsBean> getRecomand_cats() {
        return recomand_cats;
    }

    public void setRecomand_cats(List<IndexInfo.DataBean.RecomandCatsBean> recomand_cats) {
        this.recomand_cats = recomand_cats;
    }
}
