/*
 * Exposes one MeasureApi through a public field set in the constructor; it has no accessors.
 */
package com.elritra.xuexiapp.event.measure;

import com.elritra.xuexiapp.service.entity.measure.MeasureApi;

public class MeasureListItemEvent {
    public MeasureListItemEvent(MeasureApi measureApi) {
        this.measureApi = measureApi;
    }

    public MeasureApi measureApi;
}
