/*
 * Holds one DonhuaInfo, set at construction and replaceable afterwards through the setter, with no
 * checks on the value.
 */
package com.elritra.xuexiapp.event.learn;

import com.elritra.xuexiapp.service.entity.learn.DonhuaInfo;

public class DonhuaSelectEvent {
    DonhuaInfo donhuaInfo;

    public DonhuaSelectEvent(DonhuaInfo donhuaInfo) {
        this.donhuaInfo = donhuaInfo;
    }

    public DonhuaInfo getDonhuaInfo() {
        return donhuaInfo;
    }

    public void setDonhuaInfo(DonhuaInfo donhuaInfo) {
        this.donhuaInfo = donhuaInfo;
    }
}
