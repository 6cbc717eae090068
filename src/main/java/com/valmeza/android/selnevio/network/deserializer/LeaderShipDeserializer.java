/*
 * Parses a leadership envelope with SelneVioUtils' Gson. It then indexes the legends by id into a
 * map on the response. When a project list is present, it replaces the local LeadShipProjectDao
 * contents with that list. An envelope without data is returned untouched, and any exception is
 * logged and turns into null.
 */
package com.valmeza.android.selnevio.network.deserializer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.project.leadership.models.LegendData;
import com.valmeza.android.selnevio.project.leadership.models.LegendEnvelope;
import com.valmeza.android.selnevio.project.leadership.models.LegendResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import app.pulse.feed.dao.LeadShipProjectDao;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * When this runs, the envelope is parsed whole with SelneVioUtils' Gson, not the context.
 */
public class LeaderShipDeserializer implements JsonDeserializer<LegendEnvelope> {

    /**
     * Defaults to "M"; only the two-argument constructor replaces it.
     */
    private String mode = "M";

    public LeaderShipDeserializer(Context context) {
    }

    public LeaderShipDeserializer(Context context, String mode) {
        this(context);
        this.mode = mode;
    }

    @Override
    public LegendEnvelope deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            Gson gson = SelneVioUtils.createGson();
            LegendEnvelope envelope = gson.fromJson(json.toString(), LegendEnvelope.class);
            // Returned as is, so a null envelope stays null and an envelope without data keeps no
            // legend map and leaves the local store unchanged.
            if (envelope == null || envelope.getData() == null) {
                return envelope;
            }
            LegendResponse response = envelope.getData();
            // Keyed by legend id: if two legends share an id, the later one in the list wins. If
            // the response has no legends, the map stays empty and is still set, not null.
            HashMap<String, LegendData> legendMap = new HashMap<>(0);
            if (response.getLegends() != null) {
                for (LegendData legend : response.getLegends()) {
                    legendMap.put(legend.getLegendId(), legend);
                }
            }
            response.setLegendMap(legendMap);
            // The month view reads the range's projects from the local store.
            if (response.getProjects() != null) {
                // Runs only when projects is non-null. deleteAll comes first, so the store then
                // holds exactly this response's projects, and an empty list clears it.
                LeadShipProjectDao projectDao = DataFactory.getInstance().getDelegateDao();
                projectDao.deleteAll();
                projectDao.insertAll(response.getProjects());
            }
            return envelope;
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("LeaderShipDeserializer", e);
            // Covers parse errors and store errors alike, so callers see null for both.
            return null;
        }
    }
}
