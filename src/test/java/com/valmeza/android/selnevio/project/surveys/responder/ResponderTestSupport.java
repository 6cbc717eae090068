package com.valmeza.android.selnevio.project.surveys.responder;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.data.entities.FormModel;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionListAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionsAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.testsupport.SignIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Json;
import stubserver.StubServer;

/** Opens forms in the responder the way the app does and reads the rows it shows. */
public final class ResponderTestSupport {

    private ResponderTestSupport() {
    }

    /** The form model of the server's data, parsed as the app parses a model list entry. */
    static FormModel model(StubServer server, String modelId, String formTraceId) {
        for (JsonObject m : Json.objects(server.data().root().getAsJsonArray("responderModels"))) {
            JsonObject model = m.getAsJsonObject("model").deepCopy();
            if (Json.str(model, "modelId").equals(modelId)) {
                model.addProperty("formTraceId", formTraceId);
                return SelneVioUtils.createGson().fromJson(model, FormModel.class);
            }
        }
        throw new AssertionError("no model " + modelId);
    }

    /** The intent the form screens build (FormManager.createResponderIntent). */
    static Intent intent(FormModel model, boolean history) {
        return FormManager.createResponderIntent(RuntimeEnvironment.getApplication(), history, "", "", model, false, "");
    }

    static ResponderActivity open(Intent intent) {
        ResponderActivity activity = Robolectric.buildActivity(ResponderActivity.class, intent).setup().get();
        // The fragment (and its list) is added once the tags are fetched, so the list is looked up each time.
        SignIn.waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.questionList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return activity;
    }

    static RecyclerView questionList(ResponderActivity activity) {
        return activity.findViewById(R.id.questionList);
    }

    /** The question at a position of the form's list (answering or viewing adapter). */
    static Question question(RecyclerView.Adapter<?> adapter, int position) {
        return adapter instanceof QuestionsAdapter ? ((QuestionsAdapter) adapter).getItem(position) : ((QuestionListAdapter) adapter).getItem(position);
    }

    /** The row of the question with this id, laid out. */
    public static View row(ResponderActivity activity, int questionId) {
        RecyclerView list = questionList(activity);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (question(adapter, i).getQuestionId() == questionId) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("question " + questionId + " is not shown");
    }

    public static boolean shows(ResponderActivity activity, int questionId) {
        RecyclerView.Adapter<?> adapter = questionList(activity).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (question(adapter, i).getQuestionId() == questionId) {
                return true;
            }
        }
        return false;
    }

    /** Types an answer the way a user does: focus the field, type, then leave it. */
    public static void type(View row, String text) {
        EditText field = row.findViewById(R.id.etAnswer);
        field.requestFocus();
        field.setText(text);
    }

    /** Taps the option at this index of a pick question's row. */
    public static void pick(View row, int index) {
        RecyclerView options = row.findViewById(R.id.optionList);
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    public static JsonObject instance(StubServer server, String formTraceId) {
        return Json.find(server.data().root().getAsJsonArray("responderInstances"), "formTraceId", formTraceId);
    }
}
