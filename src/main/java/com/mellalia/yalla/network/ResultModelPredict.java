/*
 * Gson target for getPredictions; unlike the other models, items is a single PredictObject, not a
 * list.
 */
package com.mellalia.yalla.network;

import com.mellalia.yalla.model.PredictObject;

public class ResultModelPredict {
    PredictObject items;

    public PredictObject getItems() {
        return items;
    }

    public void setItems(PredictObject items) {
        this.items = items;
    }
}
