/*
 * Chooses a Gson configuration for each target type that Retrofit converts. getGson starts from a
 * new GsonBuilder with IDENTITY naming, registers at most one custom deserializer chosen by the
 * requested type, and wraps the result in a GsonConverterFactory. Types with a dedicated
 * deserializer are tested first. A second group of types shares a generic response deserializer.
 * Any other type, including parameterized ones such as lists, gets plain Gson with no custom
 * adapter.
 */
package com.valmeza.android.selnevio.network

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.valmeza.android.account.managers.models.login.ValidateResp
import com.valmeza.android.account.managers.models.usersession.RSPUserDataResponse
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed
import com.valmeza.android.selnevio.model.addtask.SimpleProjectTypeData
import com.valmeza.android.selnevio.model.how.RSPActNowResponse
import com.valmeza.android.selnevio.model.how.RSPHowDoResponse
import com.valmeza.android.selnevio.model.how.RSPHowURLResponse
import com.valmeza.android.selnevio.model.mobilityreport.MobilityReport
import com.valmeza.android.selnevio.model.navmessaging.LatestCommentModel
import com.valmeza.android.selnevio.model.navmessaging.NavMessagingModel
import com.valmeza.android.selnevio.model.pulse.RSPCalendarFeedResponse
import com.valmeza.android.selnevio.model.pulse.RSPPulseFeedResponse
import com.valmeza.android.selnevio.model.pulse.history.RSPPulseHistoryResponse
import com.valmeza.android.selnevio.model.pulse.messaging.CommentCodeData
import com.valmeza.android.selnevio.model.pulse.messaging.MessagingResp
import com.valmeza.android.selnevio.model.pulse.pannel.RSPPanelListResponse
import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectTypeResponse
import com.valmeza.android.selnevio.model.pulse.smartsearch.SmartSearchModel
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxButtonResponse
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionBoxResponse
import com.valmeza.android.selnevio.model.pulse.takeaction.RSPPulseActionFormResponse
import com.valmeza.android.selnevio.model.userhierarchy.UserHierarchy
import com.valmeza.android.selnevio.network.deserializer.CalendarFeedDeserializer
import com.valmeza.android.selnevio.network.deserializer.GenericResponseDeserializer
import com.valmeza.android.selnevio.network.deserializer.LatestCommentDeserializer
import com.valmeza.android.selnevio.network.deserializer.LeaderShipDeserializer
import com.valmeza.android.selnevio.network.deserializer.NavMessagingDeserializer
import com.valmeza.android.selnevio.network.deserializer.PulseFeedDeserializer
import com.valmeza.android.selnevio.network.deserializer.PulseFeedResponseDeserializer
import com.valmeza.android.selnevio.network.deserializer.QuestionDeserializer
import com.valmeza.android.selnevio.network.deserializer.ResourceBundleResponseDeserializer
import com.valmeza.android.selnevio.network.deserializer.SmartSearchDeserializer
import com.valmeza.android.selnevio.network.deserializer.SurveyDataDeserializer
import com.valmeza.android.selnevio.network.deserializer.SurveyModelDeserializer
import com.valmeza.android.selnevio.network.deserializer.SurveyResponseDeserializer
import com.valmeza.android.selnevio.project.filter.datamodels.FilterModelResponse
import com.valmeza.android.selnevio.project.leadership.models.LegendEnvelope
import com.valmeza.android.selnevio.project.surveys.models.LinkedForm
import com.valmeza.android.selnevio.project.surveys.models.SurveyData
import com.valmeza.android.selnevio.project.surveys.models.SurveyModel
import com.valmeza.android.selnevio.project.surveys.models.SurveyResponse
import com.valmeza.android.selnevio.project.surveys.models.WalkClusterResponse
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionResponse
import com.valmeza.android.selnevio.project.surveys.types.forms.models.FormHistoryDetail
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkTaskListResponse
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.converter.RSPGsonConverter
import com.valmeza.android.utils.stringcache.data.ResourceBundleResponse
import app.broadcast.BroadcastDeserializer
import app.broadcast.BroadcastResponse
import app.filter.deserializer.FilterModelDeserializer

import java.lang.reflect.Type

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Context only to pass it on to the deserializers that take one. The helper goes to the
 * base converter.
 */
class TypedGsonConverter(private val context: Context, networkAdapterHelper: RSPNetworkAdapterHelper) : RSPGsonConverter(networkAdapterHelper) {

    /**
     * Delegates to the private overload with the stored context. A new Gson and factory are built
     * on every call, and nothing is cached between types.
     */
    override fun getGson(type: Type): Converter.Factory {
        return getGson(context, type)
    }

    private fun getGson(ctx: Context, type: Type): Converter.Factory {
        // Each call builds its own builder, so an adapter registered for one type never leaks into
        // the factory built for another.
        val gson = GsonBuilder()
        // IDENTITY keeps field names exactly as declared, so JSON keys must match them character
        // for character. Changing this policy changes every type parsed here.
        gson.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)

        // The === test works because each class has a single Class object. A generic Type such as
        // the ParameterizedType for List<RSPPulseFeed> is a different object, so it fails every
        // check, falls to the else branch and gets no adapter.
        if (type === RSPPulseFeed::class.java) {
            // registerTypeAdapter binds the deserializer to this exact class only. A subclass
            // passed as the type fails the === check and parses with plain Gson.
            gson.registerTypeAdapter(RSPPulseFeed::class.java, PulseFeedDeserializer(ctx))
        }else if (type === RSPPulseFeedResponse::class.java) {
            gson.registerTypeAdapter(RSPPulseFeedResponse::class.java, PulseFeedResponseDeserializer(ctx))
        }else if (type === RSPCalendarFeedResponse::class.java) {
            // This deserializer, and the ones for the survey, search, resource bundle, broadcast
            // and filter types, are built without a Context. The others in this chain receive ctx.
            gson.registerTypeAdapter(RSPCalendarFeedResponse::class.java, CalendarFeedDeserializer())
        }else if (type === LegendEnvelope::class.java) {
            gson.registerTypeAdapter(LegendEnvelope::class.java, LeaderShipDeserializer(ctx))
        } else if (type === FormQuestionResponse::class.java) {
            gson.registerTypeAdapter(FormQuestionResponse::class.java, QuestionDeserializer(ctx))
        } else if (type === SurveyModel::class.java) {
            gson.registerTypeAdapter(SurveyModel::class.java, SurveyModelDeserializer())
        } else if (type === SurveyData::class.java) {
            gson.registerTypeAdapter(SurveyData::class.java, SurveyDataDeserializer())
        } else if (type === SmartSearchModel::class.java) {
            gson.registerTypeAdapter(SmartSearchModel::class.java, SmartSearchDeserializer())
        } else if (type === ResourceBundleResponse::class.java) {
            gson.registerTypeAdapter(ResourceBundleResponse::class.java, ResourceBundleResponseDeserializer())
        } else if (type === SurveyResponse::class.java) {
            gson.registerTypeAdapter(SurveyResponse::class.java, SurveyResponseDeserializer())
        } else if (type === BroadcastResponse::class.java) {
            gson.registerTypeAdapter(BroadcastResponse::class.java, BroadcastDeserializer())
        } else if (type === LatestCommentModel::class.java) {
            gson.registerTypeAdapter(LatestCommentModel::class.java, LatestCommentDeserializer(ctx))
        } else if (type === NavMessagingModel::class.java) {
            gson.registerTypeAdapter(NavMessagingModel::class.java, NavMessagingDeserializer(ctx))
        } else if (type === FilterModelResponse::class.java) {
            gson.registerTypeAdapter(FilterModelResponse::class.java, FilterModelDeserializer())
        } else {
            // One generic instance is created per call and registered only for the matched type.
            // Its type argument is Any, so the same class serves every type in the list below.
            val responseDeserializer = GenericResponseDeserializer<Any>()
            // when compares with equals, which for Class objects is the same identity test as the
            // === checks above. A type not listed leaves the builder with no adapter at all.
            when (type) {
                // For example, asking for RSPPulseHistoryResponse registers the generic
                // deserializer for that class only, and the factory returned below parses that
                // response through it.
                RSPPulseHistoryResponse::class.java -> gson.registerTypeAdapter(RSPPulseHistoryResponse::class.java, responseDeserializer)
                WalkTaskListResponse::class.java -> gson.registerTypeAdapter(WalkTaskListResponse::class.java, responseDeserializer)
                WalkClusterResponse::class.java -> gson.registerTypeAdapter(WalkClusterResponse::class.java, responseDeserializer)
                LinkedForm::class.java -> gson.registerTypeAdapter(LinkedForm::class.java, responseDeserializer)
                SimpleProjectTypeData::class.java -> gson.registerTypeAdapter(SimpleProjectTypeData::class.java, responseDeserializer)
                FormHistoryDetail::class.java -> gson.registerTypeAdapter(FormHistoryDetail::class.java, responseDeserializer)
                MobilityReport::class.java -> gson.registerTypeAdapter(MobilityReport::class.java, responseDeserializer)
                LatestCommentModel::class.java -> gson.registerTypeAdapter(LatestCommentModel::class.java, responseDeserializer)
                ValidateResp::class.java -> gson.registerTypeAdapter(ValidateResp::class.java, responseDeserializer)
                CommentCodeData::class.java -> gson.registerTypeAdapter(CommentCodeData::class.java, responseDeserializer)
                MessagingResp::class.java -> gson.registerTypeAdapter(MessagingResp::class.java, responseDeserializer)
                UserHierarchy::class.java -> gson.registerTypeAdapter(UserHierarchy::class.java, responseDeserializer)
                RSPHowURLResponse::class.java -> gson.registerTypeAdapter(RSPHowURLResponse::class.java, responseDeserializer)
                RSPPanelListResponse::class.java -> gson.registerTypeAdapter(RSPPanelListResponse::class.java, responseDeserializer)
                RSPPulseActionFormResponse::class.java -> gson.registerTypeAdapter(RSPPulseActionFormResponse::class.java, responseDeserializer)
                RSPPulseActionBoxButtonResponse::class.java -> gson.registerTypeAdapter(RSPPulseActionBoxButtonResponse::class.java, responseDeserializer)
                RSPPulseActionBoxResponse::class.java -> gson.registerTypeAdapter(RSPPulseActionBoxResponse::class.java, responseDeserializer)
                RSPPulseProjectTypeResponse::class.java -> gson.registerTypeAdapter(RSPPulseProjectTypeResponse::class.java, responseDeserializer)
                RSPUserDataResponse::class.java -> gson.registerTypeAdapter(RSPUserDataResponse::class.java, responseDeserializer)
                RSPHowDoResponse::class.java -> gson.registerTypeAdapter(RSPHowDoResponse::class.java, responseDeserializer)
                RSPActNowResponse::class.java -> gson.registerTypeAdapter(RSPActNowResponse::class.java, responseDeserializer)
            }
        }
        // Wraps the configured Gson. Retrofit uses the factory both to read response bodies and to
        // write request bodies, so both directions share the same settings, including IDENTITY
        // naming.
        return GsonConverterFactory.create(gson.create())
    }
}
