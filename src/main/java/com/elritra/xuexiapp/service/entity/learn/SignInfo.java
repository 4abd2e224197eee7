/*
 * Clock-on list response whose data is a list of days, each with a censusDay string and an int
 * clockOnStatus; ZJApplication can hold one instance through setSignInfo.
 */
package com.elritra.xuexiapp.service.entity.learn;

import com.elritra.xuexiapp.service.vo.base.BaseVo;

import java.util.List;

public class SignInfo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String censusDay;
        private int clockOnStatus;

        public String getCensusDay() {
            return censusDay;
        }

        public int getClockOnStatus() {
            return clockOnStatus;
        }

        /**
         * The only setter in this file, so a day's status can be changed in place after a clock-on
         * without fetching the list again.
         */
        public void setClockOnStatus(int clockOnStatus) {
            this.clockOnStatus = clockOnStatus;
        }
    }
}
