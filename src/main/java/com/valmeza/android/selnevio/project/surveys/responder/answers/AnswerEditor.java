/*
 * Persists and reloads one survey question's stored response through the organisation DAO, keyed
 * by question id, and binds loaded values into a QuestionViewHolder. setQuestion must be called
 * first, because every other method reads the question field. The fetch methods run the lookup as
 * an AsyncJob on a thread pool and apply the result in onPostExecute. The save and get methods use
 * the DAO on the calling thread, while saveTextInBackground queues saveTextAnswer on a shared
 * single-thread executor. Each save follows the same shape: load the row or build a new one from
 * the question's id and types, update one field as JSON, insert it, then usually notify the
 * question's change listener.
 */
package com.valmeza.android.selnevio.project.surveys.responder.answers;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.QuestionResponse;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.QuestionViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionAttachmentAdapter;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AnswerEditor {
    /**
     * Static, so text saves from every AnswerEditor instance share one thread and run one after
     * another, across all questions.
     */
    private static final Executor TEXT_SAVE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Set by setQuestion; until then every other method throws NullPointerException on the first
     * question access.
     */
    private Question question;

    /**
     * Bundles the text and its changed flag so they travel as the single parameter of the
     * background job in saveTextInBackground.
     */
    class PendingAnnotation {
        String text;
        boolean changed;

        public PendingAnnotation(String text,boolean changed) {
            this.text = text;
            this.changed=changed;
        }
    }

    /**
     * Fetch value for Question if it saved in local DB
     */
    public AnswerEditor fetchAnswerValue(final QuestionViewHolder vHolder){
        // The row is looked up off the calling thread. When nothing is stored, or the JSON does
        // not parse for this question type, bindAnswer is not called and the holder keeps whatever
        // it showed.
        new AsyncJob<Void, Void, QuestionResponse>() {
            @Override
            protected void onPostExecute(QuestionResponse result) {
                super.onPostExecute(result);
                if(result!=null){
                    Answer answer = ResponderUtils.parseAnswer(question.getQuestionType(),result.getAnswer());
                    if(answer!=null){
                        vHolder.bindAnswer(answer.getResponse());
                    }
                }
            }

            @Override
            protected QuestionResponse doInBackground(Void... voids) {
                return DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return this;
    }

    /**
     * Fetch attachments for Question if they are saved in local DB
     */
    public AnswerEditor fetchAttachments(final QuestionViewHolder vHolder, final FormManager.AttachmentActions attachmentLister){
        // Only questions that allow attachments or links, or whose type is "F", load attachments;
        // for any other question the list's visibility is not touched.
        if("Y".equals(question.getAttachmentFlag()) || "Y".equals(question.getLinkAllowed()) || "F".equals(question.getQuestionType())){
            new AsyncJob<Void, Void, QuestionResponse>() {
                @Override
                protected void onPostExecute(QuestionResponse result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        Gson gson = SelneVioUtils.createGson();
                        // Gson returns null for a null or empty stored string, such as the "" that
                        // saveAnswerValues writes when the question has no attachments, so null is
                        // turned into an empty list here.
                        ArrayList<AttachmentModel> urls = gson.fromJson(result.getAttachments(), new TypeToken<ArrayList<AttachmentModel>>() {
                        }.getType());
                        if (urls==null) {
                            urls = new ArrayList<>();
                        }
                        if(!SelneVioUtils.isListEmpty(urls)) {
                            vHolder.getUrlList().setVisibility(View.VISIBLE);
                            QuestionAttachmentAdapter attachmentAdapter = new QuestionAttachmentAdapter(vHolder.itemView.getContext(), urls, vHolder.getAdapterPosition(), vHolder.isReadOnly());
                            attachmentAdapter.setListener(attachmentLister);
                            vHolder.getUrlList().setAdapter(attachmentAdapter);
                        }
                        else{
                            // An empty stored list hides the list exactly as a missing row does.
                            vHolder.getUrlList().setVisibility(View.GONE);
                        }
                    }else{
                        vHolder.getUrlList().setVisibility(View.GONE);
                    }
                }

                @Override
                protected QuestionResponse doInBackground(Void... voids) {
                    return DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return this;
    }

    /**
     * Must run before any other method; it returns this so the fetch calls can be chained after
     * it.
     */
    public AnswerEditor setQuestion(Question question){
        this.question=question;
        return this;
    }

    /**
     * save actual answer by replacing the previous response if any
     */
    public <T> AnswerEditor saveAnswerValues(T response,boolean isValueChanged){
        // response must be an ArrayList, otherwise the cast below throws ClassCastException,
        // because the generic type is not checked at run time. Other fields of an existing answer,
        // such as its comment, are kept and only the response is replaced; if the stored JSON does
        // not parse, a fresh Answer is used and those fields are lost.
        Answer answer = null;
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        if(details!=null) {
            answer = ResponderUtils.parseAnswer(question.getQuestionType(),details.getAnswer());
            if(answer==null)
                answer = new Answer();
            answer.setResponse((ArrayList<KeyPair>) response);
        }else {
            answer = new Answer();
            answer.setResponse((ArrayList<KeyPair>) response);
            details = new QuestionResponse();
            details.setQnId(question.getQuestionId());
            details.setQuestionType(question.getActualQuestionType());
            details.setQuestionSubType(question.getQuestionSubType());
        }
        details.setAnswer(SelneVioUtils.createGson().toJson(answer));
        // Attachments are rewritten from the question's in-memory list on every response save, and
        // set to an empty string when that list is null. The stored attachments therefore follow
        // question.getAttachments() rather than the previous row.
        details.setAttachments(question.getAttachments()!=null?SelneVioUtils.createGson().toJson(question.getAttachments()):"");
        DataFactory.getInstance().getOrgDao().insert(details);
        // The in-memory question is updated before the listener runs, so onQuestionChanged already
        // sees the new answer.
        question.setAnswer(answer);

        FormManager.QuestionChangeListener answerChangeListener = question.getAnswerChangeListener();
        if (answerChangeListener!=null){
            answerChangeListener.onQuestionChanged(isValueChanged,question);
        }
        return this;
    }

    /**
     * returns the stored answer, if any
     */
    public Answer getAnswer(){
        // Returns null both when no row exists and when parseAnswer gives null for the stored
        // JSON.
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        if(details!=null)
            return ResponderUtils.parseAnswer(question.getQuestionType(), details.getAnswer());

        return null;
    }

    /**
     * save answer object
     */
    public void saveAnswer(Answer answer){
        // Writes the whole Answer as given, replacing any stored answer JSON. Unlike
        // saveAnswerValues, it neither updates the question object nor calls the change listener,
        // and attachments in an existing row stay as they were.
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        if(details==null) {
            details  = new QuestionResponse();
            details.setQnId(question.getQuestionId());
            details.setQuestionType(question.getActualQuestionType());
            details.setQuestionSubType(question.getQuestionSubType());
        }
        details.setAnswer(SelneVioUtils.createGson().toJson(answer));

        DataFactory.getInstance().getOrgDao().insert(details);
    }

    /**
     * saves comments
     */
    public void saveComment(String comment) {
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        if(details==null) {
            details = new QuestionResponse();
            details.setQnId(question.getQuestionId());
            details.setQuestionType(question.getActualQuestionType());
            details.setQuestionSubType(question.getQuestionSubType());
        }
        details.setHasAnnotation(comment);
        question.setHasAnnotation(comment);
        DataFactory.getInstance().getOrgDao().insert(details);

        // The listener always receives true here, unlike the response and text saves, which pass
        // the caller's flag through.
        FormManager.QuestionChangeListener answerChangeListener = question.getAnswerChangeListener();
        if (answerChangeListener!=null){
            answerChangeListener.onQuestionChanged(true,question);
        }
    }

    /**
     * save Text answer to entity
     */
    public void saveTextAnswer(String comment,boolean isValueChanged){
        // Only the comment field of the answer changes. The stored response is kept when the
        // existing JSON parses, and dropped when a fresh Answer has to be created.
        Answer answer = null;
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        if(details!=null) {
            answer = ResponderUtils.parseAnswer(question.getQuestionType(),details.getAnswer());
            if(answer==null)
                answer = new Answer();
            answer.setComment(comment);
        }else{
            answer = new Answer();
            answer.setComment(comment);
            details = new QuestionResponse();
            details.setQnId(question.getQuestionId());
            details.setQuestionType(question.getActualQuestionType());
            details.setQuestionSubType(question.getQuestionSubType());
        }
        details.setAnswer(SelneVioUtils.createGson().toJson(answer));
        DataFactory.getInstance().getOrgDao().insert(details);
        question.setAnswer(answer);

        FormManager.QuestionChangeListener answerChangeListener = question.getAnswerChangeListener();
        if (answerChangeListener!=null){
            answerChangeListener.onQuestionChanged(isValueChanged,question);
        }
    }

    /**
     * save attachments local collection to the stored entity.
     */
    public void saveAttachments(ArrayList<AttachmentModel> attachments){
        // Gson writes a null list as the string null, which getAttachments and fetchAttachments
        // read back as null.
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        if(details==null){
            details = new QuestionResponse();
            details.setQnId(question.getQuestionId());
            details.setQuestionType(question.getActualQuestionType());
            details.setQuestionSubType(question.getQuestionSubType());
        }
        details.setAttachments(SelneVioUtils.createGson().toJson(attachments));
        question.setAttachments(attachments);
        DataFactory.getInstance().getOrgDao().insert(details);

        FormManager.QuestionChangeListener answerChangeListener = question.getAnswerChangeListener();
        if (answerChangeListener!=null){
            answerChangeListener.onQuestionChanged(true,question);
        }
    }

    /**
     * fetch and bind previous comments, if any
     */
    public AnswerEditor fetchComment(final QuestionViewHolder vHolder) {
        // Runs only when the question's comment flag is "Y". A missing row or an unparsable answer
        // ends in updateComment with an empty string, so the comment view is cleared rather than
        // left unchanged.
        if("Y".equals(question.getCommentFlag())) {
            new AsyncJob<Void, Void, QuestionResponse>() {

                @Override
                protected void onPostExecute(QuestionResponse result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        Answer answer = ResponderUtils.parseAnswer(question.getQuestionType(), result.getAnswer());
                        if(answer!=null){
                            vHolder.updateComment(answer.getComment());
                            return;
                        }
                    }
                    vHolder.updateComment("");
                }

                @Override
                protected QuestionResponse doInBackground(Void... voids) {
                    return DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return this;
    }

    /**
     * return saved local collection of attachments if any
     */
    public ArrayList<AttachmentModel> getAttachments(){
        // Returns null when no row exists, and also when the stored string is null, empty or the
        // text null, since Gson yields null for those; callers must handle null.
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        if(details!=null){
            return SelneVioUtils.createGson().fromJson(details.getAttachments(),new TypeToken<ArrayList<AttachmentModel>>(){}.getType());
        }

        return null;
    }

    /**
     * Stores the given list as the response of the saved answer.
     */
    public void saveListAnswer(ArrayList<?> keyPairs){
        // Applies the same merge as saveAnswerValues but accepts any list. It leaves stored
        // attachments untouched and neither updates the question nor calls the listener.
        Answer answer = null;
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        if(details!=null) {
            answer = ResponderUtils.parseAnswer(question.getQuestionType(),details.getAnswer());
            if(answer==null)
                answer = new Answer();
            answer.setResponse(keyPairs);
            details.setAnswer(SelneVioUtils.createGson().toJson(answer));
        }else{
            answer = new Answer();
            answer.setResponse(keyPairs);
            details = new QuestionResponse();
            details.setQnId(question.getQuestionId());
            details.setQuestionType(question.getActualQuestionType());
            details.setQuestionSubType(question.getQuestionSubType());

            details.setAnswer(SelneVioUtils.createGson().toJson(answer));
        }
        DataFactory.getInstance().getOrgDao().insert(details);
    }

    /**
     * Schedule background operation for saving text value.
     *
     * @param text text to save
     */
    public void saveTextInBackground(String text,boolean isValueChanged) {

        synchronized (this) {
            // saveTextAnswer runs on a single background thread in scheduling order, so its DAO
            // access and the change-listener callback happen off the caller's thread. It holds the
            // question's lock, as Question.updateAnswer does for response saves. The text and flag
            // travel together in a PendingAnnotation.
            new AsyncJob<PendingAnnotation, Void, Void>() {
                @Override
                protected Void doInBackground(PendingAnnotation... text) {
                    PendingAnnotation pendingText = text[0];
                    synchronized (question) {
                        saveTextAnswer(pendingText.text,pendingText.changed);
                    }
                    return null;
                }
            }.executeOnExecutor(TEXT_SAVE_EXECUTOR, new PendingAnnotation(text,isValueChanged));
        }
    }

    /**
     * method will return All the Question Response if any
     */
    public List<QuestionResponse> getAllEntries(){
        // Returns every stored response row, not just this question's; the question field is not
        // read.
        return DataFactory.getInstance().getOrgDao().getAll();
    }

    /**
     * check if the question had any data stored
     */
    public boolean hasStoredData() {
        // True whenever a row exists, including rows written only by saveComment or
        // saveAttachments that hold no answer.
        QuestionResponse details = DataFactory.getInstance().getOrgDao().findByQnId(question.getQuestionId());
        return details!=null;
    }
}
