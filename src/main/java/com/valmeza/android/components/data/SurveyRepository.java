package com.valmeza.android.components.data;

import com.valmeza.android.selnevio.model.pulse.messaging.RSPComment;

import java.util.List;

/**
 * Reads a form's stored rows ahead of its detail tabs: the comments kept under its trace id.
 */
public class SurveyRepository {

    private final DataFactory dataFactory;

    SurveyRepository(DataFactory dataFactory) {
        this.dataFactory = dataFactory;
    }

    public List<RSPComment> prefetch(long formTraceId) {
        return dataFactory.getStoreDao().getByFormTraceId(formTraceId);
    }
}
